package com.solvelix.wordstacks;

/**
 * AssetLoader's caches: String path -> Texture, in key order.
 */
class TextureMap extends SortedTree3 {
    @Override
    public final int compare(String a, String b) {
        // Case-sensitive, ordering by UTF-16 code units.
        return a.compareTo(b);
    }

    public final TextureMap init() {
        super.getSelf();
        return this;
    }
}
