package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveAdViewUnitController of the Fyber Inneractive ads SDK, which no package
 * registry serves: only the members that the project calls.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdSpot adSpot;

    public InneractiveAdSpot getAdSpot() {
        return adSpot;
    }
}
