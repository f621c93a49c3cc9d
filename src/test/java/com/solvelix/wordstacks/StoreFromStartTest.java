package com.solvelix.wordstacks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The store from the start: the menu's coin icon (StoreCoinIcon) opens StoreScene, and billing's
 * answer reaches the store through the save modules' per-frame step (StoreManager polls Store).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StoreFromStartTest {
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
            assertTrue(ScreenManager.topNodes.get(0) instanceof StoreScene);
            // The billing stand-in lists no product: the store's query has ended, and it waits.
            assertFalse("billing's init reached the store", Store.initRequested);
            assertFalse(Store.hasProducts());
        } finally {
            host.stop();
        }
    }
}
