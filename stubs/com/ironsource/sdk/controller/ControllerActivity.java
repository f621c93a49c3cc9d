package com.ironsource.sdk.controller;

import android.app.Activity;

/**
 * Stand-in for ControllerActivity of the IronSource ads SDK, which no package registry serves: the
 * activity that shows the SDK's ads. It shows nothing of its own; the project's InterstitialActivity
 * extends it.
 */
public class ControllerActivity extends Activity {
}
