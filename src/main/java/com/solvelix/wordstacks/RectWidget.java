package com.solvelix.wordstacks;

/**
 * The scroll pane that layout kind 1004 (SceneNode2.createClipNode) builds: the node's keys 23
 * and 24 are the content width and height, keys 25 and 26 turn on the horizontal and vertical
 * axes, as ScrollBase.initScroll takes them (StoreScene's product list is one).
 */
class RectWidget extends ScrollBase {

    public static RectWidget create(Widget parent, int tagId, SceneNode2 node, float width, float height, float x, float y, boolean horizontal, boolean vertical) {
        RectWidget widget = Utils.castOrNull(RectWidget.class, obtainFromPool());
        widget.initScroll(parent, tagId, node, width, height, x, y, horizontal, vertical);
        return widget;
    }

    /**
     * Released scroll panes go back to slot 5, the slot between EditTextField (4) and Label (6).
     */
    public static Object obtainFromPool() {
        Pool pool = SlotRegistry.slot(5);
        if (pool.size() > 0) {
            return pool.pop();
        }
        RectWidget widget = new RectWidget();
        widget.setupIndex(5);
        return widget;
    }

    // A reused pane starts without the last owner's content and scroll state.
    @Override
    public final int reset() {
        super.reset();
        return 0;
    }
}
