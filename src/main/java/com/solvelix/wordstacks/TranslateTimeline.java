/*
 * Translation keyframes for one bone, stored as flat time, x, y triples; setFrameCount must size
 * the array before setCurve fills it. paintBounds adds the alpha-weighted offset to the bone's
 * position instead of setting it, and does nothing before the first frame.
 */
package com.solvelix.wordstacks;

class TranslateTimeline extends EasingCurve {
    float[] curves = Utils.EMPTY_FLOATS;
    int boneIndex = 0;

    public final void setCurve(int frameIndex, float time, float x, float y) {
        // Frame n occupies three slots starting at 3n, so frame 2 writes indices 6, 7 and 8.
        int _frameIndex = frameIndex * 3;
        curves[_frameIndex] = time;
        curves[_frameIndex + 1] = x;
        curves[_frameIndex + 2] = y;
    }

    @Override
    public void paintBounds(Skeleton skeleton, float lastTime, float time, float alpha, EventList events, boolean loop) {
        if (time < curves[0]) return;
        Bone bone = skeleton.bones[boneIndex];
        if (time >= curves[Utils.arrayLength(curves) - 3]) {// Time is after last frame.
            bone.positionX += curves[Utils.arrayLength(curves) - 2] * alpha;
            bone.positionY += curves[Utils.arrayLength(curves) - 1] * alpha;
            return;
        }

        // Interpolate between the previous frame and the current frame.
        int frameIndex = Animation.binarySearch(curves, time, 3);
        float prevX = curves[frameIndex - 2];
        float prevY = curves[frameIndex - 1];
        float frameTime = curves[frameIndex];
        // With a previous frame time of 1, a next frame time of 3 and a time of 2, this gives 1 -
        // (2-3)/(1-3) = 0.5; the result is clamped to 0..1 before easing.
        float percent = 1.0F - (time - frameTime) / (curves[frameIndex - 3] - frameTime);
        percent = evaluate(frameIndex / 3 - 1, MathUtil.maxFloat(0.0F, MathUtil.minFloat(1.0F, percent)));

        bone.positionX += (prevX + (curves[frameIndex + 1] - prevX) * percent) * alpha;
        bone.positionY += (prevY + (curves[frameIndex + 2] - prevY) * percent) * alpha;
    }

    @Override
    public void paint(Skeleton skeleton, float lastTime, EventList events) {
    }

    @Override
    public void release(EventList events) {
    }

    public final TranslateTimeline setFrameCount(int frameCount) {
        super.initFrames(frameCount);
        curves = new float[frameCount * 3];
        return this;
    }
}
