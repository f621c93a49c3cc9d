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

    /** The eased value of segment index at percent, walking the curve by forward differencing. */
    public final float curveValue(int index, float percent) {
        int base = index * 6;
        float[] curves = this.curves;
        float x = curves[base];
        if (x == 0.0f) {
            return percent;
        } else if (x == -1.0f) {
            return 0.0f;
        }
        float y = curves[base + 1];
        float dx = curves[base + 2];
        float dy = curves[base + 3];
        float ddx = curves[base + 4];
        float ddy = curves[base + 5];
        // At most 8 more steps; past them the curve runs straight to (1, 1).
        int steps = 8;
        float stepX = x;
        float stepY = y;
        while (!(x >= percent)) {
            if (steps == 0) {
                return y + (1.0f - y) * (percent - x) / (1.0f - x);
            }
            steps--;
            stepX += dx;
            stepY += dy;
            dx += ddx;
            dy += ddy;
            x += stepX;
            y += stepY;
        }
        float prevX = x - stepX;
        float prevY = y - stepY;
        return prevY + (y - prevY) * (percent - prevX) / (x - prevX);
    }
}
