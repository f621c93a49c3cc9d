package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

/**
 * Follows the touches of ad activities, so that a later activity start can be told to follow
 * a touch (a click) or not.
 */
public class DetectTouchUtils {

    private static long lastTouchTime;

    public static synchronized void activityOnTouch(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchTime = event.getEventTime();
        }
    }

    public static synchronized long getLastTouchTime() {
        return lastTouchTime;
    }
}
