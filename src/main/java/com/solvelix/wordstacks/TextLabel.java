/*
 * Pooled text label widget that stores a caption, subtitle, scale and style flags and reports
 * drags to a TextListener. obtain reuses an instance from pool slot 29 or makes a new one, and
 * create then runs setup, which attaches it with drawChild, stores the settings, computes
 * scaledWidth and registers the callback under key pack(100, id). The same key is used for drag
 * dispatches and for unregister in onRelease, which also empties the fields. Press, focus and
 * close events decide when the on-screen keyboard is hidden.
 */
package com.solvelix.wordstacks;

class TextLabel extends ActorWidget {
    String caption = "";
    boolean pendingFlag = false;
    String subtitle = "";
    float scaledWidth = 0.0f;
    int style = 0;
    int maxLength = 0;
    boolean bold = false;
    boolean italic = false;
    boolean underline = false;
    int lineIndex = -1;
    boolean visible = true;
    TextListener callback = null;
    /**
     * Unscaled size; scaledWidth is this times the smaller axis scale of the node.
     */
    float scale = 0.0f;
    boolean skipUpdate = false;

    /**
     * Takes the smaller of the node's x and y scale, or 1 with no node. Example: scale 20 on a
     * node scaled 0.5 by 0.8 gives scaledWidth 10.
     */
    public final int updateScale() {
        float factor = 1.0f;
        if(this.getNode() != null) {
            if(this.getNode().getScaleX() <= this.getNode().getScaleY()) {
                factor = this.getNode().getScaleX();
            } else {
                factor = this.getNode().getScaleY();
            }
        }
        this.scaledWidth = this.scale * factor;
        return 0;
    }

    public final boolean isBold() {
    	return this.bold;
    }

    public final float getScaledWidth() {
        return this.scaledWidth;
    }

    public final boolean isTextVisible() {
        return this.visible;
    }

    public final int getStyle() {
        return this.style;
    }

    public final int getLineIndex() {
        return this.lineIndex;
    }

    /**
     * An equal value does nothing and skips the native refresh; otherwise scaledWidth is
     * recomputed before refreshNative runs.
     */
    public final int setScale(float f) {
        if (f != this.scale) {
            this.scale = f;
            updateScale();
            super.refreshNative(false);
        }
        return 0;
    }

    public final String getCaption() {
    	return this.caption;
    }

    public final boolean isItalic() {
        return this.italic;
    }

    public final boolean isUnderline() {
        return this.underline;
    }

    /**
     * Read-once: returns the flag and clears it, so a second call gives false until it is set
     * again.
     */
    public final boolean consumePendingFlag() {
        boolean result = this.pendingFlag;
        this.pendingFlag = false;
        return result;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public static TextLabel create(Widget parentWidget, int i, SceneNode2 node, String caption, String subtitle, float scale, int style, int maxLength, boolean bold,
                                   boolean italic, boolean underline, TextListener callback) {
        TextLabel label = Utils.castOrNull(TextLabel.class, TextLabel.obtain());
        label.setup(parentWidget, i, node, caption, subtitle, scale, style, maxLength, bold, italic, underline, callback);
        return label;
    }

    public final int setup(Widget parentWidget, int i, SceneNode2 node, String caption, String subtitle, float scale, int style, int maxLength, boolean bold,
                           boolean italic, boolean underline, TextListener callback) {

        // drawChild runs before the settings are stored and before updateScale reads getNode.
        this.drawChild(parentWidget, i, node);
        this.callback = callback;
        this.caption = caption;
        this.subtitle = subtitle;
        this.scale = scale;
        this.style = style;
        this.maxLength = maxLength;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.updateScale();
        if(this.callback != null) {
            // Registers under pack(100, id); both drag events and onRelease use the same key, so
            // the id must stay the same while the callback is held.
            this.callback.listen(IntPacking.pack(100,this.getId()));
        }
        super.updateState();
        return 0;
    }

    @Override
    public final int onTextEvent(String s) {
        // The stored text is what the next drag start sends as the caption.
        this.caption = s;
        return 0;
    }

    @Override
    public final int onPressEvent() {
        // Focus is only requested when the label does not already have it.
        if (!this.isFocusedWidget()) {
            super.focus();
        }
        return 0;
    }

    @Override
    public final int onDragStartEvent() {
        // Drag start hides the keyboard of a focused label, then sends the id, the current caption
        // and the payload; drag end sends the id, 0 and the payload.
        if(this.isFocusedWidget()) {
            Widget.setKeyboardVisible(false);
        }
        if(this.callback != null) {
            EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()),Event.fromInt(this.getId()),
                    Event.ofString(this.getCaption()),this.getPayload());
        }
        return 0;
    }

    @Override
    public final int onDragEndEvent() {
        if(this.callback != null) {
            EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()),Event.fromInt(this.getId()),
                    Event.fromInt(0),this.getPayload());
        }
        return 0;
    }

    @Override
    public final int onCloseEvent() {
        // onFocus (focus gained) sets this flag so the next close keeps the keyboard. Later closes hide it
        // while the label has focus.
        if(this.skipUpdate) {
            this.skipUpdate = false;
        } else {
            if (this.isFocusedWidget()) {
                Widget.setKeyboardVisible(false);
            }
        }
        return 0;
    }

    @Override
    public final int onAttached(SceneNode2 node, Widget widget, SceneNode3 extra) {
        super.onAttached(node, widget, extra);
        this.refreshLayout();
        return 0;
    }

    @Override
    public final int animateToNode(SceneNode2 node, float width, float height) {
        super.animateToNode(node, width, height);
        // Attribute 10 of the node, defaulting to 0; only a positive value replaces the scale.
        float attrScale = node.getFloatAttr(10,0.0f);
        if(attrScale > 0.0f) {
            this.setScale(attrScale);
        }
        // Runs even when setScale changed nothing, so scaledWidth follows the current node scale
        // when the attribute is absent or equal.
        this.updateScale();
        return 0;
    }

    @Override
    public final int refreshLayout() {
        this.updateScale();
        return 0;
    }

    @Override
    public final int onFocusChanged(boolean released) {
        // Any focus change ends the interaction started in onFocus.
        super.endInteraction();
        return 0;
    }

    @Override
    public final int onFocus() {
        this.skipUpdate = true;
        super.startInteraction();
        return 0;
    }

    @Override
    public final int onRelease() {
        // Base release runs first; the callback is unregistered with the key it was registered
        // under before being dropped.
        super.onRelease();
        if(this.callback != null) {
            this.callback.unregister(IntPacking.pack(100,this.getId()));
            this.callback = null;
        }
        this.caption = "";
        this.subtitle = "";
        this.scale = 0.0f;
        this.style = 0;
        this.maxLength = -1;
        this.bold = false;
        this.italic = false;
        this.underline = false;
        this.pendingFlag = false;
        this.skipUpdate = false;
        return 0;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public static Object obtain() {
        // Slot 29 is both the pool read here and the type given to each new label.
        Pool pool = SlotRegistry.slot(29);
        if(pool.size() > 0) {
            return pool.pop();
        }
        TextLabel label = new TextLabel();
        label.setType(29);
        return label;
    }

    public final TextLabel setType(int iType) {
        super.setupIndex(iType);
        return this;
    }
}
