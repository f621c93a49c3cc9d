/*
 * Pooled rectangle widget built from two corner points. create takes an instance from registry
 * slot 8, or makes one registered to slot 8, and runs setup. setup configures the node, applies
 * the corners through setBounds and sets the layer depth. onRender fills the rectangle, swapping
 * the vertical arguments when the corners are flipped.
 */
package com.solvelix.wordstacks;

class PooledWidget extends Widget {
    boolean flipped = false;

    public static Object obtainFromPool() {
        Pool pool = SlotRegistry.slot(8);
        if (pool.size() > 0) {
            return pool.pop();
        }
        PooledWidget sprite = new PooledWidget();
        sprite.init(8);
        return sprite;
    }

    public final PooledWidget init(int i) {
        super.setupIndex(i);
        return this;
    }

    public final int setup(Widget widget, int i, float f, float f2, float f3, float f4, int i2) {
        super.configureNode(widget, i, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        setBounds(f, f2, f3, f4);
        setLayerDepth(i2);
        return 0;
    }

    /**
     * The position is the smaller coordinate on each axis, truncated to int; the size is the
     * absolute difference. Equal coordinates count as not less, so they take the second branch.
     * flipped is set only when exactly one axis is reversed. Example: (10,20) to (30,5) gives
     * position (10,5), size 20 by 15, one reversal, so flipped is true.
     */
    public final int setBounds(float f, float f2, float f3, float f4) {
        int i;
        int i2;
        int i3 = 0;
        if (f < f3) {
            i = (int) f;
        } else {
            i = (int) f3;
            i3 = 1;
        }
        if (f2 < f4) {
            i2 = (int) f2;
        } else {
            i2 = (int) f4;
            i3++;
        }
        setPosition(i, i2);
        setSize(MathUtil.absFloat(f - f3), MathUtil.absFloat(f2 - f4));
        if (i3 == 1) {
            this.flipped = true;
        } else {
            this.flipped = false;
        }
        return 0;
    }

    @Override
    public final int onRelease() {
        // Clears flipped so a reused instance does not keep the previous orientation.
        this.flipped = false;
        return 0;
    }

    @Override
    public final int onRender() {
        if (this.flipped) {
            RenderState.fillRect(0.0f, getHeight(), getWidth(), 0.0f);
            return 0;
        }
        RenderState.fillRect(0.0f, 0.0f, getWidth(), getHeight());
        return 0;
    }

    public static PooledWidget create(Widget widget, int i, float f, float f2, float f3, float f4, int i2) {
        Object obtain = obtainFromPool();
        // obtainFromPool returns Object, so the result is cast back before setup.
        PooledWidget sprite = Utils.castOrNull(PooledWidget.class, obtain);
        sprite.setup(widget, i, f, f2, f3, f4, i2);
        return sprite;
    }
}
