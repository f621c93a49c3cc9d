package com.solvelix.wordstacks;

/**
 * Pairs a loader with a handler and passes the loader's result to it when executed.
 */
class ActionRunner {

    // The actual job we are posting
    RemoteFileLoader request;
    SpriteSheet target;
    Listener2 handler;

    public ActionRunner() {
        this.request = null;
        this.target = null;
        this.handler = null;
    }

    // Create the dispatch
    public final ActionRunner setup(RemoteFileLoader msg, SpriteSheet target, Listener2 handler) {
        this.request = msg;
        this.target = target;
        this.handler = handler;
        return this;
    }

    // Job creator (run function)
    public final int execute() {
        // setup must have run first; otherwise all three fields are still null.
        handler.onEvent(target, request.fileName, null);
        return 0;
    }
}
