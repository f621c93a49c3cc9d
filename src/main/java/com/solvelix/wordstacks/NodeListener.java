package com.solvelix.wordstacks;

/**
 * Supplies a WordTileScroller with its item count and sizes, and builds and binds the item
 * views (touch zones) as they scroll into view.
 */
interface NodeListener {
    TextListener getInputHandler();

    int isTouchBlocked(WordTileScroller scroller);

    float getDepth(WordTileScroller scroller, int index, int key);

    float getTouchScale(WordTileScroller scroller, int index);

    Container addTouchZone(WordTileScroller scroller, int position, int key, int index);

    Container getTouchZone(WordTileScroller scroller, int index);

    int onTouchZone(Container zone, int position, int key, boolean recycled);
}
