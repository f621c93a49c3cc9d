package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveUnitController of the Fyber Inneractive ads SDK, which no package
 * registry serves: only the members that the project calls.
 */
public class InneractiveUnitController {
    public interface EventsListener {
    }

    public InneractiveContentController getSelectedContentController() {
        return null;
    }
}
