package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for VideoContentListener of the Fyber Inneractive ads SDK, which no package registry
 * serves: only the members that the project calls.
 */
public interface VideoContentListener extends InneractiveContentController.EventsListener {
    void onProgress(int position, int duration);

    void onCompleted();

    void onPlayerError();
}
