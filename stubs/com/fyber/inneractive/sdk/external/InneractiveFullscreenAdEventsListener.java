package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveFullscreenAdEventsListener of the Fyber Inneractive ads SDK, which no
 * package registry serves: only the members that the project calls.
 */
public interface InneractiveFullscreenAdEventsListener extends InneractiveUnitController.EventsListener {
    void onAdImpression(InneractiveAdSpot adSpot);

    void onAdClicked(InneractiveAdSpot adSpot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot);

    void onAdWillOpenExternalApp(InneractiveAdSpot adSpot);

    void onAdDismissed(InneractiveAdSpot adSpot);
}
