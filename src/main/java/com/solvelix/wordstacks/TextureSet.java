/*
 * Groups the base, colour and shadow textures of one named image. The load method locks them and
 * unload unlocks them.
 */
package com.solvelix.wordstacks;

class TextureSet
{
    String name;
    Texture baseTexture;
    Texture colorTexture;
    Texture shadowTexture;

    int layer;

    TextureSet()
    {
        this.name = "";
        this.baseTexture = null;
        this.colorTexture = null;
        this.shadowTexture = null;

        this.layer = 0;
    }

    //##################################################
    // Load
    //##################################################

    public final TextureSet load(String p_Name, int p_Layer)
    {
        this.name = p_Name;

        // An empty name loads nothing and leaves layer at 0, so unload then has no textures to
        // release.
        if (this.name.length() == 0) { return this; }

        this.baseTexture = AssetLoader.load(p_Name, false, true);
        // Each texture is locked right after loading and unlocked in unload, so load and unload
        // calls should be paired.
        this.baseTexture.lock();

        // The colour and shadow variants use the base name plus the suffixes _c and _s.
        this.colorTexture = AssetLoader.load(p_Name + "_c", false, true);
        this.colorTexture.lock();

        this.shadowTexture = AssetLoader.load(p_Name + "_s", false, true);
        this.shadowTexture.lock();

        this.layer = p_Layer;

        return this;
    }

    //##################################################
    // Unload
    //##################################################

    public final int unload()
    {
        // The null checks let unload run safely after an empty-name load or with no load at all,
        // and the result is always 0.
        if (this.baseTexture != null) { this.baseTexture.unlock(); }
        if (this.colorTexture != null) { this.colorTexture.unlock(); }
        if (this.shadowTexture != null) { this.shadowTexture.unlock(); }

        return 0;
    }
}
