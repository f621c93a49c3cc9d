package com.dralatec.traceback.cache;

import android.app.Activity;
import android.app.Application;

/**
 * Listener of ActivityTracker: the activities' lifecycle, and the app going to the background
 * and coming back to the foreground.
 */
public interface ActivityListener extends Application.ActivityLifecycleCallbacks {

    void onAppSentToBackground(Activity activity);

    void onAppReturnedToForeground(Activity activity);
}
