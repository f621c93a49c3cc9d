/*
 * Subclass of FloatList2 whose init only runs the parent's self and returns this.
 */
package com.solvelix.wordstacks;

class MeshBuilder extends FloatList2 {

    public final MeshBuilder init() {
        super.self();
        return this;
    }
}
