/*
 * Reports taps on rewired ad views through the owning integration's callback path, sending a click
 * event only when the SDK click callback has not already reported that click, then clearing the
 * shared clickHandled flag for the next click.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.view.View;

import com.dralatec.traceback.CallbackSafeRunnable;

/**
* Forwarder for {@link android.view.View.OnClickListener} listener
*/
final class ClickForwarder implements View.OnClickListener {

   final InneractiveFullscreenIntegration owner;

    ClickForwarder(InneractiveFullscreenIntegration owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.onCallbackReceived(new CallbackSafeRunnable() {
            @Override
            public void safeRun() {
                if (!InneractiveFullscreenIntegration.isClickHandled(owner)) {
                    InneractiveFullscreenIntegration.sendClickExtraFor(owner, owner.getCurrentJson());
                }
                InneractiveFullscreenIntegration.setClickHandled(owner, false);
            }
        }, true);
    }
}
