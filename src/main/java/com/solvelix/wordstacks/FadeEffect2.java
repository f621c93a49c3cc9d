/*
 * Pooled effect that attaches to a widget's gesture holder, starts a MoveTween on itself and marks
 * itself finished once it has no active child. Instances come from pool slot 128, and create
 * returns null for a null or disposed target.
 */
package com.solvelix.wordstacks;

class FadeEffect2
    extends Holder {

    public static FadeEffect2 create(Widget target, float alpha, int group) {
        if (target == null || target.isDisposed()) { return null; }
        else {
            FadeEffect2 menu = Utils.castOrNull(FadeEffect2.class, obtain());
            menu.attachTo(target.getGesture(), alpha, group);
            return menu;
        }
    }

    public static Object obtain() {

        Pool list = SlotRegistry.slot(128);
        if (list.size() > 0) { return list.pop(); }
        return new FadeEffect2().setId(128);
    }

    @Override
    public final int start() {

        Widget h = getTarget();
        // A hidden target is shrunk to zero scale before it is shown, so it grows in from nothing;
        // a visible target keeps its scale, and alpha is multiplied by one minus one of its two
        // scales.
        if (!h.isVisible()) { h.setScale(0.0f, 0.0f); h.setVisible(true); }
        else {
            float scaleX = h.getScaleX();
            float scaleY = h.getScaleY();
            float remaining = 1.0f - Utils.pick(scaleX < scaleY, scaleX, scaleY);
            alpha *= MathUtil.absFloat(remaining);
        }
        MoveTween.create(this, 1.0f, 1.0f, alpha, getFlags());
        return 0;
    }

    @Override
    public final int update(float dt) { // override

        if (!hasActiveChild(0, true)) { setFinished(true); }

        return 0;
    }

    public final int attachTo(Holder h, float alpha, int group) {

        attach(h, 8, group, 1);
        if (isFinished()) { return 0; }
        this.alpha = alpha;

        return 0;
    }

    public final FadeEffect2 setId(int id) { super.setKind(id); return this; }

    // State
    float alpha = 0.0f;
}
