package com.solvelix.wordstacks;

/**
 * Base of a keyframe track of floats (after EasingCurve): keys holds the subclass's key tuples,
 * trackIndex the animated element, and curves the easing of each segment between two keys, six
 * floats a segment (the first point, first and second differences of a Bezier stepped at 0.1; a
 * first value of 0 is linear, -1 holds the start value).
 */
abstract class FloatTrack {
    float[] keys = new float[0];
    int trackIndex = 0;
    float[] curves = new float[0];

    public abstract void paint(Skeleton context, float sampleTime, DrawState state);

    public abstract void paintBounds(Skeleton context, float sampleTime, float keyTime, float easeFactor, DrawState state, boolean previewMode);

    public abstract void release(DrawState state);

    /** Room for the curves between n keys; n must be at least 1. */
    public final FloatTrack initCurves(int n) {
        this.curves = new float[(n - 1) * 6];
        return this;
    }

    /** The eased value of segment index at percent, as EasingCurve walks its curves. */
    public final float curveValue(int index, float percent) {
        return EasingCurve.evaluate(this.curves, index, percent);
    }
}
