/*
 * Pooled action that moves its target around its start position for a fixed time. setup binds it
 * to an action and stores radius, segments and duration; start records the origin; each update
 * advances elapsed and places the target on a sine and cosine path whose amplitude is eased in and
 * out. Once elapsed passes duration, or finish runs, the target returns to its origin, and reset
 * zeroes the state for reuse.
 */
package com.solvelix.wordstacks;

class OrbitEffect extends Holder {

    float segments = 0.0f;
    float angleStep = 0.0f;
    float radius = 0.0f;
    float duration = 0.0f;
    float elapsed = 0.0f;
    float originX = 0.0f;
    float originY = 0.0f;

    public static OrbitEffect create(Widget target, float radius, float segments, float duration, int options) {
        // Returns null for a missing or disposed target.
        if (target != null && !target.isDisposed()) {
            OrbitEffect a = Utils.castOrNull(OrbitEffect.class, obtain());
            a.setup(target.getGesture(), radius, segments, duration, options);
            return a;
        }
        return null;
    }

    public static Object obtain() {
        Pool pool = SlotRegistry.slot(132);
        // Reuses the object on top of pool slot 132 when it is an OrbitEffect; any other popped
        // object is left out and a new one is made.
        if (pool.size() > 0) {
            Object pooled = pool.pop();
            if (pooled instanceof OrbitEffect) return pooled;
        }
        OrbitEffect obj = new OrbitEffect();
        obj.init(132);
        return obj;
    }

    public final int setup(Holder action, float radius, float segments, float duration, int options) {
        attach(action, 8, options, 0);
        // If the attach finished the action, the parameters are not stored.
        if (isFinished()) return 0;
        this.segments = segments;
        // Degrees covered per unit of elapsed time: segments 4 gives 90, a full turn every 4
        // units.
        angleStep = 360.0f / segments;
        this.radius = radius;
        this.duration = duration;
        return 0;
    }

    @Override
    public final int start() {
        originX = getTarget().getPosX();
        originY = getTarget().getPosY();
        return 0;
    }

    @Override
    public final int reset() {
        elapsed = 0.0f;
        segments = 0.0f;
        angleStep = 0.0f;
        radius = 0.0f;
        duration = 0.0f;
        return 0;
    }

    @Override
    public final int update(float deltaTime) {
        // A hidden target neither moves nor adds to elapsed.
        if (!getTarget().isVisible()) return 0;
        float magicFactor = 1.0f;
        if (deltaTime > 0.0f) {
            elapsed += deltaTime;
            // Ramp the amplitude up over the first half segment and down over the last.
            float timeToRamp = segments / 2.0f;
            if (elapsed < timeToRamp) magicFactor = elapsed / timeToRamp;
            timeToRamp = segments / 2.0f;
            // Example: segments 4 and duration 10 give factor 0.5 at elapsed 1 and again at
            // elapsed 9, and 1 in between.
            if (duration - elapsed < timeToRamp) magicFactor = (duration - elapsed) / timeToRamp;
            float nextY;
            // With flag 65536 both axes use sin, so the target moves back and forth along a
            // diagonal; otherwise cos and sin trace a circle of radius minus one.
            if (hasFlag(65536)) nextY = originY + magicFactor * (float) Math.sin((double) (elapsed * angleStep * Utils.DEG_TO_RAD)) * (radius - 1.0f);
            else nextY = originY + magicFactor * (float) Math.cos((double) (elapsed * angleStep * Utils.DEG_TO_RAD)) * (radius - 1.0f);
            float nextX = originX + magicFactor * (float) Math.sin((double) (elapsed * angleStep * Utils.DEG_TO_RAD)) * (radius - 1.0f);
            getTarget().setPosition(nextX, nextY);
        }
        // Only a positive duration ends the effect here; the target is set back to its origin
        // first.
        if (duration > 0.0f && elapsed > duration && !isFinished()) {
            getTarget().setPosX(originX);
            getTarget().setPosY(originY);
            setFinished(true);
        }
        return 0;
    }

    public final OrbitEffect init(int id) {
        super.setKind(id);
        return this;
    }

    @Override
    public final int finish() {
        // An action that is already finished is left alone, so the origin is not written twice.
        if (isFinished()) return 0;
        super.finish();
        getTarget().setPosX(originX);
        getTarget().setPosY(originY);
        return 0;
    }
}
