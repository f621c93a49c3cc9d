/*
 * A pooled action (slot 105) that animates its target's alpha when flag 262144 is set, or its
 * local scale otherwise, from the current value to the value given to setup. start captures the
 * range, or jumps straight to the end when there is no duration. update counts timeLeft down and
 * eases toward the end value, and finish can snap to the end early. Other flags show a hidden
 * target at 0 first, hide it when done, or queue a widget op on completion.
 */
package com.solvelix.wordstacks;

class MoveAction2 extends Holder {
    float duration;
    /**
     * This is the value the animation ends on, not where it starts; update reaches it when
     * timeLeft runs out.
     */
    float startValue;
    float timeLeft;
    /**
     * The current value minus the end value, captured by start; an alpha of 1.0 fading to 0.0
     * gives 1.0.
     */
    float valueRange;

    MoveAction2() {
        this.duration = 0.0f;
        this.startValue = 0.0f;
        this.timeLeft = 0.0f;
        this.valueRange = 0.0f;
    }

    public static MoveAction2 of(final Holder other, final float value, final float duration, final int flags) {
        if (other == null) return null;
        final MoveAction2 a = Utils.castOrNull(MoveAction2.class, obtainPooled());
        a.setup(other, value, duration, flags);
        return a;
    }

    /**
     * Returns null for a null or disposed node; otherwise the action is attached to the node's
     * gesture holder.
     */
    public static MoveAction2 ofNode(final Widget node, final float value, final float duration, final int flags) {
        if (node != null && !node.isDisposed()) {
            final MoveAction2 a = Utils.castOrNull(MoveAction2.class, obtainPooled());
            a.setup(node.getGesture(), value, duration, flags);
            return a;
        }
        return null;
    }

    public static Object obtainPooled() {
        final Pool p = SlotRegistry.slot(105);
        if (p.size() > 0) return p.pop();
        final MoveAction2 child = new MoveAction2();
        child.initType(105);
        return child;
    }

    @Override
    public final int reset() {
        this.duration = 0.0f;
        this.timeLeft = 0.0f;
        this.startValue = 0.0f;
        this.valueRange = 0.0f;
        return 0;
    }

    @Override
    public final int start() {
        // With flag 65536, a hidden target is shown and set to 0 first, so the range below is
        // measured from 0.
        if (this.hasFlag(65536) && !this.getTarget().isVisible()) {
            this.getTarget().setVisible(true);
            if (this.hasFlag(262144)) this.getTarget().setAlpha(0.0f);
            else this.getTarget().setLocalScale(0.0f);
        }
        if (this.duration <= 0.0f) {
            if (this.hasFlag(262144)) this.getTarget().setAlpha(this.startValue);
            else this.getTarget().setLocalScale(this.startValue);
            if (this.hasFlag(131072) && !this.hasFlag(1048576)) this.getTarget().setVisible(false);
            this.setFinished(true);
        } else {
            if (this.hasFlag(262144)) this.valueRange = this.getTarget().getAlpha() - this.startValue;
            else this.valueRange = this.getTarget().getLocalScale() - this.startValue;
            this.timeLeft = this.duration;
        }
        return 0;
    }

    @Override
    public final int update(final float dt) {
        this.timeLeft -= dt;
        if (this.timeLeft <= 0.0f) {
            if (this.hasFlag(262144)) this.getTarget().setAlpha(this.startValue);
            else this.getTarget().setLocalScale(this.startValue);
            if (this.hasFlag(131072) && !this.hasFlag(1048576)) this.getTarget().setVisible(false);
            // Only a natural finish here dispatches this message; the zero-duration path in start
            // and an early finish() do not.
            final int msgType = IntPacking.pack(202, this.getTarget().getQueueIndex());
            EntityCommands.dispatchThree(msgType, null, null, null);
            this.setFinished(true);
        } else {
            // The ratio falls from 1 toward 0 as time passes. For the 1.0-to-0.0 fade, halfway
            // gives 0.0 + 1.0 × ease(0.5).
            final float x = this.ease(this.timeLeft / this.duration);
            if (this.hasFlag(262144)) this.getTarget().setAlpha(this.startValue + this.valueRange * x);
            else this.getTarget().setLocalScale(this.startValue + this.valueRange * x);
        }
        return 0;
    }

    public final MoveAction2 initType(final int type) {
        super.setKind(type);
        return this;
    }

    public final int setup(final Holder other, final float value, final float duration, final int flags) {
        this.attach(other, 16, flags, 0);
        // If attach already marked the action finished, the duration and end value stay 0.
        if (this.isFinished()) return 0;
        this.duration = duration;
        this.startValue = value;
        return 0;
    }

    @Override
    public final int finish() {
        // An action that is already finished returns at once, so the end value is not applied
        // twice.
        if (this.isFinished()) return 0;
        super.finish();
        // With flag 1, an early finish snaps the target to the end value as if time had run out.
        if (this.hasFlag(1)) {
            if (this.hasFlag(262144)) this.getTarget().setAlpha(this.startValue);
            else this.getTarget().setLocalScale(this.startValue);
            if (this.hasFlag(131072) && !this.hasFlag(1048576)) this.getTarget().setVisible(false);
        }
        return 0;
    }

    @Override
    public final boolean isFinished() {
        return super.isFinished();
    }

    @Override
    public final int setFinished(final boolean succeeded) {
        super.setFinished(succeeded);
        // With flag 524288, op 3 is queued for the target whenever the action is marked finished,
        // whichever path did it.
        if (this.hasFlag(524288)) Widget.addOp(3, this.getTarget(), null);
        return 0;
    }
}
