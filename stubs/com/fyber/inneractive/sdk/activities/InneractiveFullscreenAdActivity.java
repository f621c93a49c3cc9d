package com.fyber.inneractive.sdk.activities;

/**
 * Stand-in for InneractiveFullscreenAdActivity of the Fyber Inneractive ads SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class InneractiveFullscreenAdActivity {
}
