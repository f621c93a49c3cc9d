package com.solvelix.wordstacks;

import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs only with -Dstart. Starts the game from AndroidGame and
 * plays the touches file given by -Dtouches (one command a line, # comments):
 *   wait FRAMES            drive that many frames
 *   tap X Y                a tap at screen coordinates
 *   drag X1 Y1 X2 Y2 [N]   a drag over N frames (10 when left out)
 *   shot NAME              write the screen to target/screens/NAME.png
 *   back                   the device's back key (AndroidGame.onBackPressed)
 *   save NAME              write the game's preferences to target/screens/NAME.prefs
 * -Dprefs=FILE puts such a file's entries back into the preferences before the game starts, so it
 * starts as that returning player.
 * Without a file it waits and shoots the screen every second for five seconds. The game calls
 * the server's stand-in (GameServer), which GameHost starts on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class StartGame {
    static final List<String> DEFAULT_SCRIPT = Arrays.asList(
            "shot screen0", "wait 60", "shot screen1", "wait 60", "shot screen2",
            "wait 60", "shot screen3", "wait 60", "shot screen4", "wait 60", "shot screen5");

    @Test
    public void run() throws Exception {
        assumeTrue(System.getProperty("start") != null);
        assumeNotNull(GameHost.launcher());
        String touches = System.getProperty("touches");
        List<String> script = touches != null && !touches.isEmpty()
                ? Files.readAllLines(new File(touches).toPath(), StandardCharsets.UTF_8)
                : DEFAULT_SCRIPT;
        String prefs = System.getProperty("prefs");
        if (prefs != null && !prefs.isEmpty()) {
            GameHost.restore(new File(prefs));
        }

        GameHost host = new GameHost().start();
        try {
            play(host, script);
        } catch (RuntimeException | Error e) {
            // The screen as the game left it, then the failure.
            System.out.println("screen: " + host.shot("error"));
            throw e;
        } finally {
            host.stop();
        }
    }

    static void play(GameHost host, List<String> script) throws Exception {
        host.frames(1);
        for (String line : script) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            switch (w[0]) {
                case "wait":
                    host.frames(Integer.parseInt(w[1]));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "drag":
                    host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
                            Float.parseFloat(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 10);
                    break;
                case "back":
                    host.activity.onBackPressed();
                    break;
                case "shot":
                    System.out.println("screen: " + host.shot(w[1]));
                    break;
                case "save":
                    System.out.println("prefs: " + host.save(w[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        }
    }
}
