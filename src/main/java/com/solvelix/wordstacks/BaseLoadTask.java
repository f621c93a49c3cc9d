package com.solvelix.wordstacks;

class BaseLoadTask extends PassThroughString {
    GraphicsDriver loader = null;
    String path = "";
    Surface result = null;
    boolean succeeded = false;

    public final BaseLoadTask markStarted() {
        super.self();
        return this;
    }

    @Override
    public final void download() {
        succeeded = loader.loadInto(result, identity(path));
    }

    /**
     * A fresh Surface is made before super.launch(), so download() always has a target for this
     * start.
     */
    @Override
    public void launch() {
        result = new Surface();
        super.launch();
    }
}
