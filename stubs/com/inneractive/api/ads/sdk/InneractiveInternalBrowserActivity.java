package com.inneractive.api.ads.sdk;

import android.app.Activity;

/**
 * Stand-in for InneractiveInternalBrowserActivity of the Inneractive ads SDK under its older package,
 * which no package registry serves: the project only names the type. Nothing ever starts it, as no
 * ad is filled.
 */
public class InneractiveInternalBrowserActivity extends Activity {
}
