/*
 * Pooled action that scales a widget, first setting a hidden widget to zero scale and making it
 * visible. create takes an instance from pool slot 128 or builds one, binds it to the widget's
 * gesture through setAnchor, and stores the time value. start then passes 1.0, 1.0 and that value
 * to a MoveTween, and update marks the action finished once it has no active child.
 */
package com.solvelix.wordstacks;

class ScaleActor extends Holder
{
    /**
     * Tween time for start. setAnchor keeps it only when attach leaves the action unfinished, and
     * start reduces it for a target that is already visible.
     */
    float scale;
    
    public ScaleActor() {
        this.scale = 0.0f;
    }
    
    public final ScaleActor initPool(final int poolSize) {
        super.setKind(poolSize);
        return this;
    }
    
    @Override
    public final int update(final float n) {
        // Finishes the action as soon as hasActiveChild finds no active child; the method returns
        // 0 in every case.
        if (!this.hasActiveChild(0, true)) {
            this.setFinished(true);
        }
        return 0;
    }
    
    public static Object obtainInstance() {
        final Pool slot = SlotRegistry.slot(128);
        if (slot.size() > 0) {
            return slot.pop();
        }
        final ScaleActor scaleActor = new ScaleActor();
        scaleActor.initPool(128);
        return scaleActor;
    }
    
    public final int setAnchor(final Holder action, final float scale, final int n) {
        super.attach(action, 8, n, 1);
        if (this.isFinished()) {
            return 0;
        }
        this.scale = scale;
        return 0;
    }
    
    public static ScaleActor create(final Widget widget, final float n, final int n2) {
        // Yields null for a missing or disposed widget, so callers must check the result.
        if (widget != null && !widget.isDisposed()) {
            final ScaleActor castOrNull = Utils.<ScaleActor>castOrNull(ScaleActor.class, obtainInstance());
            castOrNull.setAnchor(widget.getGesture(), n, n2);
            return castOrNull;
        }
        return null;
    }
    
    @Override
    public final int start() {
        final Widget target = this.getTarget();
        // A hidden target is shown starting from zero scale. For a visible target, the duration is
        // reduced by how much of its full scale is already reached.
        if (!target.isVisible()) {
            target.setScale(0.0f, 0.0f);
            target.setVisible(true);
        }
        else {
            final float width = target.getScaleX();
            final float height = target.getScaleY();
            this.scale *= MathUtil.absFloat(1.0f - Utils.pick(width < height, width, height));
        }
        MoveTween.create(this, 1.0f, 1.0f, this.scale, this.getFlags());
        return 0;
    }
}
