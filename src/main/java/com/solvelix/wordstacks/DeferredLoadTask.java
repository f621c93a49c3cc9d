/*
 * Loads a path into a DataBuffer asynchronously. configure sets the inputs, start registers the
 * task with AsyncRunner so poll is called, run asks the loader to load, and poll passes the result
 * to callback once done.
 */
package com.solvelix.wordstacks;

class DeferredLoadTask extends PassThroughString implements Pollable2 {
    DataBuffer loader = null;
    String path = "";
    DoneListener callback = null;

    public final DeferredLoadTask configure(DataBuffer loader, String path, DoneListener callback) {
        super.self();
        this.loader = loader;
        this.path = path;
        this.callback = callback;
        return this;
    }

    @Override
    public final void run() {
        loader.loadInto(identity(path), this);
    }

    /**
     * Returns early while isDone() is false. Otherwise it unregisters and hands the DataBuffer to
     * callback.
     */
    @Override
    public final void poll() {
        if (!isDone()) {
            return;
        }
        AsyncRunner.unregister(this);
        DataBuffer cb = Utils.castOrNull(DataBuffer.class, getData());
        callback.onDone(cb, path);
    }

    @Override
    public final void start() {
        // Registration comes first so polling is in place before the base start runs.
        AsyncRunner.register(this);
        super.start();
    }
}
