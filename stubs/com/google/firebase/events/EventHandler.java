package com.google.firebase.events;

/**
 * Stand-in for EventHandler of Firebase events, which no package registry serves: only the members
 * that the project calls.
 */
public interface EventHandler {
    void handle(Event event);
}
