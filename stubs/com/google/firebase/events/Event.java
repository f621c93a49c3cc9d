package com.google.firebase.events;

/**
 * Stand-in for Event of Firebase events, which no package registry serves: the project only passes
 * it on.
 */
public class Event {
}
