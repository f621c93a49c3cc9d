package com.solvelix.wordstacks;

class ScaleActor extends Action
{
    float scale;
    
    public ScaleActor() {
        this.scale = 0.0f;
    }
    
    public final ScaleActor initPool(final int poolSize) {
        super.setPoolSize(poolSize);
        return this;
    }
    
    @Override
    public final int update(final float n) {
        if (!this.isRunning(0, true)) {
            this.finish(true);
        }
        return 0;
    }
    
    /**
     * A pooled instance from slot 128 is reused when available; otherwise a new one is sized for
     * that pool.
     */
    public static Object obtainInstance() {
        final Pool slot = SlotRegistry.slot(128);
        if (slot.getCount() > 0) {
            return slot.acquire();
        }
        final ScaleActor scaleActor = new ScaleActor();
        scaleActor.initPool(128);
        return scaleActor;
    }
    
    public final int setAnchor(final Action action, final float scale, final int n) {
        super.setup(action, 8, n, 1);
        // setup may finish the action immediately, and in that case the scale is not stored.
        if (this.isFinished()) {
            return 0;
        }
        this.scale = scale;
        return 0;
    }
    
    /**
     * Returns null for a null or removed widget, so callers must check.
     */
    public static ScaleActor create(final Widget widget, final float n, final int n2) {
        if (widget != null && !widget.isDetached()) {
            final ScaleActor castOrNull = Utils.<ScaleActor>castOrNull(ScaleActor.class, obtainInstance());
            castOrNull.setAnchor(widget.getActor(), n, n2);
            return castOrNull;
        }
        return null;
    }
    
    @Override
    public final int onAnimate() {
        final Widget target = this.getTarget();
        // A target without bounds is moved to the origin with layout enabled, and its scale is
        // left unchanged.
        if (!target.hasBounds()) {
            target.setPosition(0.0f, 0.0f);
            target.setLayoutEnabled(true);
        }
        else {
            final float width = target.getWidth();
            final float height = target.getHeight();
            this.scale *= MathUtil.absFloat(1.0f - Choosers.chooseFloat(width < height, width, height));
        }
        MoveTo.create(this, 1.0f, 1.0f, this.scale, this.getType());
        return 0;
    }
}
