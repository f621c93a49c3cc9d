package com.google.firebase.events;

/**
 * Stand-in for Event of the Firebase events, which no package registry serves: only the members
 * that the project calls.
 */
public class Event {
}
