package com.solvelix.wordstacks;

/**
 * The scroll area that layout kind 1004 (SceneNode2.createClipNode) builds, as
 * SceneNode3.getChildScrollArea names it: a ScrollBase whose content widget is moved by the
 * scroll position. The node's keys 23 and 24 are the content width and height, keys 25 and 26
 * turn on horizontal and vertical scrolling (the factory passes the scroll start as 0, 0).
 */
class RectWidget extends ScrollBase {

    public static RectWidget create(Widget parent, int tagId, SceneNode2 node, float width, float height, float x, float y, boolean horizontal, boolean vertical) {
        RectWidget widget = Utils.castOrNull(RectWidget.class, obtainFromPool());
        widget.initScroll(parent, tagId, node, width, height, x, y, horizontal, vertical);
        return widget;
    }

    /**
     * Released scroll areas go back to slot 5, the slot between EditTextField (4) and Label (6).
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

    /**
     * True while a finger holds the list: the screen's own eased scrolling gives way to it.
     */
    public final boolean isScrollBlocked() {
        return this.isPressed() || this.isDragging();
    }

    // Set by the username tutorial while it points at a row of this list.
    boolean highlighted;
    boolean editable;

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }
}
