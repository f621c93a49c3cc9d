package com.solvelix.wordstacks;

/**
 * Pulses the target's scale: each unblocked update toggles between expanded and contracted, with a
 * bounded or endless number of expansions.
 */
class PulseEffect extends Holder {

    boolean expanded;      // Are we currently expanded?
    int   repeatCount; // Total number of times we expand/contract (negative for inf)
    int   cycleCount;  // Total number of times we have fully expanded
    float baseScale;   // Base scale value (undefined until we start)
    float amplitude;   // Amount to expand/contract
    float savedScale;  // Object scale before we began

    /**
     * Returns null for a missing or removed target; otherwise takes an instance from the pool and
     * starts it at once.
     */
    public static PulseEffect create(Widget target, int count, float value, float duration, int mode) {
        // Discard bad calls
        if (target == null || target.isDisposed())
            return null;

        // Use the pool
        PulseEffect a = Utils.castOrNull(PulseEffect.class, fromPool());

        // Start up and set it going
        a.start(target.getGesture(), count, value, duration, mode);
        return a;
    }

    // Create or reuse an instance
    public static Object fromPool() {
        Pool o = SlotRegistry.slot(123);
        if (o.size() > 0) {
            return o.pop();
        } else {
            // The new instance gets type 123, the same key as the pool slot read above.
            PulseEffect a = new PulseEffect();

            // Set the type here so we never have to again
            a.setTypeFlags(123);

            // Return an instance
            return a;
        }
    }

    @Override
    public final int reset() {
        // Clears every per-run field back to its constructor value.
        expanded = false;
        repeatCount = 0;
        cycleCount = 0;
        amplitude = 0f;
        baseScale = 0f;
        savedScale = 0f;
        return 0;
    }

    @Override
    public final int start() {
        // Captured here so release can put the target back to this scale.
        savedScale = getTarget().getScaleX();

        // Scale until big/small before restarting
        if (hasFlag(65536))
            MoveTween.create(this, baseScale, baseScale, amplitude * 0.5f, 262160);
        else if (hasFlag(131072))
            MoveTween.create(this, baseScale, baseScale, amplitude, 262152);
        else
            MoveTween.create(this, baseScale, baseScale, amplitude, 262146);
        return 0;
    }

    /**
     * Starts expanded, so the first update reverts. With repeatCount 3 that gives revert, expand
     * (cycle 1), revert, expand (cycle 2), revert, setFinished (cycle 3). cycleCount only rises when
     * repeatCount is positive.
     */
    @Override
    public final int update(float time) {
        if (hasActiveChild(0, true))
            return 0;

        // Scale up/down to the current state
        if (expanded) {
            // If we were expanded simply revert
            if (hasFlag(65536))
                MoveTween.create(this, savedScale, savedScale, amplitude * 1.5f, 262160);
            else if (hasFlag(131072))
                MoveTween.create(this, savedScale, savedScale, amplitude, 262152);
            else
                MoveTween.create(this, savedScale, savedScale, amplitude, 262146);
            expanded = false;
        } else {
            // Looping forever?
            if (repeatCount <= 0 || (++cycleCount) < repeatCount) {
                // Shrink/expand from the base amount
                if (hasFlag(65536))
                    MoveTween.create(this, baseScale, baseScale, amplitude * 0.5f, 262160);
                else if (hasFlag(131072))
                    MoveTween.create(this, baseScale, baseScale, amplitude, 262152);
                else
                    MoveTween.create(this, baseScale, baseScale, amplitude, 262146);
                expanded = true;
            } else
                setFinished(true);
        }
        return 0;
    }

    public final PulseEffect setTypeFlags(int flags) {
        super.setKind(flags);
        return this;
    }

    // (re)Start the pulsing effect
    public final int start(Holder target, int count, float value, float duration, int mode) {
        // Setup the base action
        attach(target, 16, mode, 0);

        // If no target then cancel out
        if (isFinished())
            return 0;

        // Start as expanded
        expanded = true;

        // Flag 262144 overrides count with -1, meaning endless; a count of 0 finishes at once and
        // leaves baseScale and amplitude unset.
        repeatCount = count;
        cycleCount = 0;

        // Infinite repeats?
        if (hasFlag(262144))
            repeatCount = -1;

        // Just leave now?
        if (repeatCount == 0)
            setFinished(true);
        else {
            baseScale = value;
            // Half the duration argument, e.g. 0.8 gives 0.4; flag 65536 tweens with half of this
            // when expanding and 1.5 times it when reverting.
            amplitude = duration / 2f;
        }
        return 0;
    }

    @Override
    public final int finish() {
        // Before we return we make sure we restore the previous size
        if (isFinished())
            return 0;

        // Nothing is restored when the action never got a valid target.
        super.finish();
        getTarget().setScale(savedScale, savedScale);
        return 0;
    }
}
