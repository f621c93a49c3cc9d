/*
 * Offset, size and padding for a glyph; Glyph.load uses the negated offset.
 */
package com.solvelix.wordstacks;

class GlyphMetrics {

    public final GlyphMetrics build() { return this; }

    Vector22 offset = new Vector22().self();
    Vector22 size = new Vector22().self();
    float padding = 0.0f;
}
