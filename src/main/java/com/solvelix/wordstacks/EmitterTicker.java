/*
 * Drives a ParticleEmitter for one SpriteLayer: bind() stores both and snapshot() copies the
 * emitter's delay, duration and initial count into the countdown fields. update() then waits out
 * the delay, spends the duration, and emits whole particles from a fractional running count.
 * getState() reads the same fields and returns 1 while delaying or still spawning and 0 once
 * disabled, timed out or the one-shot burst is spent.
 */
package com.solvelix.wordstacks;

class EmitterTicker
{
    SpriteLayer node;
    ParticleEmitter emitter;
    float lifetime;
    float timer;
    /**
     * Fractional particles owed; it starts at initialCount, so the first spawning update emits
     * that burst, and each update adds rate * dt.
     */
    float spawnRemainder;

    public final EmitterTicker attach(SpriteLayer in_node, ParticleEmitter in_emitter) {
        this.bind(in_node, in_emitter);
        return this;
    }

    public final int detach()
    {
        this.node = null;
        this.emitter.releaseTexture();

        return 0;
    }

    public final EmitterTicker bind(SpriteLayer in_node, ParticleEmitter in_emitter) {
        this.node = in_node;
        this.emitter = in_emitter;
        in_emitter.resetTexture();
        this.snapshot();
        return this;
    }

    public final int getState() {
        if (this.emitter.seoEnabled) return 0;

        // still waiting out the initial delay
        if (this.emitter.delay > 0.0f && this.lifetime > 0.0f) return 1;

        if (this.emitter.duration > 0.0f && this.timer <= 0.0f)
            return 0;

        // one-shot (rate <= 0): done once spawnRemainder has consumed its initial count below 1.
        return (this.emitter.rate <= 0.0f && this.spawnRemainder < 1.0f) ? 0 : 1;
    }

    public final boolean isActive() {
        return this.emitter.isTextureReady();
    }

    public final int snapshot() {
        this.lifetime = this.emitter.delay;
        this.timer = this.emitter.duration;
        this.spawnRemainder = this.emitter.initialCount;
        return 0;
    }

    public final int update(float dt, float rot_deg, float rot_ax_off, float rot_ay_off) {
        if (this.emitter.seoEnabled || !this.emitter.isTextureReady()) {
            return 0;
        }

        float rotation_deg = rot_deg * 0.017453292F; // degrees -> radians

        float updated_dt;

        // phase 1: initial delay
        if (this.emitter.delay > 0.0f && this.lifetime > 0.0f) {
            this.lifetime -= dt;
            if (this.lifetime >= 0.0f) {
                return 0;
            }
            // Example: delay 0.5 with two updates of 0.3 leaves lifetime at 0.2, then -0.1, so the
            // second update spawns against 0.1 s; lifetime stays negative, which skips this phase
            // from then on.
            updated_dt = -this.lifetime; // leftover dt past the delay, spawn against it
        } else {
            updated_dt = dt;
        }

        // phase 2: stop spawning once the duration has run out
        if (this.emitter.duration > 0.0f) {
            float remaining = this.timer;

            if (remaining <= 0.0f) {
                return 0;
            }

            // Clamp to what is left: timer 0.05 with updated_dt 0.1 spawns for 0.05 s and sets
            // timer to 0, so later updates return early.
            if (remaining < updated_dt) {
                this.timer = 0.0f;
                updated_dt = remaining;
            } else {
                this.timer = remaining - updated_dt;
            }
        }

        // spawn whole particles, keep the fraction for the next update
        this.spawnRemainder += this.emitter.rate * updated_dt;
        // Truncating cast: rate 25 over 0.1 s on top of a 0.3 remainder gives 2.8, so 2 are
        // emitted and 0.8 is kept.
        int count_to_add = (int)this.spawnRemainder;

        if (count_to_add > 0) {
            ParticleEmitter em = this.emitter;
            em.emitAt(this.node, count_to_add, rotation_deg, rot_ax_off, rot_ay_off);
            this.spawnRemainder -= (float)count_to_add;
        }

        return 0;
    }
}
