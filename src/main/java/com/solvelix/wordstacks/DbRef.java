package com.solvelix.wordstacks;

/**
 * Every listen method returns 0 without keeping the listener.
 */
class DbRef {

    public final int listenFloat(float value, Resolver listener, int ref) {
        return 0;
    }

    public final int listenInt(int value, Resolver listener, int ref) {
        return 0;
    }

    public final int listenJson(JsonObject value, Resolver listener, int ref) {
        return 0;
    }

    public final int listenSnapshot(DataSnapshot value, Resolver listener, int ref) {
        return 0;
    }

    public final int listenAll(Resolver listener, int ref) {
        return 0;
    }

    public final int listenPath(String path, Resolver listener, int ref) {
        return 0;
    }

    public final int listenFlag(boolean value, Resolver listener, int ref) {
        return 0;
    }

    public final DbRef asRef() {
        return this;
    }

    /**
     * The path is not used. Each call gives a fresh ref with no link to this one.
     */
    public final DbRef child(String path) {
        return (new DbRef()).asRef();
    }

    /**
     * The query keeps this ref as its source.
     */
    public final EventQuery query() {
        return (new EventQuery()).setRef(this);
    }

    public final int flush() {
        return 0;
    }

}
