/*
 * Texture atlas: region lookup by name, load bracketing, premultiplied flag and disposal.
 */
package com.solvelix.wordstacks;

interface TextureAtlas {
    void beginLoad();

    void dispose();

    void endLoad();

    AtlasRegion findRegion(String name);

    void setPremultiplied(boolean premultiplied);
}
