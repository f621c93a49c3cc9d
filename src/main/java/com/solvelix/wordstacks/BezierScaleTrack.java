package com.solvelix.wordstacks;

/**
 * Keyframe track that adds eased scale deltas to a Particle2. Keys are stored
 * as (time, scaleX, scaleY) triplets.
 */
class BezierScaleTrack extends FloatTrack {
    @Override
    public final void paint(Skeleton context, float sampleTime, DrawState state) {
        // Not used by scale tracks.
    }

    /** Adds the scale sampled at keyTime, weighted by easeFactor. */
    @Override
    public final void paintBounds(Skeleton context, float sampleTime, float keyTime,
            float easeFactor, DrawState state, boolean previewMode) {
        // If sampling before the first key, skip the triplet entirely.
        if (keyTime < this.keys[0]) {
            return;
        }

        Particle2 affineBone = context.particles[this.trackIndex];

        // Past the last key: apply the last key's scale.
        if (keyTime >= this.keys[Utils.arrayLength(this.keys) - 3]) {
            // Scales are stored as absolute factors, and 1 is subtracted so that only the delta is
            // added. A stored 1.5 with easeFactor 0.5 adds 0.25.
            final float trailScaleX = this.keys[Utils.arrayLength(this.keys) - 2] - 1.0f;
            final float trailScaleY = this.keys[Utils.arrayLength(this.keys) - 1] - 1.0f;
            affineBone.scaleX += trailScaleX * easeFactor;
            affineBone.scaleY += trailScaleY * easeFactor;

            return;
        }

        // Interpolate between the previous key and the key found here.
        final int key = SearchUtil.binarySearch(this.keys, keyTime, 3);
        final float delta1 = this.keys[key - 2];
        final float delta2 = this.keys[key - 1];
        final float frameTime = this.keys[key];
        final float nextX = this.keys[key + 1];
        final float nextY = this.keys[key + 2];
        final float prevTime = this.keys[key - 3];
        // This equals (keyTime - prevTime) / (frameTime - prevTime). With prev 1, next 3 and time
        // 2, r is 0.5. It is clamped to 0..1 below.
        final float r = 1.0f - ((keyTime - frameTime) / (prevTime - frameTime));
        // The curve index is the segment number. key 6 uses curve 1, between the second and third
        // triplets.
        final float easedT = this.curveValue(key / 3 - 1, MathUtil.maxFloat(0.0f, MathUtil.minFloat(1.0f, r)));
        final float combX = delta1 - 1.0f + ((nextX - delta1) * easedT);
        final float combY = delta2 - 1.0f + ((nextY - delta2) * easedT);
        affineBone.scaleX += combX * easeFactor;
        affineBone.scaleY += combY * easeFactor;
    }

    @Override
    public final void release(final DrawState drawState) {
    }

    /** Allocates storage for n key triplets. */
    public final BezierScaleTrack initKeys(int n) {
        super.initCurves(n);
        // Each key takes three floats.
        this.keys = new float[n * 3];
        return this;
    }
}
