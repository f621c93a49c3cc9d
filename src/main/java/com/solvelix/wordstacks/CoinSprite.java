/*
 * Builds a pooled action that starts a SteerToPointAction on its target with an offset along one
 * axis. obtain takes an instance from pool slot 110, or makes a new one of kind 110, and configure
 * attaches it to the widget's gesture and stores the speed and two base values. start then picks
 * the offset direction from flags, and update marks the action finished once no child is active.
 */
package com.solvelix.wordstacks;

class CoinSprite extends Holder {
    float speed = 0.0f;
    float baseX = 0.0f;
    float baseY = 0.0f;

    public static CoinSprite obtain(Widget targetWidget, float stepSpeed, float startDelay, float animDuration, int direction) {
        // A null or disposed widget gives null, so callers must check the result before using it.
        if (targetWidget == null || targetWidget.isDisposed()) {
            return null;
        } else {
            CoinSprite coinSprite = Utils.castOrNull(CoinSprite.class,
                    CoinSprite.acquireFromPool());
            coinSprite.configure(targetWidget.getGesture(),
                    stepSpeed,
                    startDelay,
                    animDuration,
                    direction);
            return coinSprite;
        }
    }

    public static Object acquireFromPool() {
        Pool nodeFadeInPool = SlotRegistry.slot(110);
        // Reuses a pooled instance when slot 110 holds one; otherwise a new one is tagged with
        // kind 110, the same number as the slot.
        if (nodeFadeInPool.size() > 0) {
            return nodeFadeInPool.pop();
        } else {
            CoinSprite coinSprite = new CoinSprite();
            coinSprite.initWithType(110);
            return coinSprite;
        }
    }

    @Override
    public final int start() {
        float xOffset, yOffset;
        // Flags are tested in order, so the first set flag wins: 65536 gives +speed on Y, 262144
        // gives -speed on X, 524288 gives +speed on X, and none of them gives -speed on Y. For
        // example, speed 5 with only 262144 set gives the offset (-5, 0).
        if (!hasFlag(65536)) {
            if (!hasFlag(256 * 1024)) {
                if (!hasFlag(512 * 1024)) {
                    xOffset = 0;
                    yOffset = -this.speed;
                } else {
                    xOffset = this.speed;
                    yOffset = 0;
                }
            } else {
                xOffset = -this.speed;
                yOffset = 0;
            }
        } else {
            xOffset = 0;
            yOffset = this.speed;
        }
        SteerToPointAction.obtain(this, getTarget().getPosX(), getTarget().getPosY(), this.baseX,
                xOffset, yOffset, 0.1f, this.baseY, 1);
        return 0;
    }

    @Override
    public final int update(float dt) {
        // The action stays running while hasActiveChild reports an active child, and finishes on
        // the first update that finds none.
        if (!hasActiveChild(0, true)) {
            setFinished(true);
        }
        return 0;
    }

    public final CoinSprite initWithType(int type) {
        super.setKind(type);
        return this;
    }

    public final int configure(Holder targetAction, float speed, float startDelay, float animDuration, int direction) {
        attach(targetAction, 512, direction, 0);
        // attach can leave the action already finished, and the motion values are stored only when
        // it is still running.
        if (!isFinished()) {
            this.speed = speed;
            this.baseX = startDelay;
            this.baseY = animDuration;
        }
        return 0;
    }
}
