package com.dralatec.traceback.cache;

import android.app.Activity;

/**
 * Reports only resume and pause; other lifecycle callbacks keep ActivityCallbackBase behaviour.
 */
final class ActivityResumePauseListener extends ActivityCallbackBase {

    private AdConnector owner;

    ActivityResumePauseListener(AdConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        owner.sendEvent(owner.EVENT_ACT_RESUMED, owner.describeActivity(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        owner.sendEvent(owner.EVENT_ACT_PAUSED, owner.describeActivity(activity));
    }

}
