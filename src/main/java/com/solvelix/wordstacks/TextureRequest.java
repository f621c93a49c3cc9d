/*
 * Holds a texture lookup, a name and a loaded flag, set together by setup, which returns the
 * instance for chaining.
 */
package com.solvelix.wordstacks;

class TextureRequest
{
    public final TextureRequest setup(SortedStringLookup texture, String name, boolean loaded) {
        this.texture = texture;
        this.name = name;
        this.loaded = loaded;
        return this;
    }

    SortedStringLookup texture = null;
    String name = "";
    boolean loaded = false;
}
