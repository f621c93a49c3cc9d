/*
 * Swings a target's alpha along a sine wave between its alpha at start and a value given at
 * creation. Instances are reused through registry slot 126. create checks the widget, and setup
 * attaches to the widget's gesture and stores the wave settings. start derives the midpoint and
 * half-range, update sets alpha each frame from an angle tracker, and finish puts back the alpha
 * read at start.
 */
package com.solvelix.wordstacks;

class OrbitingSprite extends Holder {
    float angleStep = 0.0F;
    float phaseOffset = 0.0F;
    float baseValue = 0.0F;
    float currentAngle = 0.0F;
    float amplitude = 0.0F;
    AngleTracker waveTable = null;

    /**
     * Returns null when the target is null or disposed. aAngle acts as the period and aDelay as a
     * delay in the same units, because setup turns both into degrees.
     */
    public static OrbitingSprite create(Widget aTarget, float aRadius, float aAngle, float aDelay, int aFlags) {
        OrbitingSprite action = null;

        if (aTarget != null) {
            if (!aTarget.isDisposed()) {
                action = Utils.castOrNull(OrbitingSprite.class, acquire());
                action.setup(aTarget.getGesture(), aRadius, aAngle, aDelay, aFlags);
            }
        }

        return action;
    }

    /**
     * Pops a spare instance from registry slot 126, or creates one tagged with that kind.
     */
    public static Object acquire() {
        Object r;
        Pool pool = SlotRegistry.slot(126);
        if (pool.size() > 0) {
            r = pool.pop();
        } else {
            OrbitingSprite newInstance = new OrbitingSprite();
            newInstance.init(126);
            r = newInstance;
        }
        return r;
    }

    /**
     * Clears all wave state, including the tracker reference, so a reused instance starts fresh.
     */
    @Override
    public final int reset() {
        currentAngle = 0.0F;
        angleStep = 0.0F;
        baseValue = 0.0F;
        amplitude = 0.0F;
        phaseOffset = 0.0F;
        waveTable = null;
        return 0;
    }

    @Override
    public final int start() {
        // For example, a start alpha of 1.0 and a baseValue of 0.2 give an amplitude of 0.4 and a
        // baseValue of 0.6, so the sine moves alpha between 0.2 and 1.0.
        amplitude = (hasFlag(262144) ? getTarget().getAlpha() : getTarget().getAlpha()) - baseValue;
        amplitude *= 0.5F;
        baseValue += amplitude;
        return 0;
    }

    @Override
    public final int update(float dt) {
        // Hidden targets skip computeAngle, so the tracker does not advance while the target is
        // invisible.
        if (getTarget().isVisible() == false) return 0;
        if (dt > 0.0F) {
            // The angle is in degrees and is converted to radians before Math.sin.
            currentAngle = computeAngle(dt) + phaseOffset;
            if (hasFlag(262144) != false) {
                getTarget().setAlpha(baseValue + ((float) Math.sin(currentAngle * Utils.DEG_TO_RAD) * amplitude));
            } else {
                getTarget().setAlpha(baseValue + ((float) Math.sin(currentAngle * Utils.DEG_TO_RAD) * amplitude));
            }
        }
        return 0;
    }

    public final OrbitingSprite init(int aId) {
        super.setKind(aId);
        return this;
    }

    /**
     * Gets a tracker for angleStep on first use, from AngleTracker.obtain or, when that returns
     * null, a new instance. It then advances the tracker by dt and returns its angle.
     */
    public final float computeAngle(float dt) {
        AngleTracker wt = waveTable;
        if (wt == null) {
            wt = AngleTracker.obtain(angleStep);
            waveTable = wt;
            if (wt == null) {
                wt = new AngleTracker();
                wt.init(angleStep);
                waveTable = wt;
            }
        }

        waveTable.advance(dt);
        wt = waveTable;

        return wt.angle;
    }

    public final int setup(Holder aTarget, float aRadius, float aAngle, float aDelay, int aMode) {
        attach(aTarget, 16, aMode, 0);
        // If attach has already marked the action finished, the wave settings are left untouched.
        if (isFinished()) return 0;
        // For example, aAngle 2 gives 180 degrees per unit of dt, and aDelay 0.5 gives a 90 degree
        // phase offset.
        angleStep = 360.0F / aAngle;
        phaseOffset = ((aDelay / aAngle) * 360.0F);
        baseValue = aRadius;

        return 0;
    }

    @Override
    public final int finish() {
        if (isFinished()) return 0;
        super.finish();
        if (hasFlag(262144) != false) {
            // baseValue plus amplitude equals the alpha read in start, so finishing restores it.
            getTarget().setAlpha(baseValue + amplitude);
        } else {
            getTarget().setAlpha(baseValue + amplitude);
        }
        return 0;
    }
}
