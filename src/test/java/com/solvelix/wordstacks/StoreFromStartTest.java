package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The store from the start: the menu's coin icon (StoreCoinIcon) opens StoreScene, and billing's
 * answer reaches the store through the save modules' per-frame step (StoreManager polls Store);
 * back from the store leads to the earn-coins offer, whose VIDEO choice ends as no fill ends, and,
 * with the test's own fill (MaxRewardedAd.testFill), plays the rewarded video for its coins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class StoreFromStartTest {
    // The coin icon opens the store; once billing has priced the products, the store lists them
    // (billing's details mark them available) with the listing's price on each buy button; a buy ends
    // unpaid (the store stays, no coin comes), and back closes the store for the earn-coins offer.
    @Test
    public void theCoinIconOpensTheStoreAndBillingAnswers() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            StoreCoinIcon icon = null;
            ArrayCursor3 hud = GameController.instance.getIconScene().children.iterate();
            while (hud.hasNext()) {
                Widget3 each = hud.next();
                if (each instanceof StoreCoinIcon) {
                    icon = (StoreCoinIcon) each;
                }
            }
            Widget sprite = icon.getSprite();
            host.tap(sprite.screenX + sprite.getScaledWidth() / 2, sprite.screenY + sprite.getScaledHeight() / 2);
            host.frames(60);
            assertTrue("the store opened", StoreScene.hasInstances());
            StoreScene store = (StoreScene) ScreenManager.topNodes.get(0);
            assertFalse("billing's init reached the store", Store.initRequested);
            Widget buy = null;
            String prices = "";
            for (int i = 0; i < store.items.size(); i++) {
                ShopItemRow row = (ShopItemRow) store.items.get(i);
                Label price = (Label) row.findChildRecursive(IntPacking.pack(1015, 200), true, 0);
                if (price != null) {
                    prices += price.getText() + " ";
                    buy = price.getParent();
                }
            }
            // Remove Ads, Hint Bundle, then the coins from the largest.
            assertEquals("the listing's price on each buy button", "$2.99 $2.99 $9.99 $4.99 $1.99 ", prices);
            int coins = GameSave.getSetting(0);
            host.tap(buy.screenX + buy.getWidth() / 2, buy.screenY + buy.getHeight() / 2);
            // While the buy is asked, the store's black overlay (2) dims it by its own alpha.
            float dimmed = 0.0f;
            for (int i = 0; i < 60; i++) {
                host.frames(1);
                dimmed = Math.max(dimmed, store.panel.getAlpha() * store.panel.getEffectiveScale());
            }
            assertEquals("the overlay dims the store", 0.33f, dimmed, 0.05f);
            assertNotNull("a buy was asked", store.selectedItem);
            assertFalse(Store.purchaseRequested);
            assertTrue("unpaid: the store stays", StoreScene.hasInstances() && !store.closing);
            assertEquals("unpaid: no coin", coins, GameSave.getSetting(0));
            host.activity.onBackPressed();
            host.frames(60);
            assertFalse("back closed the store", StoreScene.hasInstances());
            // The earn-coins offer follows; its two-line title's second line starts at its word.
            EarnCoinsOfferDialog offer = PlayLevelFromStartTest.shown(EarnCoinsOfferDialog.class);
            assertEquals("Free Coins!", offer.findLabel(40, true).getLineTexts().get(1));
            // Its VIDEO choice asks the started ads for a video: the loading overlay comes up, no
            // video fills, and when its wait runs out the overlay closes on the code's message.
            Widget video = offer.getChildButton(50, true);
            host.tap(video.screenX + video.getScaledWidth() / 2, video.screenY + video.getScaledHeight() / 2);
            host.frames(30);
            AdOverlay loading = PlayLevelFromStartTest.shown(AdOverlay.class);
            assertEquals("Loading video", loading.statusLabel.getText());
            YesNoDialog sorry = null;
            for (int i = 0; i < 900 && sorry == null; i++) {
                host.frames(1);
                sorry = PlayLevelFromStartTest.shown(YesNoDialog.class);
            }
            assertEquals("Sorry, a video isn't available\n at this time.", sorry.findLabel(30, true).getText());
            host.frames(30);
            assertTrue("the overlay closed", loading.isFinished() && PlayLevelFromStartTest.shown(AdOverlay.class) == null);
            // A video that fills (the test's own fill, off again once one is ready): VIDEO plays
            // the rewarded video, its coins (setting 22) come once, and the overlay closes.
            Widget ok = sorry.getChildButton(23, true);
            host.tap(ok.screenX + ok.getScaledWidth() / 2, ok.screenY + ok.getScaledHeight() / 2);
            host.frames(60);
            MaxRewardedAd.testFill = true;
            for (int i = 0; i < 600 && !ProviderName.isRewardedReady(); i++) {
                host.frames(1);
            }
            MaxRewardedAd.testFill = false;
            coins = GameSave.getSetting(0);
            host.tap(video.screenX + video.getScaledWidth() / 2, video.screenY + video.getScaledHeight() / 2);
            for (int i = 0; i < 900 && GameSave.getSetting(0) == coins; i++) {
                host.frames(1);
            }
            host.frames(120);
            assertEquals("the video's coins, once", coins + GameSave.getSetting(22), GameSave.getSetting(0));
            assertTrue("the video was shown, and its overlay closed", !ProviderName.isRewardedReady() && PlayLevelFromStartTest.shown(AdOverlay.class) == null);
            // The HUD's piggy bank button opens one bank at a time: pressed again while the bank
            // shows, it opens no second one; once the bank's close button has closed it, a press
            // opens it again.
            // A piggy bank product, which the shipped catalogue doesn't hold.
            StoreItem product = new StoreItem();
            product.sku = "piggybank";
            product.itemType = 1;
            product.enabled = true;
            product.cost = 299;
            StoreManager.products.put(product.sku, product);
            PiggyBankButton button = GameController.getGameBoard();
            button.onDraw(button.index, null, null);
            host.frames(60);
            assertEquals("the button opens the bank", 1, banksShown());
            button.onDraw(button.index, null, null);
            host.frames(60);
            assertEquals("no second bank while it shows", 1, banksShown());
            Widget close = PlayLevelFromStartTest.shown(PiggyBankDialog.class).getChildButton(40, true);
            host.tap(close.screenX + close.getScaledWidth() / 2, close.screenY + close.getScaledHeight() / 2);
            host.frames(60);
            assertEquals("its close button closes it", 0, banksShown());
            button.onDraw(button.index, null, null);
            host.frames(60);
            assertEquals("the button opens it again", 1, banksShown());
        } finally {
            MaxRewardedAd.testFill = false;
            host.stop();
        }
    }

    /** The piggy bank dialogs open, as the screen manager holds them. */
    static int banksShown() {
        int banks = 0;
        TouchHandlerIterator it = ScreenManager.topNodes.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof PiggyBankDialog) {
                banks++;
            }
        }
        return banks;
    }
}
