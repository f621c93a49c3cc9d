/*
 * Pooled one-shot countdown. obtain takes an instance from a lazily created shared stack, tick
 * subtracts frame time and calls the listener with eventId once when the time runs out, and
 * release clears the instance and pushes it back.
 */
package com.solvelix.wordstacks;

class DelayedCallback {
    static DelayedCallbackStack pool;
    float remaining = 0f;
    TimerListener listener = null;
    int eventId = 0;
    float duration = 0f;

    public final int tick(float dt) {
        // remaining is clamped to 0 after firing, so later ticks do nothing. Example: duration 0.5
        // with ticks of 0.3 fires on the second tick.
        if (remaining > 0f) {
            remaining -= dt;
            if (remaining <= 0f) {
                remaining = 0f;
                if (listener != null) {
                    listener.onFired(eventId);
                }
            }
        }
        return 0;
    }

    public final int release() {
        listener = null;
        duration = 0f;
        remaining = 0f;
        eventId = 0;
        pool.push(this);
        return 0;
    }

    public static DelayedCallback obtain(TimerListener listener, int eventId, float duration) {
        if (pool == null) {
            pool = new DelayedCallbackStack().self();
        }

        DelayedCallback instance;
        if (pool.isEmpty()) {
            instance = new DelayedCallback().activate();
        } else {
            instance = pool.pop();
        }

        instance.listener = listener;
        instance.eventId = eventId;
        instance.duration = duration;
        instance.remaining = duration;
        // A zero or negative duration fires during obtain itself, and tick never fires it again.
        if (instance.remaining <= 0f && listener != null) {
            listener.onFired(eventId);
        }
        return instance;
    }

    public final DelayedCallback activate() {
        return this;
    }
}
