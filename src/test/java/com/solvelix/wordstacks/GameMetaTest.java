package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's meta layer as the start loads it: the store's products, a purchase through billing
 * (whose stand-in answers unpaid), coins as GameSave keeps them, themes, and ads (whose stand-in
 * fills none).
 */
@RunWith(RobolectricTestRunner.class)
public class GameMetaTest {
    @Before
    public void load() throws InterruptedException {
        // The program's main and the load run once a process: the app and the save are static.
        if (SessionState.game == null) {
            // As AndroidGame.onCreate builds the host, then the program's main.
            AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).get();
            BBAndroidGame.activity = activity;
            AndroidGame.runMain(new AndroidGameImpl(activity, new AndroidGame.GameView(activity)));
            AudioFacade.install(new AudioPlayer());
            // As the splash screen: its backdrop takes the theme, then the save, the level map and
            // the game data load. The save's states load with it, the store among them.
            Dialog.getActiveScreen();
            GameMain.beginLoad();
            GameMain.queueLoad();
            while (GameMain.continueLoading()) {
            }
            GameMain.loadGameData();
        }
        // Billing binds its service on the main looper and queries it on a thread of its own; the
        // store takes the init result when polled.
        long end = System.currentTimeMillis() + 10000;
        while (Store.initRequested && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Store.processPendingResults();
            Thread.sleep(5);
        }
    }

    // The catalogue loads from data/store/products.json, and its paid products reach billing,
    // which is bound to its service.
    @Test
    public void productsLoadFromTheShippedCatalogue() {
        StoreItem coins = StoreManager.getProduct("coins_small");
        assertNotNull(coins);
        assertEquals(199, coins.cost);
        assertEquals(500, coins.coins);
        assertNotNull(GooglePlayBilling.findProduct("coins_small"));
        assertFalse("billing's init ended", Store.initRequested);
        assertNotNull("billing is bound to its service", GooglePlayBilling.billingService);
    }

    // A purchase goes through the store to billing, whose stand-in answers unpaid: the callback
    // gets a failure, and nothing is granted or owned.
    @Test
    public void aPurchaseThroughBillingEndsUnpaid() {
        // As the store's product reply lists a product: available, then the lists rebuilt.
        for (int i = 0; i < Store.productList.size(); i++) {
            Store.productList.get(i).available = true;
        }
        Store.rebuildProductLists();
        int coins = GameSave.getSetting(0);
        int purchases = GameSave.getSetting(43);
        int[] result = { -1 };
        PurchaseInfo[] asked = { null };
        StoreManager.requestOffer("coins_small", (code, purchase, requestId) -> {
            result[0] = code;
            asked[0] = purchase;
            return 0;
        });
        for (int i = 0; i < 50 && result[0] == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Store.processPendingResults();
        }
        assertEquals(1, result[0]);
        assertNotNull("billing was asked for the product", asked[0]);
        assertEquals(coins, GameSave.getSetting(0));
        assertEquals(purchases, GameSave.getSetting(43));
        assertFalse(Store.findProduct("coins_small").owned);
    }

    // A validated purchase adds its coins once: the same transaction delivered again grants nothing.
    @Test
    public void aTransactionGrantsItsCoinsOnce() {
        int coins = GameSave.getSetting(0);
        int purchases = GameSave.getSetting(43);
        StoreManager.instance.onTransactionFinished("t-once", "coins_small", 1, 0, null, null, null, "");
        StoreManager.instance.onTransactionFinished("t-once", "coins_small", 1, 0, null, null, null, "");
        assertEquals(coins + 500, GameSave.getSetting(0));
        assertEquals(purchases + 1, GameSave.getSetting(43));
    }

    // Spending more coins than held leaves the balance at zero, never below.
    @Test
    public void spendingMoreCoinsThanHeldStopsAtZero() {
        GameSave.addToSetting(0, 40);
        GameSave.addToSetting(0, -(GameSave.getSetting(0) + 60));
        assertEquals(0, GameSave.getSetting(0));
    }

    // The shipped themes load with the game data; the free one is unlocked, becomes the applied
    // theme, and is saved as the choice for the next start.
    @Test
    public void theFreeThemeIsUnlockedAppliedAndSaved() {
        LevelTheme coast = LevelTheme.findById(1);
        assertNotNull(coast);
        assertEquals(0, coast.getPrice());
        assertTrue(coast.isUnlocked());
        assertSame(coast, Dialog.activeTheme);
        assertEquals(1, GameSave.getSetting(123));
        assertTrue(Browser.readPreference("theme").contains("\"id\":1"));
    }

    // The ads start, every load comes back unfilled through the listener, and the game's frame
    // takes the outcome: nothing is loading and nothing is ready to show.
    @Test
    public void adsLoadNoFillAndTheGameShowsNone() {
        AdManager.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the no-fill was reported", MaxAds.eventQueue.contains("{\"a\":2,\"o\":0,\"s\":2}"));
        // The frame drains the reported outcomes to the game's listeners.
        ListenerRegistry.process();
        assertEquals("", MaxAds.pollEvent());
        assertFalse(ProviderName.isRewardedLoading());
        assertFalse(ProviderName.isRewardedReady());
        assertFalse(AdManager.hasPendingAd(true));
        assertFalse(AdManager.canShowBanner());
    }
}
