package com.solvelix.wordstacks;

class PooledJob extends PoolableBase {

    /**
     * Scheduled on the shared PoolableBase queue; runQueue clears source and returns the object to
     * this class's pool.
     */
    public static PooledJob obtain(NodeList job) {
        PooledJob pooled = acquire();
        pooled.source = job;
        pooled.schedule();
        return pooled;
    }

    @Override
    public final int execute() {
        source = null;
        pool.push(this);
        return 0;
    }

    public static PooledJob acquire() {
        if (pool.isEmpty()) {
            PooledJob created = new PooledJob();
            created.reinit();
            return created;
        } else {
            return pool.pop();
        }
    }

    public final PooledJob reinit() {
        self();
        return this;
    }

    /**
     * Requires source to be set, so it must be called before the queue runs this job.
     */
    public final ListEntryCursor wrap() {
        return new ListEntryCursor().start(source.getHead(), source.sentinel);
    }

    static PooledJobStack pool;
    NodeList source;

    /**
     * As a sound handle (what SoundManager's plays and delayed effects give back): the channel the
     * sound plays on (-1 while it has none), the sound that took the channel and the frame it did
     * so, which stopEffect and setEffectVolume match so that a channel a later sound took is left
     * alone; linked is the delayed effect that will play into this handle.
     */
    int eventType = -1;
    AssetLoader2 owner = null;
    int value = 0;
    LayoutEntry linked = null;

    /**
     * A handle the caller keeps until recycle; it is not scheduled.
     */
    public static PooledJob obtain(int eventType, AssetLoader2 owner, int value) {
        PooledJob handle = acquire();
        handle.eventType = eventType;
        handle.owner = owner;
        handle.value = value;
        handle.linked = null;
        return handle;
    }

    /**
     * Takes the channel of another handle (a delayed effect's play into the caller's handle).
     */
    public final int copyFrom(PooledJob other) {
        this.eventType = other.eventType;
        this.owner = other.owner;
        this.value = other.value;
        return 0;
    }

    /**
     * Returns the handle to the pool; the sound itself keeps playing.
     */
    public final int recycle() {
        this.eventType = -1;
        this.owner = null;
        this.value = 0;
        this.linked = null;
        pool.push(this);
        return 0;
    }

    PooledJob() {
        source = null;
    }
}
