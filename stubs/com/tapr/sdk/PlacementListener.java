package com.tapr.sdk;

/**
 * Stand-in for PlacementListener of the TapResearch surveys SDK, which no package registry serves:
 * only the members that the project calls.
 */
public interface PlacementListener {
    void onPlacementReady(TRPlacement placement);
}
