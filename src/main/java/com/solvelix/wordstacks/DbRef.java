/*
 * Database reference that keeps no state of its own. child ignores its path and returns a fresh
 * reference. query wraps this reference in a new EventQuery, so events built from it point back
 * here.
 */
package com.solvelix.wordstacks;

/**
 * Every write returns 0 without keeping the value or the listener.
 */
class DbRef {

    public final int setFloat(float value, Resolver listener, int ref) {
        return 0;
    }

    public final int setInt(int value, Resolver listener, int ref) {
        return 0;
    }

    public final int setJson(JsonObject value, Resolver listener, int ref) {
        return 0;
    }

    public final int write(DataSnapshot value, Resolver listener, int ref) {
        return 0;
    }

    public final int removeValue(Resolver listener, int ref) {
        return 0;
    }

    public final int setString(String path, Resolver listener, int ref) {
        return 0;
    }

    public final int setBoolean(boolean value, Resolver listener, int ref) {
        return 0;
    }

    public final DbRef asRef() {
        return this;
    }

    /**
     * Each call yields a distinct reference, so two calls with the same path never return the same
     * object.
     */
    public final DbRef child(String path) {
        return (new DbRef()).asRef();
    }

    /**
     * The new query's ref field holds this instance, so later code that reads query.ref reaches
     * this exact reference.
     */
    public final EventQuery query() {
        return (new EventQuery()).setRef(this);
    }

    /**
     * Returns 0 and changes nothing, matching the write methods above.
     */
    public final int flush() {
        return 0;
    }

}
