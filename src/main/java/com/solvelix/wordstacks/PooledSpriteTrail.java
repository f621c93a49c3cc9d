/*
 * Instances are pooled in slot 115, or created and tagged with kind 115, and setup attaches one to
 * a target widget's gesture holder. Each update waits until no child action is running, then adds
 * one MoveAction leg. The legs alternate between pivot minus offset and pivot plus offset,
 * switched by the toggled flag. reset clears every field except halfPending, which setup sets
 * again.
 */
package com.solvelix.wordstacks;

/**
 * Pooled action that swings its target back and forth around its sampled pivot by
 * (offsetX, offsetY), then settles on that pivot.
 */
class PooledSpriteTrail extends Holder {
    
    boolean toggled = false;
    boolean halfPending = false;
    int maxCount = 0;
    int count = 0;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float size = 0.0f;
    int mode = 0;
    float posX = 0.0f;
    float posY = 0.0f;
    
    public static PooledSpriteTrail create(final Widget target, final int maxCount, final float x, final float y, final float size, final int mode) {
        // Returns null for a missing or disposed target, so callers must check the result.
        if (target == null || target.isDisposed()) {
            return null;
        }
        final PooledSpriteTrail trail = Utils.castOrNull(PooledSpriteTrail.class, obtainFromPool());
        trail.setup(target.getGesture(), maxCount, x, y, size, mode);
        return trail;
    }
    
    public static Object obtainFromPool() {
        // Reuses a pooled instance when slot 115 holds one. Otherwise it builds a fresh one tagged
        // with the same kind.
        final Pool pool = SlotRegistry.slot(115);
        if (pool.size() > 0) {
            return pool.pop();
        }
        final PooledSpriteTrail trail = new PooledSpriteTrail();
        trail.initType(115);
        return trail;
    }
    
    @Override
    public final int reset() {
        this.toggled = false;
        this.maxCount = 0;
        this.count = 0;
        this.size = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.posX = 0.0f;
        this.posY = 0.0f;
        this.mode = 0;
        return 0;
    }
    
    @Override
    public final int start() {
        // The sampled anchor is the pivot that every leg is measured from and the point that
        // finish restores.
        this.posX = this.getTarget().getAnchorX();
        this.posY = this.getTarget().getAnchorY();
        return 0;
    }
    
    @Override
    public final int update(final float fDeltaTime) {
        // A new leg starts only after the previous MoveAction child has ended, so each call adds
        // at most one leg.
        if (!this.hasActiveChild(0, true)) {
            if (this.toggled) {
                // Example with maxCount 2: the legs go to minus offset, plus offset, minus offset,
                // then back to the pivot at half size, and the next idle update ends the action.
                // With maxCount 0 the count never ends it.
                if (this.maxCount > 0 && this.count == this.maxCount) {
                    this.finish();
                }
                else {
                    // The first leg starts at the pivot rather than the far side, so it uses half
                    // the size.
                    if (this.halfPending) {
                        MoveAction.create(this, this.posX - this.offsetX, this.posY - this.offsetY, this.size / 2.0f, this.mode);
                        this.halfPending = false;
                    }
                    else {
                        MoveAction.create(this, this.posX - this.offsetX, this.posY - this.offsetY, this.size, this.mode);
                    }
                    this.toggled = false;
                }
            }
            else {
                final int current = ++this.count;
                if (this.maxCount > 0 && current == this.maxCount) {
                    MoveAction.create(this, this.posX, this.posY, this.size / 2.0f, this.mode);
                }
                else {
                    MoveAction.create(this, this.posX + this.offsetX, this.posY + this.offsetY, this.size, this.mode);
                }
                this.toggled = true;
            }
        }
        return 0;
    }
    
    public final PooledSpriteTrail initType(final int iPoolIndex) {
        super.setKind(iPoolIndex);
        return this;
    }
    
    public final int setup(final Holder target, final int iCount, final float offsetX, final float offsetY, final float size, final int iMode) {
        this.attach(target, 128, iMode, 0);
        // If attach leaves the action finished, no swing is configured and the fields keep their
        // cleared values.
        if (this.isFinished()) {
            return 0;
        }
        this.toggled = true;
        this.halfPending = true;
        this.maxCount = iCount;
        this.count = 0;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
        // Flag 131072 forces mode 2, and flag 65536 clears maxCount, which makes the swing
        // unbounded.
        if (this.hasFlag(131072)) {
            this.mode = 2;
        }
        if (this.hasFlag(65536)) {
            this.maxCount = 0;
        }
        return 0;
    }
    
    @Override
    public final int finish() {
        // The guard keeps a second finish from running the parent finish and the anchor reset
        // again.
        if (this.isFinished()) {
            return 0;
        }
        super.finish();
        // Snaps the target back to the sampled pivot.
        this.getTarget().setAnchor(this.posX, this.posY);
        return 0;
    }
}
