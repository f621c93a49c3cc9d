/*
 * Holds a growable list of textures with bounds-checked reads.
 */
package com.solvelix.wordstacks;

class TextureList {
    Texture[] items = new Texture[0];
    int count = 0;

    public final TextureList self() {
        return this;
    }

    /**
     * Indexes below 0 or at or past count return null instead of throwing.
     */
    public final Texture get(int i) {
        if ((i < 0) || (i >= count)) return null;
        return items[i];
    }

    public final int size() {
        return count;
    }

    public final void add(Texture value) {
        // When full, the array grows to count * 2 + 10 before the new texture is stored.
        if (count == Utils.arrayLength(items))
            items = (Texture[]) Utils.resizeArray(items, (count * 2) + 10, Texture.class);

        items[count] = value;
        count++;
    }
}
