/*
 * Contract for applying timed changes to a skeleton, firing events and resetting them.
 */
package com.solvelix.wordstacks;

interface Timeline {
    void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventList events, boolean loop);

    void fireEvents(Skeleton skeleton, float lastTime, EventList events);

    void reset(EventList events);
}
