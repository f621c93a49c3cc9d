package com.solvelix.wordstacks;

class BaseLoadTask extends PassThroughString {
    MenuView loader = null;
    String path = "";
    Surface result = null;
    boolean succeeded = false;

    public final BaseLoadTask markStarted() {
        super.self();
        return this;
    }

    @Override
    public final void run() {
        succeeded = loader.loadInto(result, identity(path));
    }

    /**
     * A fresh Surface is made before super.start(), so run() always has a target for this
     * start.
     */
    @Override
    public void start() {
        result = new Surface();
        super.start();
    }
}
