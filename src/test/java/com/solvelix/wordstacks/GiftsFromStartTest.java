package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The menu's gifts from the start: level 1 is won by a returning player (the save's largest gap
 * between saves, setting 33, at the return threshold 34, with fewer coins than setting 41) whose
 * daily bonus is due (setting 12), whose bonus-words gift is full (setting 117 of 136) and whose
 * level gift's target (setting 135) is the level reached. The menu after the win, MainMenuScreen2,
 * opens the WELCOME BACK present (DailyRewardPopup) and shows its gifts ready: the daily gift box
 * (GiftBoxButton), the bonus-words gift (BonusGiftWidget) and the level gift (LevelGiftWidget), whose
 * taps open GiftMessageDialog (a spent gift's tap, QuestInfoDialog2), and the gift box
 * DailyRewardScreen. A survey's reward is offered by RewardDialog on the menu the level's back key
 * opens (SignInPrompt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class GiftsFromStartTest {
    static void tap(GameHost host, Widget widget) {
        host.tap(widget.getScreenX() + widget.getWidth() * 0.5f, widget.getScreenY() + widget.getHeight() * 0.5f);
    }

    /** Opens the menu's gift of the type, then OPEN and COLLECT; the dialog that opened, or null. */
    static GiftMessageDialog collectGift(GameHost host, MainMenuScreen2 menu, int type) {
        tap(host, menu.findWidget(type, true));
        host.frames(60);
        GiftMessageDialog dialog = PlayLevelFromStartTest.shown(GiftMessageDialog.class);
        if (dialog != null) {
            int corner = host.screen().getPixel(10, 10);
            tap(host, dialog.getChildButton(200, true));
            host.frames(150);
            // The reveal's sunburst glows behind the reward: the screen's corner stays as it was.
            assertEquals("the reveal's glow stays behind the gift", corner, host.screen().getPixel(10, 10));
            tap(host, dialog.getChildButton(210, true));
            host.frames(150);
        }
        return dialog;
    }

    /** The coins the coin counter has in flight. */
    static int coinsFlying() {
        ActiveViewSlotList flying = GameController.instance.tileBoard.pendingActions;
        return flying == null ? 0 : flying.size();
    }

    // The present adds its coins once and closes; each ready gift opens its gift dialog, whose
    // reward is added once, and closes.
    @Test
    public void theMenusGiftsAreCollectedOnce() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost().start();
        try {
            PuzzleScreen screen = null;
            for (int i = 0; i < 900 && (screen == null || !screen.inputEnabled || !screen.getView().visible); i += 10) {
                host.frames(10);
                screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
            PlayLevelFromStartTest.playWords(host, screen.getScoreNode(200, true), 20);
            GameSave.setSetting(33, GameSave.getSetting(34));
            GameSave.setSetting(0, 10);
            GameSave.setSetting(12, GameSave.getSetting(12) - 86400);
            GameSave.setSetting(117, GameSave.getSetting(136));
            GameSave.setSetting(135, 2);
            MainMenuScreen2 menu = null;
            for (int i = 0; i < 1500 && (menu == null || !menu.menuReady || PlayLevelFromStartTest.shown(WinDialog.class) != null); i += 10) {
                host.frames(10);
                menu = PlayLevelFromStartTest.shown(MainMenuScreen2.class);
            }
            assertNotNull("the menu follows the win", menu);
            // The due daily bonus's gift box is built ready (locked, pulsing under its lid).
            GiftBoxButton box = null;
            IteratorBase it = menu.buttons.iterator();
            while (it.hasNext()) {
                TimedGoalWidget each = it.next();
                if (each instanceof GiftBoxButton) {
                    box = (GiftBoxButton) each;
                }
            }
            assertTrue("the daily gift box is ready", box.locked && box.state == 4);
            DailyRewardPopup welcome = null;
            for (int i = 0; i < 600 && welcome == null; i += 10) {
                host.frames(10);
                welcome = PlayLevelFromStartTest.shown(DailyRewardPopup.class);
            }
            assertNotNull("the welcome-back present opens", welcome);
            host.frames(60);
            tap(host, welcome.getChildButton(200, true));
            host.frames(120);
            assertEquals("the present adds its coins (setting 35) once", 10 + GameSave.getSetting(35), GameSave.getSetting(0));
            assertNull("COLLECT closes it", PlayLevelFromStartTest.shown(DailyRewardPopup.class));
            int goods = DailyRewardTest.goods();
            GiftMessageDialog gift = collectGift(host, menu, 410);
            assertNotNull("the full bonus-words gift opens the gift dialog", gift);
            assertEquals("its reward is added once", goods + gift.reward.amount, DailyRewardTest.goods());
            assertNull("COLLECT closes it", PlayLevelFromStartTest.shown(GiftMessageDialog.class));
            assertEquals("one gift's worth of bonus words is spent", 0, GameSave.getSetting(117));
            goods = DailyRewardTest.goods();
            // Only the level gift's black panel is see-through; its text on it draws opaque.
            Label collectText = menu.findWidget(400, true).findTextBox(3040, true);
            assertEquals("its text draws opaque", 1.0f, collectText.getEffectiveScale() * collectText.getAlpha(), 0.0f);
            gift = collectGift(host, menu, 400);
            assertNotNull("the reached level's gift opens the gift dialog", gift);
            assertEquals("its reward is added once", goods + gift.reward.amount, DailyRewardTest.goods());
            assertNull("COLLECT closes it", PlayLevelFromStartTest.shown(GiftMessageDialog.class));
            assertEquals("the next level gift is 10 levels on", 12, GameSave.getSetting(135));
            // The spent level gift's tap tells how far the next one is; GOT IT closes that.
            tap(host, menu.findWidget(400, true));
            host.frames(60);
            QuestInfoDialog2 info = PlayLevelFromStartTest.shown(QuestInfoDialog2.class);
            assertEquals("Reach level 12 to open the gift.", info.panel.findTextBox(190, true).getText());
            tap(host, info.getChildButton(200, true));
            host.frames(60);
            assertNull("GOT IT closes it", PlayLevelFromStartTest.shown(QuestInfoDialog2.class));
            // The ready gift box opens the daily reward and is spent (state 5, unlocked).
            tap(host, menu.findWidget(430, true));
            host.frames(60);
            DailyRewardScreen daily = PlayLevelFromStartTest.shown(DailyRewardScreen.class);
            assertNotNull("the gift box opens the daily reward", daily);
            assertTrue("the gift box is spent", !box.locked && box.state == 5);
            DailyRewardTest.tap(host, daily.layout.findChild(112, true).findTextButton(120, true));
            host.frames(150);
            DailyRewardTest.tap(host, daily.getChildButton(200, true));
            host.frames(150);
            // A survey's reward (what the survey SDK's callback adds to setting 77) is offered
            // on the menu the level's back key opens: RewardDialog under its SURVEY REWARDS
            // banner, whose COLLECT adds the coins once and closes it; the back key pressed while
            // it closes sends no second flight of them.
            int coins = GameSave.getSetting(0);
            AdManager.adCallback.onRewardAmount(30);
            tap(host, menu.getChildButton(MainMenuScreen2.ID_WINDOW_PLAY_BUTTON, true));
            for (int i = 0; i < 900 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen && ((PuzzleScreen) SceneNode3.getFocusedNode()).getPhase() >= 5); i++) {
                host.frames(1);
            }
            host.activity.onBackPressed();
            RewardDialog survey = null;
            for (int i = 0; i < 900 && survey == null; i += 10) {
                host.frames(10);
                survey = PlayLevelFromStartTest.shown(RewardDialog.class);
            }
            assertNotNull("the survey's reward is offered", survey);
            host.frames(60);
            assertTrue("its banner pops in", survey.panel.findProgress(20, true).visible);
            assertEquals("SURVEY REWARDS", survey.panel.findTextBox(20, true).getText());
            tap(host, survey.getChildButton(200, true));
            int flying = coinsFlying();
            host.activity.onBackPressed();
            host.frames(1);
            assertTrue("the back key sends no second flight", flying > 0 && coinsFlying() <= flying);
            host.frames(150);
            assertEquals("the survey's coins are added once", coins + 30, GameSave.getSetting(0));
            assertNull("COLLECT closes it", PlayLevelFromStartTest.shown(RewardDialog.class));
        } finally {
            host.stop();
        }
    }
}
