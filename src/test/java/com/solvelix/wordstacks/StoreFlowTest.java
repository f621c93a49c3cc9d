package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store over the engine's globals: products from the shipped catalogue, a purchase through
 * billing (whose stand-in answers unpaid), and coins as GameSave keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFlowTest {
    @Before
    public void startStore() throws InterruptedException {
        // The program's main and the store run once a process: the app and the store are static.
        if (SessionState.game == null) {
            // As AndroidGame.onCreate builds the host, then the program's main.
            AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).get();
            BBAndroidGame.activity = activity;
            AndroidGame.runMain(new AndroidGameImpl(activity, new AndroidGame.GameView(activity)));
        }
        if (StoreManager.instance == null) {
            new StoreManager().init().setupProducts();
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

    // The catalogue loads from data/store/products.json, and its paid products reach billing.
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
}
