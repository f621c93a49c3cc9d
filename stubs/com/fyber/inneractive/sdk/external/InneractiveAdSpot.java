package com.fyber.inneractive.sdk.external;

import com.fyber.inneractive.sdk.c.f;

/**
 * Stand-in for InneractiveAdSpot of the Fyber Inneractive ads SDK, which no package registry
 * serves: only the members that the project calls. The stand-in's spots are never filled: no
 * request is in process and there is no content or controller.
 */
public class InneractiveAdSpot {
    public InneractiveAdRequest getCurrentProcessedRequest() {
        return null;
    }

    public f getAdContent() {
        return null;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return null;
    }
}
