/*
 * Re-runs the click-target scan on a view each time its layout changes, posting the work to the
 * connector thread, so buttons that appear after the ad first displays also get a ClickForwarder.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.view.View;

import com.dralatec.traceback.CallbackSafeRunnable;

/**
* Re-scans the ad layout for click targets whenever the layout changes
*/
final class LayoutChangeForwarder implements View.OnLayoutChangeListener {

    final InneractiveFullscreenIntegration owner;

    LayoutChangeForwarder(InneractiveFullscreenIntegration owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
            oldRight, int oldBottom) {
        // Only the view is captured; the new and old bounds are ignored.
        owner.postOnConnectorThread(new CallbackSafeRunnable() {
            @Override
            public void safeRun() {
                InneractiveFullscreenIntegration.replaceClickListenersFor(owner, view);
            }
        });
    }
}
