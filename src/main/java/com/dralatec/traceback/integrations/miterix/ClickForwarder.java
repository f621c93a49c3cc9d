package com.dralatec.traceback.integrations.miterix;

import android.view.View;

import com.dralatec.traceback.CallbackSafeRunnable;

/**
* Forwarder for {@link android.view.View.OnClickListener} listener
*/
final class ClickForwarder implements View.OnClickListener {

   final MiterixFullscreenIntegration owner;

    ClickForwarder(MiterixFullscreenIntegration owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.onCallbackReceived(new CallbackSafeRunnable() {
            @Override
            public void safeRun() {
                if (!MiterixFullscreenIntegration.isClickHandled(owner)) {
                    MiterixFullscreenIntegration.sendClickExtraFor(owner, owner.getCurrentJson());
                }
                MiterixFullscreenIntegration.setClickHandled(owner, false);
            }
        }, true);
    }
}
