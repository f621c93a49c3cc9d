/*
 * Pooled action that moves its target from its current position to (startX, startY) over duration.
 * It adds a sideways arc: the movement vector turned a quarter turn and scaled by bounceFactor,
 * times the sine of the eased progress, so the offset is zero at both ends. create takes an
 * instance from pool slot 117 and configure attaches it. start captures the deltas, and update
 * interpolates, with flags that choose repeating, reversing and relative targets.
 */
package com.solvelix.wordstacks;

class SineMoveAction extends Holder {
    float duration = 0.0f;
    float startX = 0.0f;
    float startY = 0.0f;
    float bounceFactor = 0.0f;
    float remaining = 0.0f;
    float deltaX = 0.0f;
    float deltaY = 0.0f;
    float bounceX = 0.0f;
    float bounceY = 0.0f;

    /**
     * Returns null for a missing or disposed widget. The action is attached to the widget's
     * gesture holder.
     */
    public static SineMoveAction create(Widget targetWidget, float x, float y, float ratio, float time, int flags) {
        if (targetWidget != null && !targetWidget.isDisposed()) {
            SineMoveAction a = Utils.castOrNull(SineMoveAction.class, obtainFromPool());
            a.configure(targetWidget.getGesture(), x, y, ratio, time, flags);
            return a;
        }
        return null;
    }

    /**
     * Reuses a pooled instance when slot 117 has one, and otherwise tags a new one with kind 117.
     */
    public static Object obtainFromPool() {
        Pool p = SlotRegistry.slot(117);
        if (p.size() > 0) {
            return p.pop();
        }
        SineMoveAction a = new SineMoveAction();
        a.initType(117);
        return a;
    }

    @Override
    public final int reset() {
        this.duration = 0.0f;
        this.remaining = 0.0f;
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.deltaX = 0.0f;
        this.deltaY = 0.0f;
        this.bounceX = 0.0f;
        this.bounceY = 0.0f;
        return 0;
    }

    @Override
    public final int start() {
        // A zero or negative duration jumps straight to the end position and finishes.
        if (this.duration <= 0.0f) {
            getTarget().setPosition(this.startX, this.startY);
            setFinished(true);
        } else {
            // Flag 131072 makes x and y relative to the current position. For example, position
            // (100, 50) with x = 20 gives startX 120.
            if (hasFlag(131072)) {
                this.startX = getTarget().getPosX() + this.startX;
                this.startY = getTarget().getPosY() + this.startY;
            }
            this.deltaX = getTarget().getPosX() - this.startX;
            this.deltaY = getTarget().getPosY() - this.startY;
            // Sideways offset perpendicular to the movement direction
            if (this.bounceFactor != 0.0f && (this.deltaX != 0.0f || this.deltaY != 0.0f)) {
                // Example: delta (10, 0) with factor 0.5 gives a bounce of (0, 5).
                this.bounceX = (-this.deltaY) * this.bounceFactor;
                this.bounceY = this.deltaX * this.bounceFactor;
            }
            this.remaining = this.duration;
        }
        return 0;
    }

    @Override
    public final int update(float dt) {
        this.remaining -= dt;
        float sineVal;
        float interp;
        float newX;
        float newY;
        if (this.remaining <= 0.0f) {
            // Without flag 65536 the action snaps to the end, dispatches the packed 200 with the
            // target's queue index, and finishes.
            if (!hasFlag(65536)) {
                getTarget().setPosition(this.startX, this.startY);
                EntityCommands.dispatchThree(IntPacking.pack(200, getTarget().getQueueIndex()), null, null, null);
                setFinished(true);
                return 0;
            }
            // When looping, 262144 reverses the delta and moves the start so the motion runs back
            // (ping-pong). 524288 alone keeps the start, so the same move repeats. With neither
            // flag, the start shifts by one more delta and the motion continues onward.
            if (hasFlag(262144)) {
                this.deltaX = -this.deltaX;
                this.deltaY = -this.deltaY;
            }
            if (!hasFlag(524288) || hasFlag(262144)) {
                this.startX -= this.deltaX;
                this.startY -= this.deltaY;
            }
            // Adds the overshoot back so the timing does not drift across loops.
            this.remaining += this.duration;
            interp = ease(this.remaining / this.duration);
            float s2 = sineEase(interp);
            sineVal = s2;
            newX = this.startX + this.deltaX * interp;
            newY = this.startY + this.deltaY * interp;
        } else {
            interp = ease(this.remaining / this.duration);
            sineVal = sineEase(interp);
            newX = this.startX + this.deltaX * interp;
            newY = this.startY + this.deltaY * interp;
        }
        newX += this.bounceX * sineVal;
        newY += this.bounceY * sineVal;
        getTarget().setPosition(newX, newY);
        return 0;
    }

    public final SineMoveAction initType(int t) {
        super.setKind(t);
        return this;
    }

    /**
     * Gives sin(t * 180°), which is 0 at t = 0 and t = 1 and peaks at 1 when t = 0.5.
     */
    public final float sineEase(float t) {
        return (float) Math.sin(t * 180.0f * Utils.DEG_TO_RAD);
    }

    public final int configure(Holder parent, float x, float y, float ratio, float duration, int slot) {
        attach(parent, 512, slot, 0);
        // If attaching has already finished the action, its fields are left unset.
        if (isFinished()) {
            return 0;
        }
        this.duration = duration;
        this.startX = x;
        this.startY = y;
        this.bounceFactor = ratio;
        return 0;
    }

    @Override
    public final int finish() {
        if (isFinished()) {
            return 0;
        }
        super.finish();
        // Flag 1 puts the target at the end position when the action is finished early.
        if (hasFlag(1)) {
            getTarget().setPosition(this.startX, this.startY);
        }
        return 0;
    }
}
