package com.miterix.api.ads.sdk;

import android.app.Activity;

/**
 * Stand-in for MiterixInternalBrowserActivity of the Miterix ads SDK, which no package registry
 * serves: the project only names the type. Nothing ever starts it, as no ad is filled.
 */
public class MiterixInternalBrowserActivity extends Activity {
}
