/*
 * Countdown timer taken from a lazily created static TimerPool. obtain sets a Hittable listener
 * and calls start, which records type and duration, registers the timer with TimerRegistry, and
 * fires at once when the duration is not positive. update subtracts elapsed time and calls
 * complete on reaching zero. complete calls the listener's handleTimer, or EntityCommands.sendInt
 * with id and type when there is no listener. free unregisters the timer, clears its fields and
 * returns it to the pool.
 */
package com.solvelix.wordstacks;

class Timer {
    static TimerPool pool;
    Hittable listener;
    int id;
    float duration;
    float remaining;
    int type;
    int counter;
    boolean looping;

    Timer() {
        super();
        this.listener = null;
        this.id = 0;
        this.duration = 0.0F;
        this.remaining = 0.0F;
        this.type = 0;
        this.counter = 0;
        this.looping = false;
    }

    public static Timer obtain(Hittable listener, int type, float duration) {
        Timer timer = Timer.create();
        timer.listener = listener;
        timer.start(type, duration);
        return timer;
    }

    public static Timer create() {
        // Creates the pool on first use; free pushes into it, so free relies on the pool having
        // been created.
        if (Timer.pool == null) {
            TimerPool newPool = new TimerPool();
            newPool.init();
            Timer.pool = newPool;
        }

        Timer timer;
        if (Timer.pool.isEmpty()) {
            timer = new Timer();
            timer.asTimer();
        } else {
            timer = Timer.pool.pop();
        }

        return timer;
    }

    public final Timer setLooping() {
        this.looping = true;
        return this;
    }

    /**
     * Unregisters from TimerRegistry before the timer goes back to the pool for reuse.
     */
    public final int free() {
        this.listener = null;
        this.id = 0;
        this.duration = 0.0F;
        this.remaining = 0.0F;
        this.type = 0;
        TimerRegistry.remove(this);
        this.looping = false;
        Timer.pool.push(this);
        return 0;
    }

    public final int complete() {
        Hittable listener = this.listener;
        if (listener != null) {
            listener.handleTimer(this.type);
        } else {
            EntityCommands.sendInt(this.id, this.type);
        }

        return 0;
    }

    /**
     * Registers the timer before the immediate-fire check, so a zero-duration timer is already
     * registered when complete runs.
     */
    public final Timer start(int type, float duration) {
        this.type = type;
        this.duration = duration;
        this.remaining = duration;
        TimerRegistry.add(this);
        if (this.remaining <= 0.0F) {
            this.complete();
        }

        return this;
    }

    /**
     * Returns the fraction of the duration still left, falling from 1 to 0; for example, 0.5
     * remaining of 2.0 gives 0.25. A zero or negative duration gives 0.
     */
    public final float getProgress() {
        float remaining = this.remaining;
        if (remaining <= 0.0F) {
            return 0.0F;
        }

        float duration = this.duration;
        if (duration > 0.0F) {
            return remaining / duration;
        }

        return 0.0F;
    }

    /**
     * Clamps remaining to 0 when delta overshoots, so complete runs once, at the crossing. A timer
     * already at zero with looping set is freed instead.
     */
    public final int update(float delta) {
        float remaining = this.remaining;
        if (remaining > 0.0F) {
            this.remaining = remaining - delta;
            if (this.remaining <= 0.0F) {
                this.remaining = 0.0F;
                this.complete();
            }
        } else if (this.looping) {
            this.free();
        }

        return 0;
    }

    public final Timer asTimer() {
        return this;
    }
}
