package com.solvelix.wordstacks;

/**
 * The clip area that layout kind 1004 (SceneNode2.createClipNode) builds: a plain widget whose
 * children are clipped through Widget's margins and fill flags. The two flags of the node
 * (keys 25 and 26) are fillX and fillY, so a list that scrolls vertically is clipped to its own
 * height and to the whole screen width.
 */
class RectWidget extends Widget {

    public static RectWidget create(Widget parent, int tagId, SceneNode2 node, float left, float bottom, float right, float top, boolean fillX, boolean fillY) {
        RectWidget widget = Utils.castOrNull(RectWidget.class, obtainFromPool());
        widget.initPooledWidget(parent, tagId, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        widget.setMargins(left, bottom, right, top);
        widget.setFill(fillX, fillY);
        return widget;
    }

    /**
     * Released clip areas go back to slot 5, the slot between EditTextField (4) and Label (6).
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

    // A reused clip area starts without the last owner's margins and fill flags.
    @Override
    public final int reset() {
        this.marginLeft = 0.0f;
        this.marginBottom = 0.0f;
        this.marginRight = 0.0f;
        this.marginTop = 0.0f;
        this.scaleMargins = false;
        this.fillX = false;
        this.fillY = false;
        return 0;
    }
}
