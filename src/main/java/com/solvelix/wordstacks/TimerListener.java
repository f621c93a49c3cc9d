package com.solvelix.wordstacks;

/**
 * Receives the event id passed to DelayedCallback.obtain when the countdown ends.
 */
interface TimerListener {

    /** Invoked when a pooled timer completes its countdown. */
    int onFired(int eventId);
}
