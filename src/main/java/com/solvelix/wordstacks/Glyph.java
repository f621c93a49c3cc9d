/*
 * Glyph entry whose font texture is loaded lazily from path. load clears path once it has loaded,
 * so isLoaded stays true afterwards, and an empty path counts as already loaded.
 */
package com.solvelix.wordstacks;

class Glyph {

    public final int setPath(String p) { path = p; return 0; }
    public final boolean isLoaded() { return texture != null || path.compareTo("") == 0; }
    public final int load() {

        if (!isLoaded()) {
            texture = RenderState.loadFont(path, 1, SpriteSheet.count);
            texture.setOffset(-metrics.offset.x, -metrics.offset.y);
            name = path;
            path = "";
        }
        return 0;
    }

    public final Glyph build() { return this; }

    int textureIndex = 0;
    Vector22 source = new Vector22().self();
    Vector22 sourceSize = new Vector22().self();
    GlyphMetrics metrics = new GlyphMetrics().build();
    SpriteSheet texture = null;
    String path = "";
    int code = -1;
    String name = "";
}
