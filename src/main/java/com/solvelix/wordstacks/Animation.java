/*
 * Holds a named set of timelines and a duration, and drives those timelines against a Skeleton.
 * configure checks and stores the name, timelines and duration. The apply methods then loop over
 * the timelines in array order, passing each one the skeleton, the time window and a shared
 * EventList. resetTimelines lets each timeline release into a list. binarySearch is a static
 * helper over a flat float array of fixed-size frames that returns the offset of the frame
 * following a time.
 */
package com.solvelix.wordstacks;

class Animation {
    String name = "";
    Painter[] timelines = new Painter[0];
    float duration = 0.0F;

    /**
     * Treats values as frames of step floats, with ascending keys at each frame's start. It
     * returns the offset of the first frame after frame 0 whose key exceeds target, or of the last
     * frame when none does. Example: keys 0,1,2,3 with step 2 (length 8) and target 1.5. high is 2
     * and current is 1; values[4]=2 exceeds 1.5, so high becomes 1. current becomes 0; values[2]=1
     * is at most 1.5, so low becomes 1. low now equals high, and the result is 2*2 = 4.
     */
    public static int binarySearch(float[] values, float target, int step) {
        int high = Utils.arrayLength(values) / step - 2;
        // With exactly two frames, high is 0 and frame 1 is the only candidate.
        if (high == 0) {
            return step;
        }

        int current = high >> 1;
        int low = 0;
        while (true) {
            int next = current + 1;
            if (values[next * step] <= target) {
                low = next;
            } else {
                high = current;
            }

            if (low == high) {
                low++;
                return low * step;
            }

            // + binds tighter than >>, so this is the midpoint (low + high) / 2.
            current = low + high >> 1;
        }
    }

    /**
     * Throws a TextResetter carrying the message for an empty name or a zero-length timelines
     * array, before any field changes. Returns this for chaining.
     */
    public final Animation configure(String name, Painter[] timelines, float duration) {
        if (name.length() == 0) {
            TextResetter error = new TextResetter();
            error.resetText("name cannot be empty.");
            throw error;
        }
        if (Utils.arrayLength(timelines) == 0) {
            TextResetter error = new TextResetter();
            error.resetText("timelines cannot be null.");
            throw error;
        }
        this.name = name;
        this.timelines = timelines;
        this.duration = duration;
        return this;
    }

    /**
     * Calls release on each timeline with the same list, then returns that list.
     */
    public final EventList resetTimelines(EventList events) {
        for (int i = 0; i < Utils.arrayLength(this.timelines); ++i) {
            this.timelines[i].release(events);
        }

        return events;
    }

    /**
     * Applies every timeline at full weight (alpha 1) without setup-pose blending, over the window
     * from lastTime to time. A null skeleton throws before any timeline runs.
     */
    public final void apply(Skeleton skeleton, float lastTime, float time, boolean loop, EventList events) {
        if (skeleton == null) {
            TextResetter error = new TextResetter();
            error.resetText("skeleton cannot be null.");
            throw error;
        }

        for (int i = 0; i < Utils.arrayLength(this.timelines); ++i) {
            this.timelines[i].paintBounds(skeleton, lastTime, time, 1.0F, events, false);
        }
    }

    /**
     * Uses each timeline's paint with a single time, instead of a window from lastTime to time.
     */
    public final void applyInitial(Skeleton skeleton, float time, EventList events) {
        if (skeleton == null) {
            TextResetter error = new TextResetter();
            error.resetText("skeleton cannot be null.");
            throw error;
        }

        for (int i = 0; i < Utils.arrayLength(this.timelines); ++i) {
            this.timelines[i].paint(skeleton, time, events);
        }
    }

    /**
     * Works like apply, but passes the caller's alpha and setupPose through to every timeline.
     */
    public final void applyWithAlpha(Skeleton skeleton, float lastTime, float time, boolean loop, EventList events, float alpha, boolean setupPose) {
        if (skeleton == null) {
            TextResetter error = new TextResetter();
            error.resetText("skeleton cannot be null.");
            throw error;
        }

        for (int i = 0; i < Utils.arrayLength(this.timelines); ++i) {
            this.timelines[i].paintBounds(skeleton, lastTime, time, alpha, events, setupPose);
        }
    }
}
