package com.google.firebase.analytics.connector;

import com.google.firebase.events.Event;

/**
 * Stand-in for AnalyticsConnectorImpl of Firebase analytics, which no package registry serves: only
 * the member that the project calls. The event handler's events are dropped.
 */
public class AnalyticsConnectorImpl {
    static void a(Event event) {
    }
}
