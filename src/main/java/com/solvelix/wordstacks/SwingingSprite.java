/*
 * Rocks a widget's rotation back and forth as a pooled, timed effect. create takes an instance
 * from pool slot 131, and launch attaches it to the node's gesture holder after the delay. start
 * saves the rotation and issues the first move. Each update waits for the running move to end
 * before issuing the next one, and finish puts the saved rotation back.
 */
package com.solvelix.wordstacks;

class SwingingSprite extends Holder {
    public static SwingingSprite create(Widget node, int bounces, float speed, float duration, int delay) {
        // A null or disposed node gets no effect, and null is returned.
        if(node != null && !node.isDisposed()) {
            SwingingSprite sprite = Utils.castOrNull(SwingingSprite.class, SwingingSprite.obtain());
            sprite.launch(node.getGesture(), bounces, speed, duration, delay);
            return sprite;
        } else {
            return null;
        }
    }

    // reuses a pooled instance when one is free
    public static Object obtain() {
        Pool pool = SlotRegistry.slot(131);
        return pool.size() > 0?pool.pop():(new SwingingSprite()).withFlags(131);
    }

    SwingingSprite() {
        this.maxBounces = 0;
        this.bounceCount = 0;
        this.speed = 0.0F;
        this.step = 0.0F;
        this.phase = 0;
        this.savedY = 0.0F;
    }

    int maxBounces;
    int bounceCount;
    float speed;
    float step;
    int phase;
    float savedY;
    @Override
    public final int update(float delta) {
        // While the previous move is still running, the phase does not advance.
        if(this.hasActiveChild(0, true)) {
            return 0;
        } else {
            ++this.phase;
            // Phase 5 closes a bounce: the count rises, the effect finishes once it reaches
            // maxBounces, and with flag 131072 the speed shrinks to 66% per bounce (10, 6.6,
            // 4.36).
            if(this.phase == 5) {
                if(this.maxBounces > 0) {
                    ++this.bounceCount;
                    if(this.bounceCount >= this.maxBounces) {
                        this.setFinished(true);
                        return 0;
                    }

                    if(this.hasFlag(131072)) {
                        this.speed *= 0.66F;
                    }
                }

                this.phase = 1;
            }

            // The phases alternate move direction +, -, -, +, each move taking step.
            switch(this.phase) {
                case 1:
                    TimedMoveEffect.createFor(this, this.speed, this.step, 16);
                    break;
                case 2:
                    TimedMoveEffect.createFor(this, -this.speed, this.step, 8);
                    break;
                case 3:
                    TimedMoveEffect.createFor(this, -this.speed, this.step, 16);
                    break;
                case 4:
                    TimedMoveEffect.createFor(this, this.speed, this.step, 8);
                    break;
            }

            return 0;
        }
    }

    public final int launch(Holder target, int bounces, float speed, float duration, int delay) {
        this.attach(target, 64, delay, 0);
        if(this.isFinished()) {
            return 0;
        } else {
            this.maxBounces = bounces;
            this.bounceCount = 0;
            // Flag 65536 sets maxBounces to -1, so update never counts bounces and the swing does
            // not end on its own.
            if(this.hasFlag(65536)) {
                this.maxBounces = -1;
            }

            if(this.maxBounces == 0) {
                this.setFinished(true);
                return 0;
            } else {
                // With duration 1.2 and 3 bounces, step is 1.2 / 12 = 0.1; a bounce count below 1
                // is treated as 1.
                this.speed = speed;
                // each bounce is made of four moves
                this.step = duration / (Math.max(bounces, 1) * 4.0F);
                return 0;
            }
        }
    }

    public final SwingingSprite withFlags(int type) {
        super.setKind(type);
        return this;
    }

    @Override
    public final int reset() {
        // Every per-run field is cleared so a reused pooled instance starts from phase 0.
        this.phase = 0;
        this.maxBounces = 0;
        this.bounceCount = 0;
        this.step = 0.0F;
        this.speed = 0.0F;
        this.savedY = 0.0F;
        return 0;
    }

    @Override
    public final int start() {
        this.phase = 1;
        // The starting rotation is saved so finish can restore it.
        this.savedY = this.getTarget().getRotation();
        TimedMoveEffect.createFor(this, this.speed, this.step, 8);
        return 0;
    }

    @Override
    public final int finish() {
        // A second finish is ignored, so the rotation is restored only once.
        if(this.isFinished()) {
            return 0;
        } else {
            super.finish();
            this.getTarget().setRotation(this.savedY);
            return 0;
        }
    }
}
