/*
 * Pooled animator that moves a Holder's target to (startX, startY) over a duration. start records
 * the offset from that point to the target's current position. Each update then places the target
 * at start + delta × ease(timeLeft / duration), with the ratio running from 1 down to 0. When time
 * runs out, it either snaps to the end point and dispatches a completion command or, with flag
 * 65536, begins another cycle.
 */
package com.solvelix.wordstacks;

class PathMover extends Holder {

    float duration;
    float startX;
    float startY;
    float timeLeft;
    float deltaX;
    float deltaY;

    PathMover() {
        duration = 0.0f;
        startX = 0.0f;
        startY = 0.0f;
        timeLeft = 0.0f;
        deltaX = 0.0f;
        deltaY = 0.0f;
    }

    public final PathMover setMode(int modeIn) {
            super.setKind(modeIn);
            return this;
    }

    public static Object obtain() {
            // Reuses an instance from pool slot 102 when one is free; otherwise builds a new one
            // tagged with that slot's mode.
            Pool pool = SlotRegistry.slot(102);
            if (pool.size() > 0) {
                    return pool.pop();
            } else {
                    return new PathMover().setMode(102);
            }
    }

    public final int init(Holder data, float startX, float startY, float duration, int flags)
    {
        attach(data, 512, flags, 0);
        // If attaching already finished this mover, the motion values are not stored.
        if (this.isFinished())
            return 0;
        this.duration = duration;
        this.startX = startX;
        this.startY = startY;
        return 0;
    }

    public static PathMover create(Holder data, float startX, float startY, float duration, int flags)
    {
        // A null holder gives null without taking an instance from the pool.
        if (data == null)
            return null;
            PathMover result, ww;
        result = ww = Utils.castOrNull(PathMover.class, PathMover.obtain());
            ww.init(data, startX, startY, duration, flags);
            return result;
    }

    public static PathMover createFromSprite(Widget node, float startX, float startY, float duration, int flags) {
            if (node == null || node.isDisposed())
                    return null;
            PathMover result = Utils.castOrNull(PathMover.class, PathMover.obtain());
            result.init(node.getGesture(), startX, startY, duration, flags);
            return result;
    }

    @Override
    public final int reset() {
            this.timeLeft = 0.0f;
            this.deltaX = 0.0f;
            this.deltaY = 0.0f;
            return 0;
    }

    @Override
    public final int finish()
    {
        if (this.isFinished())
            return 0;
            super.finish();
            // With flag 1, finishing early still puts the target on its end point.
            if (this.hasFlag(1))
                this.getTarget().setPosition(this.startX, this.startY);
            return 0;
    }

    @Override
    public final int start() {
            // A zero or negative duration jumps straight to the end point and finishes, which also
            // keeps update from dividing by zero.
            if (this.duration <= 0.0f) {
                    this.getTarget().setPosition(this.startX, this.startY);
                    this.setFinished(true);
            } else {
                    // relative move: offsets are added to the current position
                    if (this.hasFlag(0x20000)) {
                        // Example: a target at (100, 50) with offsets (20, 0) gets an end point of
                        // (120, 50) and a delta of (-20, 0).
                        this.startX = this.getTarget().getPosX() + this.startX;
                        this.startY = this.getTarget().getPosY() + this.startY;
                    }
                    this.deltaX = this.getTarget().getPosX() - this.startX;
                    this.deltaY = this.getTarget().getPosY() - this.startY;
                    this.timeLeft = this.duration;
            }
            return 0;
    }

    @Override
    public final int update(float delta) {
            this.timeLeft = this.timeLeft - delta;
            if (this.timeLeft <= 0.0f) {
                // With 262144, the delta flips: start 0 and delta 10 become start 10 and delta
                // -10, so the next cycle runs from 0 back to 10. Without either flag, the start
                // shifts by delta, so start -10 with delta 10 continues from 0 to -10. With only
                // 524288, the same pass from 10 to 0 repeats.
                if (this.hasFlag(65536)) {
                    if (this.hasFlag(262144)) {
                        this.deltaX = (-this.deltaX);
                        this.deltaY = (-this.deltaY);
                    }
                    if (!this.hasFlag(524288) || this.hasFlag(262144))
                    {
                        this.startX = this.startX - this.deltaX;
                        this.startY = this.startY - this.deltaY;
                    }
                    // Adding the duration instead of resetting keeps this frame's overshoot in the
                    // new cycle.
                    this.timeLeft = this.timeLeft + this.duration;
                    float progress = this.ease(this.timeLeft / this.duration);
                    this.getTarget().setPosition((this.startX + (this.deltaX * progress)), (this.startY + (this.deltaY * progress)));
                } else {
                    this.getTarget().setPosition(this.startX, this.startY);
                    EntityCommands.dispatchThree(IntPacking.pack(200, this.getTarget().getQueueIndex()), null, null, null);
                    this.setFinished(true);
                }
            } else {
                float progress = this.ease(this.timeLeft / this.duration);
                this.getTarget().setPosition((this.startX + (this.deltaX * progress)), (this.startY + (this.deltaY * progress)));
            }
            return 0;
    }

}
