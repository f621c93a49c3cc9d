package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's lifecycle from the start: the activity paused and stopped in a level and brought
 * back (the level's play clock leaves the pause out), a local notification's tap brought back to
 * the running activity, a push message's alert shown as a notification that opens the game, then
 * the back key on the main menu, which
 * nothing on it takes, leaves the game (ScreenManager's close: the activity finishes and the base
 * close ends the app cleanly).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LifecycleTest {
    // Paused in level 1 for 5 seconds, the level's play time stays where it was; a notification's tap
    // comes back to the running level, as a push message's alert does; back on the menu
    // finishes the activity and exits with status 0 (GameCore.handleError's clean exit), not a crash.
    @Test
    public void aPauseLeavesTheLevelClockANotificationComesBackAndBackOnTheMenuLeaves() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            host.start();
            WordTutorialTest.pastTheFirstTutorial(host);
            for (int i = 0; i < 900 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen && ((PuzzleScreen) SceneNode3.getFocusedNode()).getPhase() >= 5); i++) {
                host.frames(1);
            }
            LevelController board = ((PuzzleScreen) SceneNode3.getFocusedNode()).board;
            host.frames(70);
            board.accrueTime();
            int played = board.playTime;
            // Home key: the activity pauses, loses its window's focus and stops; the game suspends.
            host.controller.pause();
            host.activity.onWindowFocusChanged(false);
            host.controller.stop();
            Thread.sleep(5000);
            host.controller.restart();
            host.controller.resume();
            host.activity.onWindowFocusChanged(true);
            host.frames(5);
            board.accrueTime();
            assertEquals("the pause is left out of the level's play time", played, board.playTime);
            // A local notification's tap (FLAG_ACTIVITY_CLEAR_TOP) comes back to the running game's
            // onNewIntent: a new AndroidGame would start a second app, which AppBase.init refuses.
            Intent alarm = new Intent(host.activity, LocalNotification.class).putExtra("message", "M").putExtra("notifId", 7);
            new LocalNotification().onReceive(host.activity, alarm);
            NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent tap = shadowOf(shadowOf(notifications).getNotification(7).contentIntent).getSavedIntent();
            ActivityInfo game = host.activity.getPackageManager().getActivityInfo(tap.getComponent(), 0);
            assertTrue("the tap reaches the running activity", game.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            host.controller.newIntent(tap);
            host.frames(5);
            assertTrue("the level goes on", SceneNode3.getFocusedNode() instanceof PuzzleScreen);
            // A push message with an alert in its data (MyFirebaseMessagingService) is shown the same
            // way, and its tap opens the game.
            Map<String, String> data = new HashMap<String, String>();
            data.put("alert", "A");
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, null));
            Notification push = shadowOf(notifications).getNotification(0);
            assertNotNull("a push message's alert is shown", push);
            assertEquals("A", String.valueOf(push.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals("its tap opens the game", tap.getComponent(), shadowOf(push.contentIntent).getSavedIntent().getComponent());
            host.activity.onBackPressed();
            for (int i = 0; i < 600 && !(SceneNode3.getFocusedNode() instanceof SignInPrompt && ((SignInPrompt) SceneNode3.getFocusedNode()).getPhase() >= 5); i++) {
                host.frames(1);
            }
            assertTrue("back from the level opened the menu", SceneNode3.getFocusedNode() instanceof SignInPrompt);
            // The app's exit (System.exit) is caught here, so that the test's process goes on.
            SecurityManager before = System.getSecurityManager();
            String ended = null;
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission permission) {}
                @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            });
            try {
                host.activity.onBackPressed();
            } catch (RuntimeException e) {
                ended = e.toString();
            } finally {
                System.setSecurityManager(before);
            }
            assertTrue("back on the menu finishes the activity", host.activity.isFinishing());
            assertEquals("and ends the app cleanly", new SecurityException("exit 0").toString(), ended);
        } finally {
            host.stop();
        }
    }
}
