/*
 * Installs a video-event forwarder on an Inneractive video content controller so that video
 * completion can be reported, while the listener the SDK already set keeps receiving every
 * callback. safeRun reads the current listener, wraps it and writes the wrapper back. The two
 * static helpers wrap each SDK call with logging, an enabled-SDK check and start-time measurement.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveContentController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

final class ContentListenerSetter extends SafeRunnable {

    private InneractiveFullscreenIntegration owner;
    private InneractiveFullscreenVideoContentController videoController;
    private InneractiveContentController contentController;

    ContentListenerSetter(InneractiveFullscreenIntegration owner, InneractiveFullscreenVideoContentController videoController,
                          InneractiveContentController controller) {
        this.owner = owner;
        this.videoController = videoController;
        // In the one shown use both controller fields hold the same object: reads go through the
        // video type and the write goes through the base type.
        this.contentController = controller;
    }

    @Override
    public void safeRun() {
        VideoContentListener videoListener = (VideoContentListener) safedkGetEventsListener(videoController);
        // Skipping an existing VideoEventsForwarder keeps the listener from being wrapped again
        // when the displayed event fires a second time for the same controller, which would report
        // video completion twice.
        if (!(videoListener instanceof InneractiveFullscreenIntegration.VideoEventsForwarder)) {
            safedkSetEventsListener(contentController, owner.new VideoEventsForwarder(videoListener));
        }
    }

    public static void safedkSetEventsListener(InneractiveContentController p0,
            InneractiveContentController.EventsListener p1) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveContentController;->setEventsListener(Lcom/fyber/inneractive/sdk/external/InneractiveContentController$EventsListener;)V");
        // When the SDK is disabled the call is dropped, so the controller keeps its old listener.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveContentController;->setEventsListener(Lcom/fyber/inneractive/sdk/external/InneractiveContentController$EventsListener;)V");
        p0.setEventsListener(p1);
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveContentController;->setEventsListener(Lcom/fyber/inneractive/sdk/external/InneractiveContentController$EventsListener;)V");
    }

    public static InneractiveContentController.EventsListener safedkGetEventsListener(InneractiveFullscreenVideoContentController p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenVideoContentController;->getEventsListener()Lcom/fyber/inneractive/sdk/external/InneractiveContentController$EventsListener;");
        // Returns null when the SDK is disabled; safeRun then wraps a null delegate, and the
        // matching setter drops the write anyway.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenVideoContentController;->getEventsListener()Lcom/fyber/inneractive/sdk/external/InneractiveContentController$EventsListener;");
        InneractiveContentController.EventsListener eventsListener = p0.getEventsListener();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenVideoContentController;->getEventsListener()Lcom/fyber/inneractive/sdk/external/InneractiveContentController$EventsListener;");
        return eventsListener;
    }
}
