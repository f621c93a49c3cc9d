package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveContentController of the Fyber Inneractive ads SDK, which no package
 * registry serves: only the members that the project calls.
 */
public class InneractiveContentController {
    public interface EventsListener {
    }

    private EventsListener eventsListener;

    public void setEventsListener(EventsListener listener) {
        this.eventsListener = listener;
    }

    public EventsListener getEventsListener() {
        return eventsListener;
    }
}
