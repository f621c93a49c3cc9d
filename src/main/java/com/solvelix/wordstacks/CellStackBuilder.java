/*
 * Wraps a RedBlackMap and builds a new LinkedCellStack that starts at the map's head; setSource
 * must come before build.
 */
package com.solvelix.wordstacks;

class CellStackBuilder {
    RedBlackMap source = null;

    public final CellStackBuilder setSource(RedBlackMap source) {
        this.source = source;
        return this;
    }

    public final LinkedCellStack build() {
        return new LinkedCellStack().setHead(this.source.getHead());
    }
}
