package com.solvelix.wordstacks;

/**
 * The loaders of remote images by source path.
 */
class TextureCache {
    java.util.HashMap<String, RemoteFileLoader> entries = new java.util.HashMap<String, RemoteFileLoader>();

    /**
     * Returns null for a path with no loader.
     */
    public final RemoteFileLoader get(String path) {
        return this.entries.get(path);
    }

    public final void put(String path, RemoteFileLoader loader) {
        this.entries.put(path, loader);
    }
}
