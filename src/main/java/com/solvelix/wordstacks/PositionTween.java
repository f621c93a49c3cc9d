/*
 * Pooled action that moves a widget's four margins from their values at start to the values given
 * at creation. It runs over duration seconds with easing and snaps to the given values at the end.
 */
package com.solvelix.wordstacks;

class PositionTween extends Holder {
    float duration = 0.0f;
    float startX = 0.0f;
    float startY = 0.0f;
    float startZ = 0.0f;
    float startW = 0.0f;
    float remaining = 0.0f;
    float deltaX = 0.0f;
    float deltaY = 0.0f;
    float deltaZ = 0.0f;
    float deltaW = 0.0f;

    public static PositionTween create(Widget target, float x, float y, float z, float w, float duration, int loopMode) {
        if (target == null || target.isDisposed()) {
            return null;
        }
        PositionTween action = Utils.castOrNull(PositionTween.class, obtain());
        action.init(target.getGesture(), x, y, z, w, duration, loopMode);
        return action;
    }

    /**
     * Reuses an instance from pool slot 125 when one is available; otherwise creates one and tags
     * it with that slot.
     */
    public static Object obtain() {
        Pool slot = SlotRegistry.slot(125);
        if (slot.size() > 0) {
            return slot.pop();
        }
        PositionTween action = new PositionTween();
        action.initType(125);
        return action;
    }

    @Override
    public final int reset() {
        // Clears progress and deltas for reuse. The given margins and duration are overwritten by
        // the next init.
        remaining = 0.0f;
        deltaX = 0.0f;
        deltaY = 0.0f;
        deltaZ = 0.0f;
        deltaW = 0.0f;
        return 0;
    }

    @Override
    public final int finish() {
        if (isFinished()) {
            return 0;
        }
        super.finish();
        // Flag 1 makes an early finish snap straight to the given margins.
        if (hasFlag(1)) {
            getTarget().setMargins(startX, startY, startZ, startW);
        }
        return 0;
    }

    @Override
    public final int start() {
        // A zero or negative duration applies the margins at once, which also keeps update from
        // dividing by zero.
        if (duration <= 0.0f) {
            getTarget().setMargins(startX, startY, startZ, startW);
            setFinished(true);
            return 0;
        }
        // Each delta is the current margin minus the given value, taken in the order left, bottom,
        // right, top.
        deltaX = getTarget().getMarginLeft() - startX;
        deltaY = getTarget().getMarginBottom() - startY;
        deltaZ = getTarget().getMarginRight() - startZ;
        deltaW = getTarget().getMarginTop() - startW;
        remaining = duration;
        return 0;
    }

    @Override
    public final int update(float dt) {
        remaining -= dt;
        if (remaining <= 0.0f) {
            getTarget().setMargins(startX, startY, startZ, startW);
            setFinished(true);
            return 0;
        }
        // The blend factor is ease of the time left as a fraction, remaining / duration, so as
        // that fraction shrinks toward 0 each margin nears its given value. For example, left
        // moving from 40 to 10 sits at 10 + 30 * ease(0.5) halfway.
        float eased = ease(remaining / duration);
        getTarget().setMargins(startX + deltaX * eased, startY + deltaY * eased,
                startZ + deltaZ * eased, startW + deltaW * eased);
        return 0;
    }

    public final PositionTween initType(int slotIndex) {
        super.setKind(slotIndex);
        return this;
    }

    public final int init(Holder target, float x, float y, float z, float w, float duration, int loopMode) {
        // If attach leaves the action already finished, the margins and duration keep their old
        // values.
        attach(target, 256, loopMode, 0);
        if (isFinished()) {
            return 0;
        }
        this.duration = duration;
        startX = x;
        startY = y;
        startZ = z;
        startW = w;
        return 0;
    }
}
