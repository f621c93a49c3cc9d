package com.fyber.inneractive.sdk.activities;

import android.app.Activity;

/**
 * Stand-in for InneractiveInternalBrowserActivity of the Fyber Inneractive ads SDK, which no
 * package registry serves: only the members that the project calls. Nothing ever starts it, as no
 * ad is filled.
 */
public class InneractiveInternalBrowserActivity extends Activity {
    public interface InternalBrowserListener {
    }
}
