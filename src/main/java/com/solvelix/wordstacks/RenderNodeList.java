package com.solvelix.wordstacks;

/**
 * RenderManager's render roots, a chain of LinkedEntry links from the first to the last.
 */
class RenderNodeList {
    LinkedEntry first = null;
    LinkedEntry last = null;

    /** The first link, where a frame's drawing starts; null when the list is empty. */
    public final LinkedEntry firstEntry() {
        return this.first;
    }

    /** The last link; null when the list is empty. */
    public final LinkedEntry lastEntry() {
        return this.last;
    }
}
