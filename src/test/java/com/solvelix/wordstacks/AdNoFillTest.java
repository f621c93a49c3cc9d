package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads: the ad SDK's stand-in fills no ad, and the game hears so and shows none. */
@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {
    // The ads start, every load comes back unfilled through the listener, and the game's frame
    // takes the outcome: nothing is loading and nothing is ready to show.
    @Test
    public void adsLoadNoFillAndTheGameShowsNone() {
        if (SessionState.game == null) {
            AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).get();
            BBAndroidGame.activity = activity;
            AndroidGame.runMain(new AndroidGameImpl(activity, new AndroidGame.GameView(activity)));
        }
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
