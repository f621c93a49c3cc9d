package com.solvelix.wordstacks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.solvelix.wordstacks.server.GameServer;

/**
 * Runs the launcher activity, AndroidGame, as the host starts it: starts the game server's
 * stand-in, which also answers as the definitions server, and points the game at it (system
 * properties server.url and definitions.url), builds the activity with Robolectric, then drives
 * its frames on the main looper, feeds it touches and saves the screen as PNG files.
 */
class GameHost {
    static final int FRAME_MS = 16;

    /** The launcher activity's class, or null while it is not in the build. */
    static Class<? extends Activity> launcher() {
        try {
            return Class.forName("com.solvelix.wordstacks.AndroidGame").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    ActivityController<? extends Activity> controller;
    Activity activity;

    GameServer server;

    GameHost start() throws IOException {
        server = GameServer.start();
        System.setProperty("server.url", server.url());
        System.setProperty("definitions.url", server.url());
        controller = Robolectric.buildActivity(launcher()).setup();
        activity = controller.get();
        return this;
    }

    void stop() {
        if (server != null) {
            server.stop();
            System.clearProperty("server.url");
            System.clearProperty("definitions.url");
        }
    }

    /** The view the game draws into. */
    View gameView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    /** Drives frames; the game's clock is the wall clock, so each frame also lets its time pass. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            try { Thread.sleep(FRAME_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** The screen as the view draws it. */
    Bitmap screen() {
        View view = gameView();
        int w = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    File shot(String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Writes the entries of every preference file the game has written (shared_prefs/FILE.xml) to
     * target/screens/NAME.prefs, as properties named FILE/KEY.
     */
    File save(String name) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Properties entries = new Properties();
        for (String xml : new File(app.getDataDir(), "shared_prefs").list()) {
            String prefs = xml.substring(0, xml.length() - ".xml".length());
            for (Map.Entry<String, ?> e : app.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().entrySet()) {
                entries.setProperty(prefs + "/" + e.getKey(), (String) e.getValue());
            }
        }
        File file = new File("target/screens", name + ".prefs");
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            entries.store(out, null);
        }
        return file;
    }

    /** Puts the entries that save wrote back into their preference files, before the game starts. */
    static void restore(File file) throws IOException {
        Properties entries = new Properties();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            entries.load(in);
        }
        for (String key : entries.stringPropertyNames()) {
            int slash = key.indexOf('/');
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(key.substring(0, slash), Context.MODE_PRIVATE);
            prefs.edit().putString(key.substring(slash + 1), entries.getProperty(key)).commit();
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        gameView().dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** A drag from x1,y1 to x2,y2 over the given frames. */
    void drag(float x1, float y1, float x2, float y2, int steps) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }
}
