/*
 * Adds a keyed rotation curve to one bone of a skeleton. The keys sit in a flat float array of
 * time and angle pairs: withKeyCount sizes it and the inherited easing frames, and setKey fills
 * it. paintBounds finds the pair around the current time with a binary search, eases between the
 * two angles through the inherited evaluate, wraps angles into the -180 to 180 range, and adds the
 * result times alpha to the bone's rotation. paint and release do nothing.
 */
package com.solvelix.wordstacks;

// Keys are stored as (time, angle) pairs.
class AngleTimeline extends EasingCurve {
    float[] values;
    int index;

    public AngleTimeline() {
        this.values = Utils.EMPTY_FLOATS;
        this.index = 0;
    }

    @Override
    public final void paintBounds(Skeleton skeleton, float lastTime, float time, float alpha, EventList events, boolean setupPose) {
        float[] keys = this.values;
        // Before the first key time the bone is left unchanged.
        if (time < keys[0]) {
            return;
        }

        Bone slot = skeleton.bones[this.index];
        // At or after the last key time, the last angle is used as is, with no easing.
        if (time >= keys[Utils.arrayLength(keys) - 2]) {
            float angle;
            for(angle = this.values[Utils.arrayLength(this.values) - 1]; angle > 180.0F; angle -= 360.0F) {
            }

            while(angle < -180.0F) {
                angle += 360.0F;
            }

            slot.rotation += angle * alpha;
            return;
        }

        // With step 2 the result is the time slot of the later key, so keyIndex - 2 and keyIndex -
        // 1 are the earlier key's time and angle. Percent goes from 0 to 1 across the gap: earlier
        // key at 1, later at 2 and time 1.5 give 1 - (-0.5 / -1) = 0.5.
        int keyIndex = Animation.binarySearch(this.values, time, 2);
        float previousAngle = this.values[keyIndex - 1];
        float keyTime = this.values[keyIndex];
        float percent = 1.0F - (time - keyTime) / (this.values[keyIndex - 2] - keyTime);
        // Frame keyIndex / 2 - 1 is the easing segment that starts at the earlier key, and percent
        // is clamped to 0..1 before it is eased.
        float eased = this.evaluate(keyIndex / 2 - 1, MathUtil.maxFloat(0.0F, MathUtil.minFloat(1.0F, percent)));
        float delta;
        // The delta is wrapped so the bone turns the short way: going from 170 to -170 gives -340,
        // which becomes +20.
        for(delta = this.values[keyIndex + 1] - previousAngle; delta > 180.0F; delta -= 360.0F) {
        }

        while(delta < -180.0F) {
            delta += 360.0F;
        }

        float angle;
        for(angle = previousAngle + delta * eased; angle > 180.0F; angle -= 360.0F) {
        }

        while(angle < -180.0F) {
            angle += 360.0F;
        }

        slot.rotation += angle * alpha;
    }

    @Override
    public final void paint(Skeleton skeleton, float time, EventList events) {
    }

    @Override
    public final void release(EventList events) {
    }

    /**
     * keyIndex must be below the count passed to withKeyCount, because slot keyIndex * 2 + 1 has
     * to fit in the array.
     */
    public final void setKey(int keyIndex, float time, float angle) {
        int offset = keyIndex * 2;
        float[] keys = this.values;
        keys[offset] = time;
        keys[offset + 1] = angle;
    }

    /**
     * Must run before any setKey, because it replaces the key array with a new one.
     */
    public final AngleTimeline withKeyCount(int keyCount) {
        super.initFrames(keyCount);
        this.values = new float[keyCount * 2];
        return this;
    }
}
