package com.fyber.inneractive.sdk.activities;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for InneractiveFullscreenAdActivity of the Fyber Inneractive ads SDK, which no package
 * registry serves: only the members that the project calls. Nothing ever starts it, as no ad is
 * filled.
 */
public class InneractiveFullscreenAdActivity extends Activity {
    private ViewGroup layout;

    public ViewGroup getLayout() {
        return layout;
    }
}
