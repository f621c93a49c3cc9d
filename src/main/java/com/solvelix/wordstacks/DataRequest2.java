/*
 * Drives one AssetDownloader at a time. open or start creates the downloader and stores the
 * listener; submit registers this with ListenerRegistry and resets the downloader; run, once the
 * downloader is no longer busy, unregisters and passes this to the listener. open or start must
 * come before submit, getStatus and isExternal, which otherwise report "DataRequest not open".
 */
package com.solvelix.wordstacks;

class DataRequest2 implements Callback3 {

    public static int resetAll() {
        HandleFactory.createHandle(-1);
        HandleFactory.update(null, 0, 0);
        return 0;
    }

    public static void setFlags(boolean preferExternal, boolean useCacheDir) {
        AssetDownloader.setStorageFlags(preferExternal, useCacheDir);
    }

    @Override
    public final void run() {
        // run returns early while the download is busy, so it can be called repeatedly until the
        // download finishes.
        if (connection.isBusy())
            return;
        ListenerRegistry.unregister(this);
        listener.accept(this);
    }

    /**
     * Same as start, but returns this so calls can be chained.
     */
    public final DataRequest2 open(String path, String rootDir, String domain, boolean loopHost, Callback listener) {
        start(path, rootDir, domain, loopHost, listener);
        return this;
    }

    public final boolean isExternal() {
        if (connection == null) {
            Utils.throwRuntime("DataRequest not open");
            throw null;
        }
        return connection.getSucceeded();
    }

    public final void start(String path, String rootDir, String domain, boolean loopHost, Callback listener) {
        // A finished downloader is simply replaced; only one that is still busy is refused.
        if (connection != null && connection.isBusy()) {
            Utils.throwRuntime("DataRequest in progress");
            throw null;
        }
        connection = new AssetDownloader();
        this.listener = listener;
        connection.prepare(path, rootDir, domain, loopHost);
    }

    public final void submit() {
        if (connection == null) {
            Utils.throwRuntime("DataRequest not open");
            throw null;
        } else if (connection.isBusy()) {
            Utils.throwRuntime("DataRequest in progress");
            throw null;
        } else {
            ListenerRegistry.register(this);
            connection.reset();
        }
    }

    public final int getStatus() {
        if (connection == null) {
            Utils.throwRuntime("DataRequest not open");
            throw null;
        }
        return connection.getResponseCode();
    }

    AssetDownloader connection = null;
    Callback listener = null;

    DataRequest2() {
    }
}
