package com.fyber.inneractive.sdk;

/**
 * Stand-in for the resource ids (R) of the Fyber Inneractive ads SDK, which no package registry
 * serves: only the ids that the project reads, which are the app's own resources.
 */
public final class R {
    public static final class id {
        public static final int inneractive_webview_mraid = com.solvelix.wordstacks.R.id.inneractive_webview_mraid;
    }
}
