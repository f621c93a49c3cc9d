/*
 * A FloatList2 subtype whose reset calls the inherited self and returns this widget as a
 * ResettableWidget.
 */
package com.solvelix.wordstacks;

class ResettableWidget extends FloatList2 {

    public final ResettableWidget reset() {
        super.self();
        return this;
    }
}
