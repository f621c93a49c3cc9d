package com.solvelix.wordstacks;

class OrbitingSprite extends Action {
    float angleStep = 0.0F;
    float phaseOffset = 0.0F;
    float baseValue = 0.0F;
    float currentAngle = 0.0F;
    float amplitude = 0.0F;
    Data waveTable = null;

    /**
     * Null when the target is null or disposed.
     */
    public static OrbitingSprite create(Widget aTarget, float aRadius, float aAngle, float aDelay, int aFlags) {
        OrbitingSprite action = null;

        if (aTarget != null) {
            if (!aTarget.isDetached()) {
                action = Utils.castOrNull(OrbitingSprite.class, acquire());
                action.setup(aTarget.getTarget(), aRadius, aAngle, aDelay, aFlags);
            }
        }

        return action;
    }

    /**
     * Reuses an instance from the same pool slot that init assigns to new ones.
     */
    public static Object acquire() {
        Object r;
        Pool pool = SlotRegistry.slot(126);
        if (pool.size() > 0) {
            r = pool.take();
        } else {
            OrbitingSprite newInstance = new OrbitingSprite();
            newInstance.init(126);
            r = newInstance;
        }
        return r;
    }

    /**
     * Zeroes all state, including the cached wave table, so a pooled instance starts fresh.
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

    /**
     * amplitude becomes half the gap to the current axis value, and baseValue moves to the
     * midpoint. For example, base 10 and axis 30 give amplitude 10 and base 20, so the swing runs
     * from 10 to 30.
     */
    @Override
    public final int refresh() {
        amplitude = (hasFlag(262144) ? getActor().getAxisA() : getActor().getAxisB()) - baseValue;
        amplitude *= 0.5F;
        baseValue += amplitude;
        return 0;
    }

    @Override
    public final int update(float dt) {
        if (getActor().isActive() == false) return 0;
        // A zero or negative dt leaves the position unchanged.
        if (dt > 0.0F) {
            currentAngle = computeAngle(dt) + phaseOffset;
            if (hasFlag(262144) != false) {
                getActor().setAxisA(baseValue + ((float) Math.sin(currentAngle * Utils.DEG_TO_RAD) * amplitude));
            } else {
                getActor().setAxisB(baseValue + ((float) Math.sin(currentAngle * Utils.DEG_TO_RAD) * amplitude));
            }
        }
        return 0;
    }

    public final OrbitingSprite init(int aId) {
        super.setType(aId);
        return this;
    }

    /**
     * The wave table for angleStep is found or created once, then cached.
     */
    public final float computeAngle(float dt) {
        Data wt = waveTable;
        if (wt == null) {
            wt = Data.find(angleStep);
            waveTable = wt;
            if (wt == null) {
                wt = new Data();
                wt.init(angleStep);
                waveTable = wt;
            }
        }

        waveTable.advance(dt);
        wt = waveTable;

        return wt.angle;
    }

    public final int setup(Action aTarget, float aRadius, float aAngle, float aDelay, int aMode) {
        attachTo(aTarget, 16, aMode, 0);
        if (isDone()) return 0;
        // aAngle 2 gives angleStep 180. With aDelay 0.5, phaseOffset is then 90 degrees.
        angleStep = 360.0F / aAngle;
        phaseOffset = ((aDelay / aAngle) * 360.0F);
        baseValue = aRadius;

        return 0;
    }

    /**
     * Leaves the axis at baseValue + amplitude, the peak of the swing.
     */
    @Override
    public final int release() {
        if (isDone()) return 0;
        super.release();
        if (hasFlag(262144) != false) {
            getActor().setAxisA(baseValue + amplitude);
        } else {
            getActor().setAxisB(baseValue + amplitude);
        }
        return 0;
    }
}
