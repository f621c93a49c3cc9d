/*
 * Animates the target's rotation towards an end value over a duration, reusing instances from a
 * pool. A factory takes an effect from pool slot 107 or builds a new one, then init attaches it to
 * a host and stores the end value and duration. start resolves the real end value and the offset,
 * and update moves the rotation each frame until it either finishes or begins another cycle.
 */
package com.solvelix.wordstacks;

/**
 * Animates a scalar property of its target towards an end value over
 * a given duration.
 */
class TimedMoveEffect extends Holder {
    float timeLeft = 0.0F;   // remaining time in the current cycle
    float startValue = 0.0F;   // value reached at the end of a cycle
    float duration = 0.0F;   // total cycle duration
    float rate = 0.0F;   // offset from the end value to the value at cycle start

    public static TimedMoveEffect create(Widget node, float startVal, float dur, int flags) {
        if (node != null && !node.isDisposed()) {
            TimedMoveEffect effect = Utils.castOrNull(TimedMoveEffect.class, obtainFromPool());
            // Widgets are driven through their gesture holder, not the widget itself.
            effect.init(node.getGesture(), startVal, dur, flags);
            return effect;
        }

        return null;
    }

    public static Object obtainFromPool() {
        Pool pool = SlotRegistry.slot(107);
        if (pool.size() > 0) {
            return pool.pop();
        }

        return (new TimedMoveEffect()).withFlags(107);
    }

    public static TimedMoveEffect createFor(Holder host, float startVal, float dur, int flags) {
        if (host == null) {
            return null;
        }

        TimedMoveEffect effect = Utils.castOrNull(TimedMoveEffect.class, obtainFromPool());
        effect.init(host, startVal, dur, flags);
        return effect;
    }

    @Override
    public final int update(float elapsed) {
        this.timeLeft -= elapsed;
        if (this.timeLeft <= 0.0F) {
            if (!this.hasFlag(65536)) {
                this.getTarget().setRotation(this.startValue);
                EntityCommands.dispatchThree(IntPacking.pack(201, this.getTarget().getQueueIndex()), null, null, null);
                this.setFinished(true);
                return 0;
            }

            // With flag 65536 the effect repeats. For example, end 40 with rate -30 becomes end
            // 70, so the next cycle runs on from 40 to 70. With flag 262144 the rate flips to 30
            // and the end becomes 10, so the rotation swings back.
            if (this.hasFlag(262144)) {
                this.rate = -this.rate;
            }

            this.startValue -= this.rate;
            // Adding the duration, rather than assigning it, carries over the time overshoot from
            // the frame that crossed zero.
            this.timeLeft += this.duration;
        }

        // Progress falls from 1 at cycle start to 0 at its end, so rotation moves from the end
        // value plus rate towards the end value.
        float progress = this.ease(this.timeLeft / this.duration);
        this.getTarget().setRotation(this.startValue + this.rate * progress);
        return 0;
    }

    public final int init(Holder host, float startVal, float dur, int flags) {
        this.attach(host, 64, flags, 0);
        // attach may already mark the effect finished, and then the values are not stored.
        if (this.isFinished()) {
            return 0;
        } else {
            this.startValue = startVal;
            this.duration = dur;
            return 0;
        }
    }

    public final TimedMoveEffect withFlags(int newFlags) {
        super.setKind(newFlags);
        return this;                                       // return for chaining
    }

    @Override
    public final int reset() {
        this.duration = 0.0F;
        this.timeLeft = 0.0F;
        this.startValue = 0.0F;
        this.rate = 0.0F;
        return 0;
    }

    @Override
    public final int start() {
        // Unless flag 131072 is set, the given value is an offset from the current rotation:
        // rotation 10 with value 30 gives end 40 and rate -30.
        if (!this.hasFlag(131072)) {
            this.startValue += this.getTarget().getRotation();
        }

        // A zero or negative duration jumps straight to the end value, so update never divides by
        // it.
        if (this.duration <= 0.0F) {
            this.getTarget().setRotation(this.startValue);
            this.setFinished(true);
        } else {
            this.rate = this.getTarget().getRotation() - this.startValue;
            this.timeLeft = this.duration;
        }

        return 0;
    }

    @Override
    public final int finish() {
        if (this.isFinished()) {
            return 0;
        } else {
            super.finish();
            // Flag 1 makes an early finish snap the rotation to the end value.
            if (this.hasFlag(1)) {
                this.getTarget().setRotation(this.startValue);
            }

            return 0;
        }
    }
}
