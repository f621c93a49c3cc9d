package com.tapr.sdk;

/**
 * Stand-in for TRPlacement of the TapResearch surveys SDK, which no package registry serves: only
 * the members that the project calls. The stand-in's placements are never ready: their code is -1
 * (SDK not ready) and no survey wall is available.
 */
public class TRPlacement {
    public static final int PLACEMENT_CODE_SDK_NOT_READY = -1;

    private final String placementIdentifier;

    TRPlacement(String placementIdentifier) {
        this.placementIdentifier = placementIdentifier;
    }

    public int getPlacementCode() {
        return PLACEMENT_CODE_SDK_NOT_READY;
    }

    public boolean isSurveyWallAvailable() {
        return false;
    }

    public void showSurveyWall(SurveyListener listener) {
    }
}
