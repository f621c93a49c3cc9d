package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ads' own offers from the start, each ending as no fill ends: the app's resume (AdManager.onTick)
 * opens the splash interstitial, and the level's video gift icon (VideoOfferGachaModule, shown on
 * the level's "game" event) opens VideoGiftDialog, whose WATCH finds no video; and, with the test's
 * own fill (MaxInterstitialAd.testFill), the splash shows the interstitial.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class VideoOffersTest {
    static void tap(GameHost host, Widget button) {
        host.tap(button.screenX + button.getScaledWidth() / 2, button.screenY + button.getScaledHeight() / 2);
        host.frames(60);
    }

    // Back in the menu two minutes after the last play, a resume (the window regains focus) opens
    // the splash interstitial (setting 31, adsOnResume, is on in a new save), which closes when no
    // interstitial fills; once the test fills one, the next resume's splash shows it. In the
    // level, the video gift module (as remote config turns it on, and once unlocked) shows its
    // icon; its dialog's WATCH loads a video, none fills, the code's message comes, and the
    // closed dialog gives the icon back.
    @Test
    public void theResumeSplashAndTheVideoGiftEndOnNoFill() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            SignInPrompt menu = MainMenuTest.startToTheMenu(host);
            host.frames(30);
            // The last play (PuzzleScreen's recordAdTime each frame) two minutes back.
            AdManager.lastCheckTime -= 120;
            host.activity.onWindowFocusChanged(false);
            host.frames(5);
            host.activity.onWindowFocusChanged(true);
            host.frames(5);
            AdOverlay splash = PlayLevelFromStartTest.shown(AdOverlay.class);
            assertNotNull("the resume opened the splash interstitial", splash);
            assertEquals("Word Stacks", splash.statusLabel.getText());
            for (int i = 0; i < 900 && !splash.isFinished(); i++) {
                host.frames(1);
            }
            assertTrue("no interstitial: the splash closed", splash.isFinished() && PlayLevelFromStartTest.shown(AdOverlay.class) == null);
            // An interstitial that fills (the test's own fill, off again once one is ready): the
            // next resume's splash shows the interstitial, counts it (setting 81), and closes
            // on the interstitial's close (10002).
            MaxInterstitialAd.testFill = true;
            for (int i = 0; i < 600 && !ProviderName.isInterstitialReady(); i++) {
                host.frames(1);
            }
            MaxInterstitialAd.testFill = false;
            int interstitials = GameSave.getSetting(81);
            AdManager.lastCheckTime -= 120;
            host.activity.onWindowFocusChanged(false);
            host.frames(5);
            host.activity.onWindowFocusChanged(true);
            host.frames(5);
            splash = PlayLevelFromStartTest.shown(AdOverlay.class);
            for (int i = 0; i < 900 && !splash.isFinished(); i++) {
                host.frames(1);
            }
            assertTrue("the splash showed the interstitial", splash.isShowFailed() && !ProviderName.isInterstitialReady());
            assertEquals("one interstitial counted", interstitials + 1, GameSave.getSetting(81));
            assertTrue("the interstitial's close closed the splash", splash.isFinished() && PlayLevelFromStartTest.shown(AdOverlay.class) == null);

            GameSave.setFlagBit(51, true);
            VideoOfferGachaModule.instance.setBit(1, true);
            tap(host, menu.getChildButton(200, true));
            PuzzleScreen screen = null;
            for (int i = 0; i < 900 && (screen == null || !screen.inputEnabled || !screen.getView().visible); i += 10) {
                host.frames(10);
                screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
            host.frames(60);
            VideoOfferIcon icon = VideoOfferGachaModule.offerView;
            ToggleButton gift = icon.getSprite().findTextButton(icon.getIndex(), true);
            assertTrue("the level shows the gift icon", icon.isActive()
                    && RenderQueue.findSpriteAt(gift.screenX + gift.getScaledWidth() / 2, gift.screenY + gift.getScaledHeight() / 2) == gift);
            tap(host, gift);
            VideoGiftDialog dialog = PlayLevelFromStartTest.shown(VideoGiftDialog.class);
            assertNotNull("the icon opened the gift dialog", dialog);
            ToggleButton watch = dialog.getChildButton(60, true);
            host.tap(watch.screenX + watch.getScaledWidth() / 2, watch.screenY + watch.getScaledHeight() / 2);
            host.frames(30);
            assertEquals("WATCHING", VideoOfferGachaModule.lastAction);
            assertEquals("Loading video", PlayLevelFromStartTest.shown(AdOverlay.class).statusLabel.getText());
            YesNoDialog sorry = null;
            for (int i = 0; i < 900 && sorry == null; i++) {
                host.frames(1);
                sorry = PlayLevelFromStartTest.shown(YesNoDialog.class);
            }
            assertEquals("Sorry, a video isn't available\n at this time.", sorry.findLabel(30, true).getText());
            tap(host, sorry.getChildButton(23, true));
            assertTrue("the gift stays offered", PlayLevelFromStartTest.shown(VideoGiftDialog.class) == dialog);
            tap(host, dialog.getChildButton(30, true));
            assertNull(PlayLevelFromStartTest.shown(VideoGiftDialog.class));
            assertEquals("CLOSED", VideoOfferGachaModule.lastAction);
            assertTrue("the icon is back", icon.isActive());
            // The ads' level gate (setting 15) counts the levels won, not the level set's index.
            GameSave.setSetting(16, 0);
            GameSave.setSetting(15, GameSave.getPlayerData().getCompletedCount());
            assertTrue("the levels won pass the ads' level gate", GameSave.getSetting(15) > 0 && AdManager.canShowAd(true, false));
        } finally {
            MaxInterstitialAd.testFill = false;
            host.stop();
        }
    }
}
