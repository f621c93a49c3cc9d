/*
 * Holds pooled sprites in stacks, one per layer number, with activeCount capped by capacity.
 * obtainSprite creates a layer's stack on first use. update advances every sprite, runs the
 * emitter hooks and releases finished sprites only after the walk. draw renders all layers with
 * the current render tint and applies any pending scroll once.
 */
package com.solvelix.wordstacks;

class SpriteLayer {
    /**
     * Starts at 0, so obtainSprite returns null until setCapacity raises it, and reset sets it
     * back to 0.
     */
    int capacity = 0;
    int activeCount = 0;
    LayerMap layers;
    /**
     * Deltas from addScrollX and addScrollY. The next draw adds them to each sprite's position and
     * then zeroes them, so each delta is applied only once.
     */
    float scrollX;
    float scrollY;
    boolean scrolled;

    SpriteLayer() {
        LayerMap m = new LayerMap();
        m.enableChecks();
        layers = m;
        scrollX = 0.0f;
        scrollY = 0.0f;
        scrolled = false;
    }

    public final SpriteLayer reset(AnimationNode e) {
        capacity = 0;
        return this;
    }

    public final int getActiveCount() {
        return activeCount;
    }

    public final PooledSprite2 obtainSprite(int layer) {
        int count = activeCount;
        if (count >= capacity)
            return null;
        // Only release and clear lower this count again.
        activeCount = count + 1;
        StateStack list = layers.get(layer);
        if (list == null) {
            list = new StateStack();
            list.self();
            StateStack.ensureShared();
            layers.put(layer, list);
        }
        PooledSprite2 s = PooledSprite2.obtain();
        s.attachment = list.push(s);
        return s;
    }

    public final int addScrollX(float dx) {
        scrollX += dx;
        scrolled = true;
        return 0;
    }

    public final int addScrollY(float dy) {
        scrollY += dy;
        scrolled = true;
        return 0;
    }

    public final int setCapacity(int v) {
        capacity = v;
        return 0;
    }

    public final void release(PooledSprite2 s) {
        // Undoes the increment made by obtainSprite.
        activeCount--;
        s.recycle();
    }

    public final void draw() {
        float[] tint = RenderState.getColor();
        float alpha = RenderState.getBlue();
        int blendMode = RenderState.getFlags();

        float cr = 1.0f, cg = 1.0f, cb = 1.0f;
        boolean hasTint = false;
        // When all three channels are 255 there is no tint and the factors stay 1. Otherwise each
        // channel is scaled to the 0..1 range, so 128 becomes about 0.502.
        if (tint[0] < 255.0f || tint[1] < 255.0f || tint[2] < 255.0f) {
            hasTint = true;
            cr = tint[0] / 255.0f;
            cg = tint[1] / 255.0f;
            cb = tint[2] / 255.0f;
        }

        for (LinkedNodeIterator it = layers.values().iterator(); it.hasNext();) {
            StateStack list = it.next();
            for (NodeIterator3 it2 = list.snapshot(); it2.hasNext();) {
                PooledSprite2 s = it2.next();
                if (scrolled) {
                    s.posX += scrollX;
                    s.posY += scrollY;
                }
                s.draw(hasTint, cr, cg, cb, alpha);
            }
        }

        // Restore the render state the sprites may have changed.
        RenderState.setColor(tint[0], tint[1], tint[2]);
        RenderState.setBlue(alpha);
        RenderState.setFlags(blendMode);

        if (scrolled) {
            scrollX = 0.0f;
            scrollY = 0.0f;
            scrolled = false;
        }
    }

    public final void clear() {
        activeCount = 0;
        for (LinkedNodeIterator it = layers.values().iterator(); it.hasNext();) {
            StateStack list = it.next();
            while (list.hasMore()) {
                // The loop relies on recycle taking the top sprite off its stack, or hasMore would
                // stay true.
                list.peekTop().recycle();
            }
        }
        scrollX = 0.0f;
        scrollY = 0.0f;
        scrolled = false;
    }

    public final void update(float dt, float x, float y) {
        for (LinkedNodeIterator it = layers.values().iterator(); it.hasNext();) {
            StateStack list = it.next();
            for (NodeIterator3 it2 = list.snapshot(); it2.hasNext();) {
                PooledSprite2 s = it2.next();
                s.update(dt, x, y);
                // A finished sprite triggers its death emitter's initial spawn and is set aside. A
                // live sprite lets its sub-emitter advance it.
                if (s.finished) {
                    ParticleEmitter de = s.sprite.deathEmitter;
                    if (de != null) {
                        de.spawnInitial(this, s);
                    }
                    recycleStack.push(s);
                } else {
                    ParticleEmitter se = s.sprite.subEmitter;
                    if (se != null) {
                        se.updateParticle(this, s, dt);
                    }
                }
            }
        }
        // Finished sprites are released only after iteration is done.
        while (recycleStack.hasItems()) {
            PooledSprite2 s = recycleStack.pop();
            release(s);
        }
    }

    static PooledSprite2Stack recycleStack;
}
