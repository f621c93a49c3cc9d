package com.solvelix.wordstacks;

/**
 * Nearly every method returns 0 whatever it did; callers use them for their side effects, and the
 * few that return a widget, flag or action say so in their type.
 */
class Widget extends SlotRegistry implements ActionHandler, Hittable {
    /**
     * Deferred structural operations, one ElementPair each: count holds the op code (0 add child,
     * 1 remove child, 2 clear children, 3 release, 4 flush layout), first is the widget acted on
     * and second the child argument or null. Filled by addOp, drained and cleared by updateAll.
     */
    static ObjectList2 pendingOps;
    /**
     * The single focused widget shared by all instances; set only by focus and cleared by unfocus.
     */
    static Widget focused;
    /**
     * True while updateAll replays pendingOps; removeFromQueue refuses to edit the list then, so
     * entries cannot shift under the replay loop.
     */
    static boolean dispatching;
    /**
     * Widgets collected from code-4 ops during one updateAll pass, reordered there and then
     * flushed in that order.
     */
    static WidgetList sortQueue;
    /**
     * Shared four-float buffer of x, y, width and height that updateClip fills before passing it
     * to setBounds; each call overwrites the values of the previous one.
     */
    static float[] clipScratch;
    /**
     * True while updateAll flushes layouts; propagateDelay returns at once then, so a resize made
     * by one arrangement does not queue another layout in the same pass.
     */
    static boolean sorting;
    /**
     * Layout description this widget follows: its offsets, size, layout flags, padding and spacing
     * are read from here by refreshTransform, propagateDelay and arrangeChildren.
     */
    SceneNode2 node = null;
    DisplayNode displayNode = null;
    /**
     * Holder for this widget's running actions, created on first use by getGesture; it is advanced
     * in propagateTime and can also claim touches through hitTest.
     */
    Holder action = null;
    boolean useAltMove = false;
    /**
     * Created on the first direct append in addChild; every loop over it reads the size once and
     * indexes, which stays valid because changes made during iteration are queued instead.
     */
    ChildList children = null;
    /**
     * When true, propagateDelay forwards layout requests to the parent instead of laying out this
     * widget's own children.
     */
    boolean delegateToParent = false;
    Widget parent = null;
    /**
     * Duration for the next arrangement of the children, or -1 when none is pending; when several
     * requests arrive the smallest duration wins.
     */
    float pendingDelay = -1.0f;
    boolean visible = true;
    float width = 0.0f;
    /**
     * Product of scaleX along the parent chain, kept current by updateWorldScale; scaledWidth is
     * width times this value.
     */
    float worldScaleX = 1.0f;
    float scaledWidth = 0.0f;
    /**
     * Set by setClipRect and setClipped and cleared by clearClip; while set, size, scale and
     * screen-position changes recompute the clip through updateTransform.
     */
    boolean clipEnabled = false;
    /**
     * The four margins feed updateTransform's clip; when scaleMargins is set they are fractions of
     * width (left, right) or height (bottom, top) rather than absolute amounts.
     */
    float marginLeft = 0.0f;
    float marginBottom = 0.0f;
    float marginRight = 0.0f;
    float marginTop = 0.0f;
    boolean scaleMargins = false;
    float height = 0.0f;
    /**
     * Mirror factors, 1 for normal; a negative value flips the widget, moves its screen origin
     * back by the scaled size in setScreenOffset, and is undone by each child's
     * applyParentTransform.
     */
    float mirrorX = 1.0f;
    float mirrorY = 1.0f;
    float translateX = 0.0f;
    float translateY = 0.0f;
    float posX = 0.0f;
    float posY = 0.0f;
    float skewX = 0.0f;
    float skewY = 0.0f;
    float rotation = 0.0f;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    /**
     * Equal to -(width * anchorX) and -(height * anchorY); applyTranslate adds them so the anchor
     * point, not the corner, sits at the position.
     */
    float anchorOffsetX = 0.0f;
    float anchorOffsetY = 0.0f;
    /**
     * Screen origin set by setScreenOffset with ScreenManager's offset removed; hit tests and clip
     * code read it, getScreenX and getScreenY after calling prepareDraw on the display node.
     */
    float screenX = 0.0f;
    float screenY = 0.0f;
    float scaledHeight = 0.0f;
    float worldScaleY = 1.0f;
    /**
     * Clip rectangle as stored by setClipRect, each value already increased by 0.5.
     */
    float clipX = 0.0f;
    float clipY = 0.0f;
    float clipWidth = 0.0f;
    float clipHeight = 0.0f;
    /**
     * Fill flags for updateTransform: with zero margins, fillX and fillY clip to the widget's own
     * screen column, row or rectangle.
     */
    boolean fillX = false;
    boolean fillY = false;
    /**
     * Anchor as a fraction of the size: 0 puts the low edge at the position, 0.5 the middle, 1 the
     * high edge.
     */
    float anchorX = 0.0f;
    /**
     * Count of listeners kept by adjustSubscribers; while above zero, setters and touch handlers
     * send EntityCommands notifications tagged with queueIndex.
     */
    int subscriberCount = 0;
    /**
     * Slot returned by ActionQueue2.enqueue during init, cancelled in bind and set back to -1.
     */
    int queueIndex = -1;
    float anchorY = 0.0f;
    /**
     * False until arrangeChildren first places the widget; the first placement snaps instead of
     * animating, and hiding the widget clears the flag so it snaps again when shown.
     */
    boolean laidOut = false;
    /**
     * Registry of attached widgets keyed by their nodeKey, created lazily by registerNode or
     * registerNodeAs; the find methods, refreshTransform and animateToNode walk it.
     */
    NodeMap nodeMap = null;
    /**
     * True between beginTouch and the end of that touch; while set, hitTest reports a hit anywhere
     * so a drag keeps its widget.
     */
    boolean touchActive = false;
    /**
     * Nesting count of setActive(false) calls; above zero the widget is suspended, fails hitTest
     * and is not masked even when blocked.
     */
    int suspendCount = 0;
    /**
     * Child picked by the last dispatchTouchDown; it receives the following move, slide and up
     * calls and is ended early when the touch is dropped.
     */
    Widget touchTarget = null;
    /**
     * True when the current touch went to the action holder, so drags, slides and the release go
     * there instead of the on... hooks.
     */
    boolean actionTouch = false;
    /**
     * When set and the widget is not suspended, the display node is masked; flushBlocked clears it
     * across a subtree.
     */
    boolean blocked = false;
    boolean animated = false;
    /**
     * Set by hitTest when the action holder claimed the point; beginTouch reads it to decide where
     * the touch goes.
     */
    boolean hitActionArea = false;
    /**
     * Sum of rotation along the parent chain in degrees, kept current by updateWorldRotation and
     * used to rotate points in the hit tests.
     */
    float worldRotation = 0.0f;
    boolean enabled = true;
    /**
     * True while this widget iterates its children; addChild, removeChild, clearChildren and a
     * child's bind queue themselves in pendingOps instead of changing the list.
     */
    boolean dispatchingChildren = false;
    TextListener textListener = null;
    /**
     * Timers added without the immediate flag, collected so releasePending and removeTimersOfKind
     * can reach them.
     */
    PooledEntity pendingTimers = null;
    /**
     * The node's type code, copied in onAttached; the parent's nodeMap stores this widget under it
     * and removeFromRegistry removes it by it.
     */
    int nodeKey = 0;
    int tagId = 0;
    /**
     * localScale times the parent's effectiveScale, recomputed down the subtree by
     * applyParentScale; applyRender multiplies it by alpha.
     */
    float effectiveScale = 1.0f;
    /**
     * Own scale factor, clamped to 0..1 by setLocalScale.
     */
    float localScale = 1.0f;
    /**
     * Value stored and returned by setScale(float) and getScale, separate from scaleX and scaleY.
     */
    float targetScale = 1.0f;
    float alpha = 1.0f;
    /**
     * 1 when blending is on, 0 otherwise; passed to the display node by applyRender.
     */
    int blendFlag = 0;
    /**
     * Main colour as a packed RGB int, with its channels copied into tintRgb by setColor; the
     * defaults are white and 255 per channel.
     */
    int color = 0xffffff;
    float[] tintRgb = {255.0f, 255.0f, 255.0f};
    /**
     * Second colour set by setBorderColor; applyTint multiplies it with tintRgb to form the
     * display tint.
     */
    int tintColor = 0xffffff;
    SceneNode3 touchHandler = null;
    boolean flagged = false;
    String extraString = "";
    int extraInt = 0;
    float extraFloat = 0.0f;
    /**
     * Only a pickable widget can be returned by pickAt itself; its children are tested whether or
     * not it is pickable.
     */
    boolean pickable = false;

    public static Widget getFocused() {
        return focused;
    }

    public static boolean hasFocus() {
        return focused != null;
    }

    public static boolean isFocused(Widget widget) {
        return focused == widget;
    }

    /**
     * True when the widget is the focused widget or lies inside it.
     */
    public static boolean isInActive(Widget widget) {
        // Walks the parent chain through isDescendantOf; false when nothing is focused or the
        // argument is null.
        return focused != null && widget != null && (widget == focused || widget.isDescendantOf(focused));
    }

    /**
     * Shows or hides the platform keyboard through InputBridge's focus switch.
     */
    public static int setKeyboardVisible(boolean visible) {
        if (visible) {
            InputBridge.getPointerY();
        } else {
            InputBridge.getPointerX();
        }
        return 0;
    }

    /**
     * Clears the static before calling onFocusChanged, so the callback sees no focused widget and
     * a nested unfocus does nothing; bind passes true, focus and visibility changes pass false.
     */
    public static int unfocus(boolean released) {
        Widget current = focused;
        if (current != null) {
            focused = null;
            current.onFocusChanged(released);
        }
        return 0;
    }

    /**
     * Drops every queued op that names the widget as target or child, so a released widget is not
     * acted on later. It scans from the end so removeAt does not skip the entry that slides into
     * the freed index.
     */
    public static int removeFromQueue(Widget widget) {
        // During a replay updateAll's isDisposed checks skip released widgets instead, and the
        // whole list is cleared at the end.
        if (dispatching) {
            return 0;
        }
        int i = pendingOps.size() - 1;
        while (i >= 0) {
            ElementPair entry = pendingOps.get(i);
            if (widget == entry.first) {
                pendingOps.removeAt(i);
            } else if (widget == entry.second) {
                pendingOps.removeAt(i);
            }
            i--;
        }
        return 0;
    }

    /**
     * Appends one op; op is the code listed at pendingOps and second is null for codes 2, 3 and 4.
     */
    public static int addOp(int op, Widget first, Widget second) {
        ElementPair pair = new ElementPair();
        pair.self();
        pair.count = op;
        pair.first = first;
        pair.second = second;
        pendingOps.add(pair);
        return 0;
    }

    /**
     * Replays queued ops in the order they were added. The count is read once, so only ops present
     * when the pass began run, and ops whose target has been released (display node gone) are
     * skipped, as are add and remove ops whose child has been released.
     */
    public static int updateAll() {
        dispatching = true;
        sortQueue.clear();
        int total = pendingOps.size();
        for (int i = 0; i < total; i++) {
            ElementPair op = pendingOps.get(i);
            if (!op.first.isDisposed()) {
                int code = op.count;
                if (code == 0) {
                    if (!op.second.isDisposed()) {
                        op.first.addChild(op.second);
                    }
                } else if (code == 1) {
                    if (!op.second.isDisposed()) {
                        op.first.removeChild(op.second);
                    }
                } else if (code == 2) {
                    op.first.clearChildren();
                } else if (code == 3) {
                    op.first.bind();
                } else if (code == 4) {
                    sortQueue.add(op.first);
                }
            }
        }
        // Layout requests are flushed only after all structural ops, so arrangements see the final
        // child lists.
        if (sortQueue.isNotEmpty()) {
            sorting = true;
            int count = sortQueue.size();
            int scanIndex = 0;
            // Move descendants in front of their ancestors before flushing layouts
            while (scanIndex < count - 1) {
                // When a later entry is a descendant of the one at scanIndex they swap and the
                // same index is checked again. Example: [A, B] with B inside A becomes [B, A]; A
                // is not inside B, so the scan moves on and B flushes first.
                Widget outer = sortQueue.get(scanIndex);
                int inner = scanIndex + 1;
                boolean swapped = false;
                while (inner < count) {
                    Widget check = sortQueue.get(inner);
                    boolean child = check.isDescendantOf(outer);
                    if (child) {
                        sortQueue.set(scanIndex, check);
                        sortQueue.set(inner, outer);
                        swapped = true;
                        break;
                    }
                    inner++;
                }
                if (!swapped) {
                    scanIndex++;
                }
            }
            // A widget queued twice flushes only once, because flushPending resets pendingDelay to
            // -1 and a second call finds nothing pending.
            WidgetIterator iter = sortQueue.iterator();
            while (iter.hasNext()) {
                iter.next().flushPending();
            }
            sorting = false;
        }
        // Clears the whole list, including anything appended while the pass ran.
        pendingOps.clear();
        dispatching = false;
        return 0;
    }

    /**
     * Sets the SlotRegistry index and returns this so it can be chained after construction.
     */
    public final Widget setupIndex(int index) {
        super.setIndex(index);
        return this;
    }

    /**
     * Takes a pooled or new instance from obtainFromPool and initialises it with explicit
     * geometry; parent may be null for a root.
     */
    public static Widget createWidget(Widget parent, int tagId, float posX, float posY, float width, float height,
            float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int displayTag,
            float localScale, int color) {
        Widget self = Utils.castOrNull(Widget.class, obtainFromPool());
        self.initWidget(parent, tagId, posX, posY, width, height, anchorX, anchorY, scaleX, scaleY, rotation,
                displayTag, localScale, color);
        return self;
    }

    /**
     * Same as createWidget, but position and size come from node when it is not null.
     */
    public static Widget createWidgetIn(Widget parent, int tagId, SceneNode2 node, float anchorX, float anchorY,
            float scaleX, float scaleY, float rotation, int displayTag, float localScale, int color) {
        Widget self = Utils.castOrNull(Widget.class, obtainFromPool());
        self.initPooledWidget(parent, tagId, node, anchorX, anchorY, scaleX, scaleY, rotation, displayTag,
                localScale, color);
        return self;
    }

    /**
     * Reuses an instance from pool slot 0 when the pool has one, otherwise builds a new widget
     * tagged with index 0, the same slot it pops from.
     */
    public static Object obtainFromPool() {
        Pool pool = SlotRegistry.slot(0);
        if (pool.size() > 0) {
            return pool.pop();
        }
        Widget widget = new Widget();
        widget.setupIndex(0);
        return widget;
    }

    public final int finishInit() {
        return 0;
    }

    /**
     * The display node is obtained before any setter runs because the setters call
     * displayNode.invalidate or requestUpdate. Without a node, position and size keep their
     * current values, which bind leaves at 0.
     */
    public final int initPooledWidget(Widget parent, int tagId, SceneNode2 node, float anchorX, float anchorY,
            float scaleX, float scaleY, float rotation, int displayTag, float localScale, int color) {
        setTagId(tagId);
        this.queueIndex = ActionQueue2.enqueue(this);
        this.displayNode = DisplayNode.obtain(this);
        this.displayNode.setTag(displayTag);
        if (node != null) {
            setPosition(node.getOffsetX(), node.getOffsetY());
            setSize(node.getWidth(), node.getHeight());
        }
        setScale(scaleX, scaleY);
        setAnchor(anchorX, anchorY);
        setRotation(rotation);
        setLocalScale(localScale);
        setColor(color);
        // The parent is attached last, after scale, anchor and colour are set, and addChild may
        // queue the attachment if the parent is iterating its children.
        if (parent != null) {
            parent.addChild(this);
        }
        finishInit();
        return 0;
    }

    /**
     * Same steps as initPooledWidget with explicit position and size; the display node again comes
     * before the setters that use it.
     */
    public final int initWidget(Widget parent, int tagId, float posX, float posY, float width, float height,
            float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int displayTag,
            float localScale, int color) {
        setTagId(tagId);
        this.queueIndex = ActionQueue2.enqueue(this);
        this.displayNode = DisplayNode.obtain(this);
        this.displayNode.setTag(displayTag);
        setPosition(posX, posY);
        setSize(width, height);
        setScale(scaleX, scaleY);
        setAnchor(anchorX, anchorY);
        setRotation(rotation);
        setLocalScale(localScale);
        setColor(color);
        if (parent != null) {
            parent.addChild(this);
        }
        finishInit();
        return 0;
    }

    public int reset() {
        return 0;
    }

    @Override
    public int bind() {
        if (!canDispatch(true)) {
            return 0;
        }
        // Outside a replay, pending ops that name this widget are removed so none acts on it after
        // release.
        if (!dispatching) {
            removeFromQueue(this);
        }
        if (isFocusedWidget()) {
            unfocus(true);
        }
        // Teardown order: focus, the onRelease hook, routed and own touches, text listener and
        // tracked timers all go before the widget leaves its parent.
        onRelease();
        if (touchTarget != null) {
            handlePendingTouch();
        }
        if (touchActive) {
            endTouch();
        }
        TextListener textListener = this.textListener;
        if (textListener != null) {
            textListener.release();
            this.textListener = null;
        }
        releasePending();
        // The parent must be detached before displayNode is released. removeChild calls
        // setParent(null), and moveToStage takes the parent display node.
        Widget parent = this.parent;
        if (parent != null) {
            // Drops this widget's key from the parent's registry; removeChild then runs
            // setParent(null), which takes it out of the parent's child list.
            parent.removeFromRegistry(this);
            this.parent.removeChild(this);
        }
        Holder action = this.action;
        if (action != null) {
            action.bind();
            this.action = null;
        }
        ChildList children = this.children;
        if (children != null) {
            // Each child's parent field is cleared before its release, so that release neither
            // queues itself nor removes itself from this list while it is being walked; changes
            // the children request on this widget meanwhile are queued.
            dispatchingChildren = true;
            int count = children.size();
            for (int scan = 0; scan < count; scan++) {
                Widget child = this.children.get(scan);
                child.parent = null;
                child.bind();
            }
            dispatchingChildren = false;
            this.children.clear();
        }
        // After this the widget counts as disposed: isDisposed turns true and canDispatch,
        // addTimer and setActive return early.
        this.displayNode.bind();
        this.displayNode = null;
        int index = queueIndex;
        if (index != -1) {
            ActionQueue2.cancel(index);
            queueIndex = -1;
        }
        // Resets the state to the field defaults so the next use from the pool starts like a new
        // widget; SlotRegistry's bind runs last, after all of this widget's own state is gone.
        this.delegateToParent = false;
        this.tagId = 0;
        posX = 0.0f;
        posY = 0.0f;
        width = 0.0f;
        height = 0.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        mirrorX = 1.0f;
        mirrorY = 1.0f;
        translateX = 0.0f;
        translateY = 0.0f;
        rotation = 0.0f;
        skewY = 0.0f;
        skewX = 0.0f;
        anchorX = 0.0f;
        anchorY = 0.0f;
        anchorOffsetX = 0.0f;
        anchorOffsetY = 0.0f;
        screenX = 0.0f;
        screenY = 0.0f;
        scaledWidth = 0.0f;
        scaledHeight = 0.0f;
        worldScaleX = 1.0f;
        worldScaleY = 1.0f;
        this.worldRotation = 0.0f;
        effectiveScale = 1.0f;
        localScale = 1.0f;
        targetScale = 1.0f;
        alpha = 1.0f;
        blendFlag = 0;
        color = 0xffffff;
        float[] tintRgb = this.tintRgb;
        tintRgb[0] = 255.0f;
        tintRgb[1] = 255.0f;
        tintRgb[2] = 255.0f;
        tintColor = 0xffffff;
        fillX = false;
        fillY = false;
        scaleMargins = false;
        marginLeft = 0.0f;
        marginBottom = 0.0f;
        this.marginRight = 0.0f;
        this.marginTop = 0.0f;
        clipX = 0.0f;
        clipY = 0.0f;
        clipWidth = 0.0f;
        clipHeight = 0.0f;
        clipEnabled = false;
        pendingDelay = -1.0f;
        laidOut = false;
        visible = true;
        enabled = true;
        touchHandler = null;
        flagged = false;
        extraString = "";
        extraInt = 0;
        extraFloat = 0.0f;
        subscriberCount = 0;
        suspendCount = 0;
        touchActive = false;
        hitActionArea = false;
        actionTouch = false;
        blocked = false;
        animated = false;
        pickable = false;
        dispatchingChildren = false;
        nodeMap = null;
        node = null;
        nodeKey = 0;
        useAltMove = false;
        super.bind();
        return 0;
    }

    /**
     * Ends the touch on the child that received touch-down and forgets it; also used to drop a
     * touch when the target child is removed or this widget is suspended.
     */
    public final int handlePendingTouch() {
        Widget widget = this.touchTarget;
        if (widget != null) {
            widget.endTouch();
        }
        this.touchTarget = null;
        return 0;
    }

    /**
     * Per-frame update: the onUpdate hook, then the action holder by delta, then each child in
     * list order, then onUpdated. Children changed during the loop are queued, so the size read
     * before the loop stays valid.
     */
    public int propagateTime(float delta) {
        onUpdate(delta);
        Holder control = this.action;
        if (control != null) {
            control.updateActive(delta);
        }
        ChildList children = this.children;
        if (children != null) {
            this.dispatchingChildren = true;
            int snapshot = children.size();
            int scan = 0;
            while (scan < snapshot) {
                this.children.get(scan).propagateTime(delta);
                scan++;
            }
            this.dispatchingChildren = false;
        }
        onUpdated();
        return 0;
    }

    /**
     * False once the widget has been released, and false while the parent iterates its children;
     * in that case, with queue set, a code-3 op is added so the release happens in updateAll.
     */
    public final boolean canDispatch(boolean queue) {
        if (this.displayNode == null) {
            return false;
        }
        Widget parent = this.parent;
        if (parent != null && parent.dispatchingChildren) {
            if (queue) {
                addOp(3, this, null);
            }
            return false;
        }
        return true;
    }

    /**
     * Requests an arrangement of this widget's children with the given animation duration. Example
     * with nothing pending: a call with 0.25 stores 0.25 and queues one code-4 op, a later 0.1
     * lowers it without a second op, and 0.5 changes nothing.
     */
    public final int propagateDelay(float delay, boolean immediate, boolean force) {
        if (sorting) {
            return 0;
        }
        if (!delegateToParent) {
            SceneNode2 node = getNode();
            if (node != null) {
                int mode = node.getLayoutFlags();
                // A node whose layout flags are 0 lays out nothing, so the request is dropped.
                if (mode != 0) {
                    // Flag 0x1000 only lays out immediately unless forced
                    boolean deferred = (mode & 0x1000) != 0;
                    // Unless forced, a node with 0x1000 accepts only requests whose duration is
                    // zero or negative; a negative duration is then clamped to 0.
                    if (!force && deferred && delay > 0.0f) {
                        return 0;
                    }
                    if (delay < 0.0f) {
                        delay = 0.0f;
                    }
                    // immediate stores the smaller duration and flushes at once instead of waiting
                    // for updateAll.
                    if (immediate) {
                        float pending = this.pendingDelay;
                        if (pending < 0.0f || pending > delay) {
                            this.pendingDelay = delay;
                        }
                        flushPending();
                    } else {
                        float pending = this.pendingDelay;
                        if (pending < 0.0f) {
                            this.pendingDelay = delay;
                            addOp(4, this, null);
                        } else if (pending > delay) {
                            this.pendingDelay = delay;
                        }
                    }
                }
            }
        } else {
            // With delegation on, the request moves up to the parent unchanged; a root with
            // delegation on drops it.
            Widget parent = this.parent;
            if (parent != null) {
                parent.propagateDelay(delay, immediate, force);
            }
        }
        return 0;
    }

    /**
     * Packs the widgets of grid into rows inside node's width and moves each into place, animating
     * over animDuration. Each row is a Transform whose matrix holds its cells, negX the running
     * row width (starting at one spacing) and rotation the tallest cell height.
     */
    public final int arrangeChildren(WidgetList grid, int flags, float animDuration) {
        SceneNode2 node = getNode();
        if (node != null && grid != null) {
            // Low two bits: 1 one item per row, 2 single row, 3 wrapping rows
            int lineBreakMode = flags & 3;
            // Layout mode 0 or an empty list arranges nothing.
            if (lineBreakMode != 0 && !grid.isEmpty()) {
                float margin = node.getPadding();
                float spacing = node.getSpacing();
                float nodeWidth = node.getWidth();
                float doubleMargin = margin * 2.0f;
                // Usable row width: node width minus padding on both sides, plus 0.5. Example:
                // width 300, padding 10 gives 280.5.
                float columnLimit = nodeWidth - doubleMargin + 0.5f;
                float cursorY = -spacing;
                TransformStack rows = new TransformStack();
                rows.init();
                Transform currentRow = new Transform();
                currentRow.setNegX(spacing);
                rows.add(currentRow);
                boolean reversed;
                boolean onePerRow;
                boolean wrap;
                boolean stagger;
                if (lineBreakMode == 3) {
                    // Mode 3 always wraps and staggers its moves; it reverses the order only when
                    // 0x20 is set without 0x10.
                    reversed = (flags & 0x20) != 0 && (flags & 0x10) == 0;
                    onePerRow = false;
                    wrap = true;
                    stagger = true;
                } else {
                    if ((flags & 1) == 1) {
                        reversed = false;
                        onePerRow = true;
                        wrap = true;
                    } else if ((flags & 2) == 2) {
                        reversed = false;
                        onePerRow = false;
                        wrap = false;
                    } else {
                        reversed = false;
                        onePerRow = false;
                        wrap = true;
                    }
                    stagger = false;
                }
                // Reverses the caller's list in place; rows and cells are then also inserted at
                // the front, so the layout reads from the end.
                if (reversed) {
                    grid.reverse();
                }
                WidgetIterator cellIter = grid.iterator();
                float topMargin = 0.0f;
                while (cellIter.hasNext()) {
                    Widget cell = cellIter.next();
                    cell.getNode();
                    float advance = cell.getWidth() + spacing;
                    // Starts a new row when wrapping and the cell would overrun the limit, or on
                    // every cell in one-per-row mode, but only once the current row holds a cell,
                    // so a cell wider than the limit still gets a row. Example: limit 280.5,
                    // spacing 5, cells 100 wide: the row grows 5, 110, 215 and the third cell (215
                    // + 105 = 320) opens a new row.
                    if (wrap && (onePerRow || currentRow.negX + advance > columnLimit)
                            && currentRow.matrix.size() > 0) {
                        // topMargin holds the widest closed row so far, which becomes the content
                        // width.
                        float rowWidth = currentRow.negX;
                        if (rowWidth > topMargin) {
                            topMargin = rowWidth;
                        }
                        // cursorY starts at -spacing and gains each closed row's height plus
                        // spacing. Example: rows 40 and 50 high with spacing 5 give -5 + 45 = 40
                        // here and 40 + 55 = 95 as content height, the two heights plus one gap.
                        cursorY += currentRow.rotation + spacing;
                        currentRow = new Transform();
                        currentRow.setNegX(spacing);
                        if (reversed) {
                            rows.insert(0, currentRow);
                        } else {
                            rows.add(currentRow);
                        }
                    }
                    if (reversed) {
                        currentRow.matrix.insert(0, cell);
                    } else {
                        currentRow.matrix.add(cell);
                    }
                    currentRow.negX += advance;
                    if (currentRow.rotation < cell.getHeight()) {
                        currentRow.rotation = cell.getHeight();
                    }
                }
                float lastWidth = currentRow.negX;
                float contentWidth = lastWidth > topMargin ? lastWidth : topMargin;
                float contentHeight = cursorY + (currentRow.rotation + spacing);
                float finalHeight = node.getHeight();
                float finalWidth = node.getWidth();
                float paddedHeight = contentHeight + doubleMargin;
                float paddedWidth = contentWidth + doubleMargin;
                // 0x200 sizes the node's height to the content plus padding, 0x100 its width;
                // either one starts a size animation over animDuration.
                if ((flags & 0x200) != 0) {
                    finalHeight = paddedHeight;
                }
                if ((flags & 0x100) != 0) {
                    finalWidth = paddedWidth;
                }
                if ((flags & 0x300) != 0) {
                    MoveEffect2.create(self(), finalWidth, finalHeight, animDuration, 3);
                }
                // With zero duration the action holder is stepped at once, so the new size applies
                // before the cells are placed.
                if (animDuration == 0.0f) {
                    flushActions(false);
                }
                float spareHeight = finalHeight - contentHeight;
                int lineCount = rows.size();
                int verticalMode = flags & 0x30;
                float lineGap;
                float lineY;
                // Both 0x10 and 0x30 bits set spreads the rows: with one row, or when the spare
                // height is no more than twice the padding, the block is centred. Example: 3 rows,
                // spare 60, padding 10: gap = spacing + (60 - 20) / 2 = spacing + 20, starting at
                // the padding.
                if (verticalMode == 48) {
                    if (lineCount <= 1) {
                        lineY = spareHeight / 2.0f;
                        lineGap = 0.0f;
                    } else if (spareHeight > doubleMargin) {
                        lineGap = spacing + (spareHeight - doubleMargin) / (lineCount - 1);
                        lineY = margin;
                    } else {
                        lineY = spareHeight / 2.0f;
                        lineGap = spacing;
                    }
                } else {
                    // 0x10 starts the rows at the padding, 0x20 pushes them to the far end with
                    // padding left over, neither centres them in the spare height.
                    if ((flags & 0x10) == 16) {
                        lineY = margin;
                    } else if ((flags & 0x20) == 32) {
                        lineY = spareHeight - margin;
                    } else {
                        lineY = spareHeight / 2.0f;
                    }
                    lineGap = spacing;
                }
                TransformListIterator lineIter = rows.iterator();
                while (lineIter.hasNext()) {
                    Transform line = lineIter.next();
                    float lineSpare = finalWidth - line.negX;
                    int wordCount = line.matrix.size();
                    float wordGap;
                    float lineX;
                    // Both 0x40 and 0x80 bits set spreads cells across the row the same way rows
                    // are spread; one cell or too little room centres the row.
                    if ((flags & 0xc0) == 192) {
                        if (wordCount <= 1) {
                            lineX = lineSpare / 2.0f;
                            wordGap = 0.0f;
                        } else if (lineSpare > doubleMargin) {
                            wordCount--;
                            wordGap = spacing + (lineSpare - doubleMargin) / wordCount;
                            lineX = margin;
                        } else {
                            lineX = lineSpare / 2.0f;
                            wordGap = spacing;
                        }
                    } else {
                        // 0x40 starts each row at the padding, 0x80 pushes it to the far end,
                        // neither centres it.
                        if ((flags & 0x40) == 64) {
                            lineX = margin;
                        } else if ((flags & 0x80) == 128) {
                            lineX = lineSpare - margin;
                        } else {
                            lineX = lineSpare / 2.0f;
                        }
                        wordGap = spacing;
                    }
                    WidgetIterator wordsIt = line.matrix.iterator();
                    while (wordsIt.hasNext()) {
                        Widget actor = wordsIt.next();
                        actor.getNode();
                        float prevX = actor.getPosX();
                        float prevY = actor.getPosY();
                        // Places the cell's anchor so its low edge lands at lineX. Example: lineX
                        // 10, width 100, anchorX 0.5 gives x 60.
                        float lineCalcX = lineX + actor.getWidth() * actor.getAnchorX();
                        float lineCalcY;
                        if (verticalMode == 48) {
                            lineCalcY = (line.rotation - actor.getHeight()) / 2.0f + lineY
                                    + actor.getHeight() * actor.getAnchorY();
                        } else if ((flags & 0x10) == 16) {
                            lineCalcY = actor.getHeight() * actor.getAnchorY() + lineY;
                        } else if ((flags & 0x20) == 32) {
                            lineCalcY = line.rotation + lineY - actor.getHeight() * (1.0f - actor.getAnchorY());
                        } else {
                            lineCalcY = (line.rotation - actor.getHeight()) / 2.0f + lineY
                                    + actor.getHeight() * actor.getAnchorY();
                        }
                        // The first placement snaps with a zero-duration move and is applied at
                        // once.
                        if (!actor.laidOut) {
                            actor.laidOut = true;
                            MoveAnimation.start(actor, lineCalcX, lineCalcY, 0.0f, 3);
                            actor.flushActions(false);
                        } else if (stagger && animDuration != 0.0f && lineCalcX != prevX && lineCalcY != prevY) {
                            if (MathUtil.absFloat(lineCalcX - prevX) > MathUtil.absFloat(lineCalcY - prevY)) {
                                float midY = (prevY + lineCalcY) / 2.0f;
                                float firstDur = animDuration * 0.25f;
                                MoveAnimation.start(actor, prevX, midY, firstDur, 8);
                                MoveAnimation.start(actor, lineCalcX, midY, animDuration * 0.5f, 0).setDelay(firstDur);
                                MoveAnimation.start(actor, lineCalcX, lineCalcY, firstDur, 17)
                                        .setDelay(animDuration * 0.75f);
                            } else {
                                float midX = (prevX + lineCalcX) / 2.0f;
                                float firstDur = animDuration * 0.25f;
                                MoveAnimation.start(actor, midX, prevY, firstDur, 8);
                                MoveAnimation.start(actor, midX, lineCalcY, animDuration * 0.5f, 0).setDelay(firstDur);
                                MoveAnimation.start(actor, lineCalcX, lineCalcY, firstDur, 17)
                                        .setDelay(animDuration * 0.75f);
                            }
                        } else {
                            // Every other move goes straight to the target; with zero duration it
                            // is applied at once.
                            MoveAnimation.start(actor, lineCalcX, lineCalcY, animDuration, 3);
                            if (animDuration == 0.0f) {
                                actor.flushActions(false);
                            }
                        }
                        // Moves lineX past the cell's high edge plus the gap. Example: x 60, width
                        // 100, anchor 0.5, gap 5 gives 60 + 50 + 5 = 115.
                        lineX = lineCalcX + (actor.getWidth() - actor.getWidth() * actor.getAnchorX() + wordGap);
                    }
                    // Rows are stacked by their tallest cell plus the row gap.
                    lineY += line.rotation + lineGap;
                }
                return 0;
            }
        }
        return 0;
    }

    public final int delegateToParent(boolean delegate) {
        delegateToParent = delegate;
        return 0;
    }

    /**
     * The one method that changes the parent field; addChild and removeChild call it when the
     * field disagrees. The field is set first, so the old parent's removeChild only drops the list
     * entry and the new parent's addChild only appends.
     */
    public final int setParent(Widget newParent) {
        Widget oldParent = this.parent;
        this.parent = newParent;
        if (oldParent != null) {
            oldParent.removeChild(this);
        }
        if (newParent != null) {
            newParent.addChild(this);
        }
        // Moves the display node, recomputes world scale for the whole subtree, and copies the
        // parent's suspend count so a child added under a suspended parent starts suspended.
        displayNode.moveToStage(this.parent);
        updateWorldScale();
        updateWorldScaleY();
        if (this.parent != null) {
            this.suspendCount = this.parent.suspendCount;
            displayNode.setMasked(this.blocked && this.suspendCount <= 0);
            Widget parent = this.parent;
            // The child is interactive only if the new parent is both visible and enabled; a
            // widget without a parent becomes interactive.
            setInteractive(parent.visible && parent.enabled);
        } else {
            setInteractive(true);
        }
        return 0;
    }

    /**
     * Runs on the widget of a root display node once that node's subtree has been queued for the
     * frame (DisplayNode.addToStage): brings the display tree up to date, so it draws.
     */
    public int onAttached() {
        return refreshDisplay();
    }

    /**
     * Binds the widget to its node: stores the node's type code as nodeKey, lets the node build
     * child widgets, registers this widget in parent's nodeMap under that key, copies node
     * attributes and requests a layout of its own children with no delay. Without a node it only
     * takes the parent's size.
     */
    public int onAttached(SceneNode2 node, Widget parent, SceneNode3 touchHandler) {
        if (node != null) {
            this.nodeKey = node.getTypeCode();
            this.node = node;
            node.buildChildren(this, touchHandler);
            parent.registerNode(this);
            applyNode();
            propagateDelay(0.0f, false, false);
        } else {
            setSize(parent.getWidth(), parent.getHeight());
        }
        return 0;
    }

    /**
     * Computes the display clip into clipScratch. With a clipping parent, the own clip is cut to
     * the parent's bounds. Example: parent bounds 0,0,100,100 and clip 20,10,50,200 give
     * 20,10,50,90.
     */
    public final int updateClip() {
        Widget parent = this.parent;
        float clippedHeight = 0.0f;
        if (parent != null && parent.getDisplayNode().hasClipping()) {
            float[] parentBounds = this.parent.getDisplayNode().getBounds();
            if (clipEnabled) {
                float left = parentBounds[0];
                float top = parentBounds[1];
                float boundsWidth = parentBounds[2];
                float boundsHeight = parentBounds[3];
                float parentRight = parentBounds[0] + parentBounds[2];
                float clipLeft = clipX;
                float clipRight = clipWidth + clipLeft;
                float parentBottom = parentBounds[1] + parentBounds[3];
                float clipBottom = clipY + clipHeight;
                if (clipLeft > parentBounds[0]) {
                    boundsWidth -= clipLeft - parentBounds[0];
                    left = clipLeft;
                    // Each side is clamped at zero, so a clip lying outside the parent gives an
                    // empty area rather than a negative one.
                    if (boundsWidth < 0.0F) {
                        boundsWidth = 0.0F;
                    }
                }
                float clipTop = clipY;
                if (clipTop > parentBounds[1]) {
                    boundsHeight -= clipTop - parentBounds[1];
                    top = clipTop;
                    if (boundsHeight < 0.0F) {
                        boundsHeight = 0.0F;
                    }
                }
                if (clipRight < parentRight) {
                    boundsWidth = clipRight - left;
                    if (boundsWidth < 0.0F) {
                        boundsWidth = 0.0F;
                    }
                }
                if (clipBottom < parentBottom) {
                    float bottomHeight = clipBottom - top;
                    if (!(bottomHeight < 0.0F)) {
                        clippedHeight = bottomHeight;
                    }
                } else {
                    clippedHeight = boundsHeight;
                }
                float[] scratch = clipScratch;
                scratch[0] = left;
                scratch[1] = top;
                scratch[2] = boundsWidth;
                scratch[3] = clippedHeight;
            } else {
                float[] scratch = clipScratch;
                scratch[0] = parentBounds[0];
                scratch[1] = parentBounds[1];
                scratch[2] = parentBounds[2];
                scratch[3] = parentBounds[3];
            }
            displayNode.setClip(true);
        } else if (clipEnabled) {
            float[] scratch = clipScratch;
            scratch[0] = clipX;
            scratch[1] = clipY;
            scratch[2] = clipWidth;
            scratch[3] = clipHeight;
            displayNode.setClip(true);
        } else {
            // With no clipping anywhere the bounds cover the whole cached session size and
            // clipping is turned off.
            float[] scratch = clipScratch;
            scratch[0] = 0.0F;
            scratch[1] = 0.0F;
            scratch[2] = SessionState.getCachedWidth();
            clipScratch[3] = SessionState.getCachedHeight();
            displayNode.setClip(false);
        }
        displayNode.setBounds(clipScratch);
        return 0;
    }

    /**
     * Ends any earlier routed touch, then asks each child in list order to pick the point; the
     * first hit gets beginTouch and becomes touchTarget, and if none hits the target stays null.
     */
    public final int dispatchTouchDown(float x, float y) {
        if (this.children != null) {
            if (this.touchTarget != null) {
                handlePendingTouch();
            }
            int count = this.children.size();
            int scan = 0;
            while (scan < count) {
                Widget hitTest = this.children.get(scan).pickAt(x, y);
                this.touchTarget = hitTest;
                if (hitTest != null) {
                    hitTest.beginTouch(x, y);
                    return 0;
                }
                scan++;
            }
        }
        return 0;
    }

    /**
     * Moves and slides go only to the widget that took touch-down; without one they are ignored.
     */
    public final int dispatchTouchMove(float x, float y) {
        Widget widget = this.touchTarget;
        if (widget != null) {
            widget.dragTouch(x, y);
        }
        return 0;
    }

    public final int dispatchTouchSlide(float x, float y) {
        Widget widget = this.touchTarget;
        if (widget != null) {
            widget.slideTouch(x, y);
        }
        return 0;
    }

    /**
     * Finishes the touch on the routed child with its position and forgets the target.
     */
    public final int dispatchTouchUp(float x, float y) {
        Widget widget = this.touchTarget;
        if (widget != null) {
            widget.endTouchAt(x, y);
        }
        this.touchTarget = null;
        return 0;
    }

    public int setPosition(float x, float y) {
        setPosX(x);
        setPosY(y);
        return 0;
    }

    /**
     * An unchanged value returns before invalidating, so repeated calls are cheap; a change sends
     * code 300 packed with queueIndex to subscribers.
     */
    public int setPosX(float x) {
        if (this.posX == x) {
            return 0;
        }
        this.posX = x;
        this.displayNode.invalidate(false);
        if (this.subscriberCount > 0) {
            EntityCommands.dispatchThree(IntPacking.pack(300, this.queueIndex), null, null, null);
        }
        return 0;
    }

    public final int setPosY(float y) {
        if (this.posY == y) {
            return 0;
        }
        this.posY = y;
        displayNode.invalidate(false);
        if (this.subscriberCount > 0) {
            EntityCommands.dispatchThree(IntPacking.pack(300, this.queueIndex), null, null, null);
        }
        return 0;
    }

    /**
     * No equality check: every call invalidates the display node.
     */
    public final int setTranslateX(float x) {
        this.translateX = x;
        this.displayNode.invalidate(true);
        return 0;
    }

    public final int setTranslateY(float y) {
        this.translateY = y;
        this.displayNode.invalidate(true);
        return 0;
    }

    /**
     * Places the widget at (x, y) with the given size, as setPosition and setSize.
     */
    public int setBounds(float x, float y, float width, float height) {
        setPosition(x, y);
        setSize(width, height);
        return 0;
    }

    public int setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
        return 0;
    }

    /**
     * A change updates scaledWidth, the anchor offset and, with clipping on, the clip. When the
     * widget is visible and its node is in the layout, the parent is asked to rearrange its
     * children at once with no animation.
     */
    public int setWidth(float width) {
        if (this.width == width) {
            return 0;
        }
        this.width = width;
        updateScaledWidth();
        updateAnchorOffsetX();
        this.displayNode.invalidate(false);
        if (this.subscriberCount > 0) {
            EntityCommands.dispatchThree(IntPacking.pack(301, this.queueIndex), null, null, null);
        }
        Widget parent = this.parent;
        if (parent != null && this.isNodeReady() && this.visible) {
            parent.propagateDelay(0.0f, false, false);
        }
        return 0;
    }

    /**
     * Same as setWidth for the vertical size.
     */
    public int setHeight(float height) {
        if (this.height == height) {
            return 0;
        }
        this.height = height;
        updateScaledHeight();
        updateAnchorOffsetY();
        this.displayNode.invalidate(false);
        if (this.subscriberCount > 0) {
            EntityCommands.dispatchThree(IntPacking.pack(301, this.queueIndex), null, null, null);
        }
        Widget parent = this.parent;
        if (parent != null && this.isNodeReady() && this.visible) {
            parent.propagateDelay(0.0f, false, false);
        }
        return 0;
    }

    public int setScale(float x, float y) {
        setScaleX(x);
        setScaleY(y);
        return 0;
    }

    /**
     * Recomputes worldScaleX and scaledWidth for this widget and its whole subtree, then notifies
     * with code 302.
     */
    public int setScaleX(float x) {
        if (this.scaleX == x) {
            return 0;
        }
        this.scaleX = x;
        updateWorldScale();
        this.displayNode.invalidate(false);
        if (this.subscriberCount > 0) {
            EntityCommands.dispatchThree(IntPacking.pack(302, this.queueIndex), null, null, null);
        }
        return 0;
    }

    /**
     * Vertical twin of setScaleX, through updateWorldScaleY.
     */
    public int setScaleY(float y) {
        if (this.scaleY == y) {
            return 0;
        }
        this.scaleY = y;
        updateWorldScaleY();
        this.displayNode.invalidate(false);
        if (this.subscriberCount > 0) {
            EntityCommands.dispatchThree(IntPacking.pack(302, this.queueIndex), null, null, null);
        }
        return 0;
    }

    /**
     * The mirror setters store without an equality check and always invalidate.
     */
    public final int setMirror(float x, float y) {
        setMirrorX(x);
        setMirrorY(y);
        return 0;
    }

    public final int setMirrorX(float x) {
        this.mirrorX = x;
        this.displayNode.invalidate(true);
        return 0;
    }

    public final int setMirrorY(float y) {
        this.mirrorY = y;
        this.displayNode.invalidate(true);
        return 0;
    }

    /**
     * Stores absolute margins and recomputes the clip even when nothing changed.
     */
    public final int setMargins(float left, float bottom, float right, float top) {
        this.marginLeft = left;
        this.marginBottom = bottom;
        this.marginRight = right;
        this.marginTop = top;
        this.scaleMargins = false;
        updateTransform();
        return 0;
    }

    /**
     * Stores margins as fractions of width and height. Example: 0.1 on a width of 200 gives a
     * 20-unit left margin in updateTransform. Unchanged values return early.
     */
    public final int setScaledMargins(float left, float bottom, float right, float top) {
        if (this.marginLeft == left && this.marginBottom == bottom && this.marginRight == right
                && this.marginTop == top) {
            return 0;
        }
        this.marginLeft = left;
        this.marginBottom = bottom;
        this.marginRight = right;
        this.marginTop = top;
        this.scaleMargins = true;
        updateTransform();
        return 0;
    }

    /**
     * Stores the fill flags and recomputes the clip; they only matter while all margins are zero.
     */
    public final int setFill(boolean x, boolean y) {
        this.fillX = x;
        this.fillY = y;
        updateTransform();
        return 0;
    }

    /**
     * Stores each value plus 0.5 and turns clipping on.
     */
    public final int setClipRect(float x, float y, float width, float height) {
        this.clipX = x + 0.5f;
        this.clipY = y + 0.5f;
        this.clipWidth = width + 0.5f;
        this.clipHeight = height + 0.5f;
        this.clipEnabled = true;
        this.displayNode.requestLayout();
        return 0;
    }

    public final int clearClip() {
        this.clipX = 0.0f;
        this.clipY = 0.0f;
        this.clipHeight = 0.0f;
        this.clipWidth = 0.0f;
        this.clipEnabled = false;
        this.displayNode.requestLayout();
        return 0;
    }

    /**
     * Recomputes worldRotation for the whole subtree, so hit tests on children follow the new
     * angle.
     */
    public final int setRotation(float rotation) {
        if (this.rotation == rotation) {
            return 0;
        }
        this.rotation = rotation;
        updateWorldRotation();
        this.displayNode.invalidate(false);
        return 0;
    }

    /**
     * Stores the colour, splits it into tintRgb and pushes the same colour to every child; a child
     * that already has it returns early and does not pass it on to its own children.
     */
    public int setColor(int color) {
        if (this.color == color) {
            return 0;
        }
        this.color = color;
        this.tintRgb[0] = ColorUtils.getRed(color);
        this.tintRgb[1] = ColorUtils.getGreen(this.color);
        this.tintRgb[2] = ColorUtils.getBlue(this.color);
        ChildList cll = this.children;
        if (cll != null) {
            int count = cll.size();
            for (int scan = 0; scan < count; scan++) {
                this.children.get(scan).setColor(color);
            }
        }
        this.displayNode.requestUpdate();
        return 0;
    }

    /**
     * Stores the second colour that applyTint combines with tintRgb.
     */
    public int setBorderColor(int tintColor) {
        if (this.tintColor == tintColor) {
            return 0;
        }
        this.tintColor = tintColor;
        this.displayNode.requestUpdate();
        return 0;
    }

    /**
     * Display scale is effectiveScale times alpha. Example: 0.8 and 0.5 give 0.4.
     */
    public final int applyRender() {
        this.displayNode.setScale(this.effectiveScale * this.alpha);
        this.displayNode.setOffset(this.blendFlag);
        return 0;
    }

    public int applyTint() {
        this.displayNode.setTint(ColorUtils.multiplyColors(this.tintRgb, ColorUtils.toFloatRgb(tintColor)));
        return 0;
    }

    /**
     * Builds the local matrix on a pushed RenderState and pops it afterwards, leaving the caller's
     * state as it was. Order: parent mirror and translate undone, then position, skew, rotation,
     * scale, anchor offset plus translate, and this widget's mirror last.
     */
    public int applyTransforms() {
        RenderState.pushMatrix();
        applyParentTransform();
        applyPosition();
        applySkew();
        applyRotation();
        applyScaleXY();
        applyTranslate();
        applyMirrorScale();
        this.displayNode.setLocalMatrix(RenderState.getMatrix());
        RenderState.popMatrix();
        return 0;
    }

    /**
     * Applies the inverse of the parent's mirror scale and then the negated parent translate;
     * identity values skip the call.
     */
    public int applyParentTransform() {
        Widget parent = this.parent;
        if (parent != null) {
            if (parent.mirrorX != 1.0f || parent.mirrorY != 1.0f) {
                Widget parent2 = this.parent;
                RenderState.scale(1.0f / parent2.mirrorX, 1.0f / parent2.mirrorY);
            }
            Widget parent2 = this.parent;
            if (parent2.translateX != 0.0f || parent2.translateY != 0.0f) {
                Widget parent3 = this.parent;
                RenderState.translate(-parent3.translateX, -parent3.translateY);
            }
        }
        return 0;
    }

    public int applyPosition() {
        if (this.posX != 0.0f || this.posY != 0.0f) {
            RenderState.translate(this.posX, this.posY);
        }
        return 0;
    }

    /**
     * Shears by the tangent of each skew angle, given in degrees.
     */
    public final int applySkew() {
        float skewX = this.skewX;
        if (skewX != 0.0f) {
            RenderState.transform(1.0f, 0.0f, (float) Math.tan(skewX * Utils.DEG_TO_RAD), 1.0f, 0.0f, 0.0f);
        }
        float skewY = this.skewY;
        if (skewY != 0.0f) {
            RenderState.transform(1.0f, (float) Math.tan(skewY * Utils.DEG_TO_RAD), 0.0f, 1.0f, 0.0f, 0.0f);
        }
        return 0;
    }

    public final int applyRotation() {
        float rotation = this.rotation;
        if (rotation != 0.0f) {
            RenderState.rotate(rotation);
        }
        return 0;
    }

    public final int applyScaleXY() {
        if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
            RenderState.scale(scaleX, scaleY);
        }
        return 0;
    }

    /**
     * Combines the anchor offset with the extra translate. Example: width 100, anchorX 0.5,
     * translateX 0 gives -50, so the widget's middle sits at the position.
     */
    public final int applyTranslate() {
        float fl1 = this.anchorOffsetX + translateX;
        float fl2 = this.anchorOffsetY + translateY;
        if (fl1 != 0.0f || fl2 != 0.0f) {
            RenderState.translate(fl1, fl2);
        }
        return 0;
    }

    public final int applyMirrorScale() {
        if (mirrorX != 1.0f || mirrorY != 1.0f) {
            RenderState.scale(mirrorX, mirrorY);
        }
        return 0;
    }

    /**
     * Recomputes effectiveScale down the subtree, each child using this widget's new value, and
     * marks the display layout dirty.
     */
    public final int applyParentScale(float parentScale) {
        effectiveScale = this.localScale * parentScale;
        ChildList children = this.children;
        if (children != null) {
            int i0 = children.size();
            for (int i1 = 0; i1 < i0; i1++) {
                this.children.get(i1).applyParentScale(this.effectiveScale);
            }
        }
        this.displayNode.invalidateLayout();
        return 0;
    }

    /**
     * Clamps to 0..1 before comparing, so 1.4 is stored as 1 and a repeat of 1.4 then does
     * nothing; a root uses 1 as its parent's scale.
     */
    public final int setLocalScale(float scale) {
        if (scale < 0.0f) {
            scale = 0.0f;
        }
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        if (this.localScale == scale) {
            return 0;
        }
        this.localScale = scale;
        Widget parent = this.parent;
        if (parent != null) {
            applyParentScale(parent.getEffectiveScale());
        } else {
            applyParentScale(1.0f);
        }
        return 0;
    }

    /**
     * Clamped to 0..1 before the equality check; a change marks the display layout dirty so
     * applyRender runs again.
     */
    public int setAlpha(float alpha) {
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        if (this.alpha == alpha) {
            return 0;
        }
        this.alpha = alpha;
        displayNode.invalidateLayout();
        return 0;
    }

    public final int setTagId(int tagId) {
        this.tagId = tagId;
        return 0;
    }

    /**
     * Only a change of the flag marks the display layout dirty.
     */
    public final int setBlend(boolean blend) {
        if (this.blendFlag != (blend ? 1 : 0)) {
            this.blendFlag = blend ? 1 : 0;
            this.displayNode.invalidateLayout();
        }
        return 0;
    }

    /**
     * Advances only this widget's action holder by delta, without the hooks or the children that
     * propagateTime also runs.
     */
    public final int setActionSpeed(float delta) {
        Holder control = this.action;
        if (control != null) {
            control.updateActive(delta);
        }
        return 0;
    }

    /**
     * A change makes each child interactive only while this widget is visible and enabled, updates
     * the display node, drops focus when hidden or disabled, and sends code 303 with the new value
     * to subscribers.
     */
    public int setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            ChildList cll = children;
            if (cll != null) {
                int count = cll.size();
                for (int scan = 0; scan < count; scan++) {
                    Widget child = children.get(scan);
                    child.setInteractive(this.visible && this.enabled);
                }
            }
            displayNode.setDetached(this.visible && enabled);
            if ((!this.visible || !enabled) && isFocusedWidget()) {
                unfocus(false);
            }
            if (subscriberCount > 0) {
                EntityCommands.sendBool(IntPacking.pack(303, queueIndex), this.visible);
            }
            // A widget whose node is in the layout asks its parent to reflow over 0.25 seconds;
            // hiding also clears laidOut so the widget snaps into place when shown again.
            if (parent != null && isNodeReady()) {
                if (!this.visible) {
                    laidOut = false;
                }
                parent.propagateDelay(0.25f, false, false);
            }
        }
        return 0;
    }

    /**
     * Like setVisible for the enabled flag, but with no notification and no layout request;
     * children follow visible and enabled together.
     */
    public int setInteractive(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            ChildList cll = children;
            if (cll != null) {
                int count = cll.size();
                for (int scan = 0; scan < count; scan++) {
                    Widget child = children.get(scan);
                    child.setInteractive(visible && this.enabled);
                }
            }
            displayNode.setDetached(visible && this.enabled);
            if ((!visible || !this.enabled) && isFocusedWidget()) {
                unfocus(false);
            }
        }
        return 0;
    }

    /**
     * Whether this widget's later layout moves glide instead of snapping (a row moves an animated
     * sprite's frame over 0.3s).
     */
    public final int setAnimated(boolean animated) {
        this.animated = animated;
        return 0;
    }

    public final boolean isAnimated() {
        return animated;
    }

    public final int setFlagged(boolean flagged) {
        this.flagged = flagged;
        return 0;
    }

    /**
     * A change re-evaluates masking, which applies only while the widget is not suspended.
     */
    public final int setBlocked(boolean blocked) {
        if (this.blocked != blocked) {
            this.blocked = blocked;
            displayNode.setMasked(blocked && suspendCount <= 0);
        }
        return 0;
    }

    public final int setExtraInt(int value) {
        this.extraInt = value;
        return 0;
    }

    public final int setExtraString(String value) {
        this.extraString = value;
        return 0;
    }

    public final int setExtraFloat(float value) {
        this.extraFloat = value;
        return 0;
    }

    public final int setTouchHandler(SceneNode3 touchHandler) {
        this.touchHandler = touchHandler;
        return 0;
    }

    /**
     * An active touch hits anywhere and a suspended widget never hits. The action holder is asked
     * first and flags hitActionArea when it claims the point; otherwise the box test runs with no
     * padding, the -99999 values meaning the same as the opposite side.
     */
    public boolean hitTest(float x, float y) {
        if (touchActive) {
            return true;
        }
        if (!isNotSuspended()) {
            return false;
        }
        hitActionArea = false;
        Holder control = action;
        if (control != null && control.hitTest(x, y)) {
            hitActionArea = true;
            return true;
        }
        if (containsPoint(x, y, 0.0f, 0.0f, -99999.0f, -99999.0f)) {
            return true;
        }
        return false;
    }

    /**
     * Hidden widgets and their subtrees are skipped; children are tried from the last in the list
     * to the first, and the deepest hit wins over this widget, which answers only when pickable.
     */
    public Widget pickAt(float x, float y) {
        if (!isVisible()) {
            return null;
        }
        ChildList children = this.children;
        if (children != null) {
            for (int i1 = children.size() - 1; i1 >= 0; i1--) {
                Widget hit = this.children.get(i1).pickAt(x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        if (pickable && hitTest(x, y)) {
            return this;
        }
        return null;
    }

    /**
     * Box hit test in screen units: the point must lie inside the display clip when the node
     * clips, then, taken relative to the screen origin and rotated by worldRotation, inside the
     * scaled size grown by the pads. Example: screenX 100, scaled width 50, no pads: x 149 hits, x
     * 150 misses.
     */
    public boolean containsPoint(float x, float y, float padLeft, float padTop, float padRight, float padBottom) {
        DisplayNode localNode = this.displayNode;
        if (localNode == null) {
            return false;
        }
        localNode.prepareDraw();
        // Values at or below -999 mean "same as the opposite side"
        if (padRight <= -999.0F) {
            padRight = padLeft;
        }
        if (padBottom <= -999.0F) {
            padBottom = padTop;
        }
        if (this.displayNode.hasClipping()) {
            float[] localBounds = this.displayNode.getBounds();
            if (localBounds.length != 0 && Utils.arrayLength(localBounds) >= 4) {
                if (x < localBounds[0]) {
                    return false;
                }
                if (y < localBounds[1]) {
                    return false;
                }
                if (x > localBounds[0] + localBounds[2]) {
                    return false;
                }
                if (y > localBounds[1] + localBounds[3]) {
                    return false;
                }
            }
        }
        float localX = x - screenX;
        float localY = y - screenY;
        float worldRotation = this.worldRotation;
        if (worldRotation != 0.0f) {
            float rotatedX = (float) Math.cos(worldRotation * Utils.DEG_TO_RAD) * localX
                    - (float) Math.sin(this.worldRotation * Utils.DEG_TO_RAD) * localY;
            float sinPart = localX * (float) Math.sin(this.worldRotation * Utils.DEG_TO_RAD);
            localY = localY * (float) Math.cos(this.worldRotation * Utils.DEG_TO_RAD) + sinPart;
            localX = rotatedX;
        }
        return localX >= -padLeft && localY >= -padTop && localX < scaledWidth + padRight
                && localY < scaledHeight + padBottom;
    }

    /**
     * Ellipse hit test: the semi-axes are half the unscaled size plus the average pad, and the
     * centre shifts by half the pad difference. Example: 100 by 60 with no pads, local point (100,
     * 30) gives 1 and counts as a hit, since the test is at most 1.
     */
    public final boolean containsRotated(float x, float y, float padLeft, float padTop, float padRight,
            float padBottom) {
        DisplayNode localNode0 = getDisplayNode();
        if (localNode0 == null) {
            return false;
        }
        if (localNode0.hasClipping()) {
            float[] localBounds = localNode0.getBounds();
            if (localBounds.length != 0 && Utils.arrayLength(localBounds) >= 4) {
                if (x < localBounds[0]) {
                    return false;
                }
                if (y < localBounds[1]) {
                    return false;
                }
                if (x > localBounds[0] + localBounds[2]) {
                    return false;
                }
                if (y > localBounds[1] + localBounds[3]) {
                    return false;
                }
            }
        }
        float fl6 = x - getScreenX();
        float fl8 = y - getScreenY();
        float radiusX = (padLeft + padRight) / 2.0F;
        float radiusY = (padTop + padBottom) / 2.0F;
        float localX = fl6 + (padLeft - padRight) / 2.0F;
        float localY = fl8 + (padTop - padBottom) / 2.0F;
        float rotation = getWorldRotation();
        if (rotation != 0.0F) {
            float rotatedX = (float) Math.cos(Utils.DEG_TO_RAD * rotation) * localX
                    - (float) Math.sin(Utils.DEG_TO_RAD * rotation) * localY;
            float sinPart = localX * (float) Math.sin(Utils.DEG_TO_RAD * rotation);
            localY = localY * (float) Math.cos(rotation * Utils.DEG_TO_RAD) + sinPart;
            localX = rotatedX;
        }
        float halfWidth = getWidth() / 2.0F;
        float halfHeight = getHeight() / 2.0F;
        float fl17 = (localX - halfWidth) / (halfWidth + radiusX);
        float fl18 = (localY - halfHeight) / (halfHeight + radiusY);
        return (fl17 * fl17 + fl18 * fl18) <= 1.0F;
    }

    /**
     * Applies the layer value to this widget's display node and to every descendant's.
     */
    public final int setRecursiveLayer(int layer) {
        DisplayNode displayNode = this.displayNode;
        if (displayNode != null) {
            displayNode.addIndex(layer);
        }
        ChildList children = this.children;
        if (children != null) {
            int cnt0 = children.size();
            int cnt1 = 0;
            while (cnt1 < cnt0) {
                this.children.get(cnt1).setRecursiveLayer(layer);
                cnt1 = cnt1 + 1;
            }
        }
        return 0;
    }

    /**
     * Checks all direct children before searching any deeper, then searches each child's subtree
     * in list order; returns the first match or null.
     */
    public final Widget findChildByTag(int tagId) {
        ChildList children = this.children;
        if (children != null) {
            int count = children.size();
            int scan = 0;
            while (scan < count) {
                Widget child = this.children.get(scan);
                if (child.tagId == tagId) {
                    return child;
                }
                scan++;
            }
            scan = 0;
            while (scan < count) {
                Widget childByTag = this.children.get(scan).findChildByTag(tagId);
                if (childByTag != null) {
                    return childByTag;
                }
                scan++;
            }
        }
        return null;
    }

    /**
     * Strict: a widget is not its own descendant.
     */
    public final boolean isDescendantOf(Widget ancestor) {
        Widget iter = this.getParent();
        while (iter != null) {
            if (iter == ancestor) {
                return true;
            }
            iter = iter.getParent();
        }
        return false;
    }

    public boolean isReady() {
        return true;
    }

    /**
     * False without a node; otherwise whether the node reports being in the layout.
     */
    public final boolean isNodeReady() {
        SceneNode2 localNode2 = getNode();
        if (localNode2 != null) {
            return localNode2.isInLayout();
        }
        return false;
    }

    /**
     * True only when this widget and every descendant report isReady.
     */
    public final boolean isFullyReady() {
        if (!isReady()) {
            return false;
        }
        ChildList children = this.children;
        if (children != null) {
            int cnt0 = children.size();
            int cnt1 = 0;
            while (cnt1 < cnt0) {
                if (!this.children.get(cnt1).isFullyReady()) {
                    return false;
                }
                cnt1 = cnt1 + 1;
            }
        }
        return true;
    }

    public int onUpdate(float delta) {
        return 0;
    }

    public final int onUpdated() {
        return 0;
    }

    /**
     * Draws this widget's own content after its display node has set the render state, through
     * onResize, the content hook that the drawn widgets override. The base widget draws nothing.
     */
    public int draw() {
        onResize();
        return 0;
    }

    // Layout hook run before a container places this widget; subclasses that lay out their
    // own children override it.
    public int onLayout() {
        return 0;
    }

    public int onResize() {
        return 0;
    }

    public int onDragDelta(float x, float y, float delta) {
        return 0;
    }

    /**
     * Passes the drag delta to the deepest pickable widget under the point, if any.
     */
    public final int dispatchToTarget(float x, float y, float delta) {
        Widget hit = pickAt(x, y);
        if (hit != null) {
            hit.onDragDelta(x, y, delta);
        }
        return 0;
    }

    /**
     * Every child whose layer value equals either from or to is set to depth to.
     */
    public final int replaceChildIndex(int from, int to) {
        ChildList children = this.children;
        if (children != null) {
            int count = children.size();
            int scan = 0;
            while (scan < count) {
                Widget child = this.children.get(scan);
                if (child.getLayerValue() == from || child.getLayerValue() == to) {
                    child.setLayerDepth(to);
                }
                scan++;
            }
        }
        return 0;
    }

    /**
     * Does nothing while the widget has fewer than two children.
     */
    public final int moveToTop(Widget child) {
        ChildList cll = children;
        if (cll != null && cll.size() > 1) {
            displayNode.attachStage(child);
        }
        return 0;
    }

    /**
     * Refreshes this widget's layout and clip, then each child's, parents before children.
     */
    public int refreshAll() {
        refreshLayout();
        updateTransform();
        ChildList children = this.children;
        if (children != null) {
            int count = children.size();
            int scan = 0;
            while (scan < count) {
                this.children.get(scan).refreshAll();
                scan++;
            }
        }
        return 0;
    }

    public int refreshLayout() {
        return 0;
    }

    /**
     * Re-reads offsets and size from the node, then repeats for every widget in the registry,
     * which may differ from the child list.
     */
    public int refreshTransform() {
        if (hasNode()) {
            setPosition(node.getOffsetX(), node.getOffsetY());
            setSize(node.getWidth(), node.getHeight());
        }
        IntMap nodeMap0 = nodeMap;
        if (nodeMap0 != null) {
            NodeStack entries = nodeMap0.entries();
            while (entries.hasNext()) {
                entries.next().getValue().refreshTransform();
            }
        }
        return 0;
    }

    /**
     * Updates display nodes top-down through the child list.
     */
    public final int refreshDisplay() {
        this.displayNode.update();
        ChildList cll = children;
        if (cll != null) {
            int count = cll.size();
            for (int scan = 0; scan < count; scan++) {
                this.children.get(scan).refreshDisplay();
            }
        }
        return 0;
    }

    /**
     * Computes the clip from margins and fill flags in base screen units. With zero margins, fillX
     * and fillY clip to the widget's own screen rectangle, one of them to its column or row across
     * the whole view, neither removes the clip.
     */
    public final int updateTransform() {
        float localLeftMargin = marginLeft;
        float localBottomMargin = marginBottom;
        float localRightMargin = marginRight;
        float localTopMargin = marginTop;
        if (scaleMargins) {
            float width = this.width;
            localLeftMargin = localLeftMargin * width;
            float height = this.height;
            localBottomMargin = localBottomMargin * height;
            localRightMargin = localRightMargin * width;
            localTopMargin = localTopMargin * height;
        }
        if (localLeftMargin == 0.0f && localBottomMargin == 0.0f && localRightMargin == 0.0f
                && localTopMargin == 0.0f) {
            if (fillX && fillY) {
                float screenScaleX = ScreenManager.getBaseWidth();
                float screenScaleY = ScreenManager.getBaseHeight();
                setClipRect(getScreenX() * screenScaleX, getScreenY() * screenScaleY,
                        getScaledWidth() * screenScaleX, getScaledHeight() * screenScaleY);
            } else if (fillX) {
                float screenScaleX = ScreenManager.getBaseWidth();
                setClipRect(getScreenX() * screenScaleX, -ScreenManager.offsetY, getScaledWidth() * screenScaleX,
                        ScreenManager.getViewHeight() + ScreenManager.marginY - ScreenManager.offsetY);
            } else if (fillY) {
                float screenScaleY = ScreenManager.getBaseHeight();
                setClipRect(-ScreenManager.offsetX, getScreenY() * screenScaleY, ScreenManager.getViewWidth() + ScreenManager.marginX,
                        getScaledHeight() * screenScaleY);
            } else {
                clearClip();
            }
        } else {
            // With any margin, the clip starts at the screen origin moved by the left and bottom
            // margins, and its size is the right and top margins times world scale and base size.
            float screenScaleX = ScreenManager.getBaseWidth();
            float screenScaleY = ScreenManager.getBaseHeight();
            setClipRect((getScreenX() + localLeftMargin) * screenScaleX,
                    (getScreenY() + localBottomMargin) * screenScaleY,
                    localRightMargin * screenScaleX * worldScaleX, localTopMargin * screenScaleY * worldScaleY);
        }
        return 0;
    }

    /**
     * Keeps scaledWidth equal to width times worldScaleX and refreshes the clip when clipping is
     * on; called by setWidth and updateWorldScale.
     */
    public final int updateScaledWidth() {
        scaledWidth = width * worldScaleX;
        if (clipEnabled) {
            updateTransform();
        }
        return 0;
    }

    public final int updateScaledHeight() {
        scaledHeight = height * worldScaleY;
        if (clipEnabled) {
            updateTransform();
        }
        return 0;
    }

    public final int updateAnchorOffsetX() {
        anchorOffsetX = -(width * anchorX);
        return 0;
    }

    public final int updateAnchorOffsetY() {
        anchorOffsetY = -(height * anchorY);
        return 0;
    }

    /**
     * Recomputes the summed rotation top-down, so a child always reads an already updated parent
     * value.
     */
    public final int updateWorldRotation() {
        Widget parent0 = parent;
        if (parent0 != null) {
            worldRotation = parent0.getWorldRotation() + rotation;
        } else {
            worldRotation = rotation;
        }
        ChildList cll = children;
        if (cll != null) {
            int cnt0 = cll.size();
            int cnt1 = 0;
            while (cnt1 < cnt0) {
                this.children.get(cnt1).updateWorldRotation();
                cnt1 = cnt1 + 1;
            }
        }
        return 0;
    }

    /**
     * Example: parent world scale 2 and own scaleX 0.5 give 1; scaledWidth follows, then every
     * child recomputes from this new value.
     */
    public int updateWorldScale() {
        Widget parent0 = parent;
        if (parent0 != null) {
            worldScaleX = parent0.worldScaleX * scaleX;
        } else {
            worldScaleX = scaleX;
        }
        updateScaledWidth();
        ChildList cll = children;
        if (cll != null) {
            int cnt0 = cll.size();
            int cnt1 = 0;
            while (cnt1 < cnt0) {
                this.children.get(cnt1).updateWorldScale();
                cnt1 = cnt1 + 1;
            }
        }
        return 0;
    }

    public int updateWorldScaleY() {
        Widget parent0 = parent;
        if (parent0 != null) {
            worldScaleY = parent0.worldScaleY * scaleY;
        } else {
            worldScaleY = scaleY;
        }
        updateScaledHeight();
        ChildList cll = children;
        if (cll != null) {
            int cnt0 = cll.size();
            int cnt1 = 0;
            while (cnt1 < cnt0) {
                this.children.get(cnt1).updateWorldScaleY();
                cnt1 = cnt1 + 1;
            }
        }
        return 0;
    }

    /**
     * Stores the screen origin without ScreenManager's offset; an unchanged value returns early. A
     * negative mirror moves the origin back by the scaled size. Example: x 200, no offset, scaled
     * width 40, mirrorX -1 stores 160.
     */
    public int setScreenOffset(float x, float y) {
        float ox0 = x - ScreenManager.offsetX;
        float oy0 = y - ScreenManager.offsetY;
        if (this.screenX == ox0 && this.screenY == oy0) {
            return 0;
        }
        this.screenX = ox0;
        this.screenY = oy0;
        if (mirrorX < 0.0f) {
            this.screenX = ox0 - this.scaledWidth;
        }
        if (mirrorY < 0.0f) {
            this.screenY = this.screenY - this.scaledHeight;
        }
        if (clipEnabled) {
            updateTransform();
        }
        return 0;
    }

    /**
     * Visible with its node in the layout; flushPending uses this to pick which children take part
     * in the flow.
     */
    public final boolean isTouchable() {
        SceneNode2 localNode2 = getNode();
        return localNode2 != null && visible && localNode2.isInLayout();
    }

    public final int setNodeDirect(SceneNode2 node) {
        this.node = node;
        return 0;
    }

    /**
     * Looks up the key packed from 1000 and the id, searching registered widgets below when
     * recursive.
     */
    public final Widget findChild(int id, boolean recursive) {
        return findChildRecursive(IntPacking.pack(1000, id), recursive, 0);
    }

    /**
     * The widget registered under the given id, of any kind: among the children, and with
     * recursive also below them (findChild).
     */
    public final Widget findWidget(int id, boolean recursive) {
        // The non-recursive case matches on the high part of each registry entry's zOrder and does
        // not descend.
        if (recursive) {
            return findChild(id);
        }
        IntMap map = nodeMap;
        if (map != null) {
            NodeStack entries = map.entries();
            while (entries.hasNext()) {
                SpriteNode entry = entries.next();
                if (IntPacking.getHigh(entry.zOrder) == id) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The child registered under the given id, of any kind: the widget's own children first, then
     * theirs. Null when none has it.
     */
    public final Widget findChild(int id) {
        // Both searches go through nodeMap, not the child list; the recursive step calls this same
        // method on each registered widget.
        IntMap map = nodeMap;
        if (map == null) {
            return null;
        }
        NodeStack entries = map.entries();
        while (entries.hasNext()) {
            SpriteNode entry = entries.next();
            if (IntPacking.getHigh(entry.zOrder) == id) {
                return entry.getValue();
            }
        }
        entries = map.entries();
        while (entries.hasNext()) {
            Widget found = entries.next().getValue().findChild(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A direct key hit wins; otherwise, when recursive, each registered widget's registry is
     * searched depth-first in entry order.
     */
    public final Widget findChildRecursive(int key, boolean recursive, int depth) {
        IntMap map = nodeMap;
        if (map == null) {
            return null;
        }
        Widget widget = map.get(key);
        if (widget != null) {
            return widget;
        }
        if (recursive) {
            NodeStack entries = nodeMap.entries();
            while (entries.hasNext()) {
                Widget found = entries.next().getValue().findChildRecursive(key, true, depth + 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Null for a missing list or an index outside 0..size-1.
     */
    public final Widget getChildAt(int index) {
        ChildList children = this.children;
        if (children != null && index >= 0 && index < children.size()) {
            return this.children.get(index);
        }
        return null;
    }

    public final int getChildCount() {
        ChildList children = this.children;
        if (children != null) {
            return children.size();
        }
        return 0;
    }

    /**
     * Queued as code 2 while the children are being iterated. Otherwise children are released from
     * the last to the first, each with its parent field cleared first so its release does not edit
     * this list.
     */
    public final int clearChildren() {
        ChildList children = this.children;
        if (children != null) {
            if (dispatchingChildren) {
                addOp(2, this, null);
            } else {
                int i0 = children.size() - 1;
                while (i0 >= 0) {
                    Widget ch0 = this.children.get(i0);
                    ch0.parent = null;
                    ch0.bind();
                    i0 = i0 - 1;
                }
                this.children.clear();
            }
        }
        return 0;
    }

    /**
     * Creates the registry on first use and stores the widget under its nodeKey.
     */
    public int registerNode(Widget widget) {
        if (nodeMap == null) {
            NodeMap map = new NodeMap();
            map.init();
            nodeMap = map;
        }
        nodeMap.put(widget.nodeKey, widget);
        return 0;
    }

    /**
     * Same as registerNode with an explicit key.
     */
    public final int registerNodeAs(int key, Widget widget) {
        if (nodeMap == null) {
            NodeMap map = new NodeMap();
            map.init();
            nodeMap = map;
        }
        nodeMap.put(key, widget);
        return 0;
    }

    /**
     * Edges in the parent's coordinate space using only this widget's own scale. Example: posX
     * 100, width 50, anchorX 0.5, scaleX 2 gives left 50 and right 150.
     */
    public final float getWorldLeft() {
        return posX - width * anchorX * scaleX;
    }

    public final float getWorldRight() {
        return posX + width * (1.0F - anchorX) * scaleX;
    }

    public final float getWorldBottom() {
        return posY - height * anchorY * scaleY;
    }

    public final float getWorldTop() {
        return posY + height * (1.0F - anchorY) * scaleY;
    }

    public SceneNode2 getNode() {
        return node;
    }

    public final DisplayNode getDisplayNode() {
        return this.displayNode;
    }

    public final SceneNode2 getBoundNode() {
        return node;
    }

    public int getNodeIndex() {
        SceneNode2 node2 = getNode();
        if (node2 != null) {
            return node2.getIndex();
        }
        return 0;
    }

    public final int getNodeMode() {
        SceneNode2 node2 = getNode();
        if (node2 != null) {
            return node2.getLayoutFlags();
        }
        return 0;
    }

    public final boolean hasNode() {
        return node != null;
    }

    public final float getPosX() {
        return posX;
    }

    public final float getPosY() {
        return posY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public final float getAnchorX() {
        return anchorX;
    }

    public final float getAnchorY() {
        return anchorY;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final float getMirrorX() {
        return mirrorX;
    }

    public final float getMirrorY() {
        return mirrorY;
    }

    public final float getTranslateX() {
        return translateX;
    }

    public final float getTranslateY() {
        return translateY;
    }

    public final float getRotation() {
        return rotation;
    }

    public final float getWorldScaleX() {
        return worldScaleX;
    }

    public final float getWorldScaleY() {
        return worldScaleY;
    }

    public final float getWorldRotation() {
        return worldRotation;
    }

    /**
     * The display node is prepared first, so the screen position read here is brought up to date
     * before it is returned.
     */
    public final float getScreenX() {
        displayNode.prepareDraw();
        return screenX;
    }

    public final float getScreenY() {
        displayNode.prepareDraw();
        return screenY;
    }

    /**
     * The middle of the widget on screen: its screen origin plus half its scaled size.
     */
    public final float getCenterX() {
        return getScreenX() + scaledWidth * 0.5f;
    }

    public final float getCenterY() {
        return getScreenY() + scaledHeight * 0.5f;
    }

    // Moves the widget vertically so that its centre sits at centerY (local coordinates).
    public final int setCenterY(float centerY) {
        // Example: scaled height 40 and anchorY 0 put posY at centerY - 20; with anchorY 0.5 posY
        // equals centerY.
        setPosY(centerY - getScaledHeight() * (0.5f - anchorY));
        return 0;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    public float getScaledHeight() {
        return scaledHeight;
    }

    /**
     * The target scale a caller stores at once while an action animates towards it, so a later
     * check sees the target and not the animated value (the hint magnifier's centre).
     */
    public int setScale(float scale) {
        this.targetScale = scale;
        return 0;
    }

    public float getScale() {
        return targetScale;
    }

    public final float getLocalScale() {
        return localScale;
    }

    public final float getEffectiveScale() {
        return effectiveScale;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final int getId() {
        return tagId;
    }

    public int getBorderColor() {
        return tintColor;
    }

    public int getColor() {
        return color;
    }

    public final float[] getTintRgb() {
        return tintRgb;
    }

    public final boolean isFocusedWidget() {
        return focused == this;
    }

    /**
     * Suspended while setActive(false) calls outnumber the resumes.
     */
    public boolean isNotSuspended() {
        return suspendCount <= 0;
    }

    /**
     * Copies attributes from this widget's own node.
     */
    public final int applyNode() {
        applyProps(node);
        return 0;
    }

    /**
     * Runs a pending layout. Without 0x1000 only visible children whose node is in the layout take
     * part; with it every child whose node is in the layout, hidden ones included. The pending
     * duration drives the animation, and the request is consumed even when there is no node or no
     * child list.
     */
    public final int flushPending() {
        if (pendingDelay >= 0.0f) {
            SceneNode2 node = getNode();
            ChildList children = self().children;
            if (node != null && children != null) {
                int flags = node.getLayoutFlags();
                boolean visibleOnly = (flags & 0x1000) == 0;
                WidgetList items = new WidgetList();
                items.init();
                if (visibleOnly) {
                    ArrayCursor iter = children.iterator();
                    while (iter.hasNext()) {
                        Widget child = iter.next();
                        if (child.isTouchable()) {
                            items.add(child);
                        }
                    }
                } else {
                    ArrayCursor iter = children.iterator();
                    while (iter.hasNext()) {
                        Widget child = iter.next();
                        if (child.isNodeReady()) {
                            items.add(child);
                        }
                    }
                }
                items.sort(true);
                arrangeChildren(items, flags, pendingDelay);
            }
            pendingDelay = -1.0f;
        }
        return 0;
    }

    /**
     * Copies the node's pivot into the anchor, then calls one setter for each attribute the node
     * carries; attributes that are absent leave the current value alone. Null props do nothing.
     */
    public final int applyProps(SceneNode2 props) {
        if (props == null) {
            return 0;
        }
        setAnchor(props.getPivotX(), props.getPivotY());
        if (props.hasAttribute(1)) {
            setVisible(false);
        }
        if (props.hasAttribute(71)) {
            setBlend(true);
        }
        if (props.hasAttribute(2)) {
            setAlpha(props.getFloatAttr(2, 1.0F));
        }
        if (props.hasAttribute(3)) {
            setLocalScale(props.getFloatAttr(3, 1.0F));
        }
        if (props.hasAttribute(20)) {
            setRotation(props.getFloatAttr(20, 0.0F));
        }
        if (props.hasAttribute(29)) {
            setScaleX(props.getFloatAttr(29, 1.0F));
        }
        if (props.hasAttribute(30)) {
            setScaleY(props.getFloatAttr(30, 1.0F));
        }
        if (props.hasAttribute(15)) {
            Widget parent0 = parent;
            if (parent0 != null) {
                parent0.moveToTop(this);
            }
        }
        if (props.hasAttribute(22)) {
            setFill(true, true);
        }
        if (props.hasAttribute(38)) {
            setDisplayIndex(props.getIntAttr(38, 0));
        }
        if (props.hasAttribute(39)) {
            setLayerDepth(props.getIntAttr(39, 0));
        }
        if (props.hasAttribute(64)) {
            setExtraInt(props.getIntAttr(64, 0));
        }
        if (props.hasAttribute(65)) {
            setExtraString(props.getStringAttr(65, ""));
        }
        return 0;
    }

    /**
     * Counts listeners up and down; the count never drops below zero.
     */
    public final int adjustSubscribers(boolean subscribe) {
        if (subscribe) {
            subscriberCount++;
        } else if (subscriberCount > 0) {
            subscriberCount--;
        }
        return 0;
    }

    /**
     * True once bind has released the display node.
     */
    public final boolean isDisposed() {
        return this.displayNode == null;
    }

    public final ChildList getChildren() {
        return children;
    }

    /**
     * Bundles the stored int, float and string into one Event.
     */
    public final Event getPayload() {
        return Event.ofAll(extraInt, extraFloat, extraString);
    }

    public final int getLayerValue() {
        DisplayNode displayNode = this.displayNode;
        if (displayNode != null) {
            return displayNode.getIndex3();
        }
        return 0;
    }

    public final int getLayerIndex() {
        DisplayNode displayNode = this.displayNode;
        if (displayNode != null) {
            return displayNode.getIndex3();
        }
        return 0;
    }

    public final int setLayerDepth(int layer) {
        DisplayNode displayNode = this.displayNode;
        if (displayNode != null) {
            displayNode.setIndex2(layer);
        }
        return 0;
    }

    /**
     * Stores the tag and reattaches the display node.
     */
    public final int setDisplayIndex(int tag) {
        getDisplayNode().setTag(tag);
        getDisplayNode().reattach();
        return 0;
    }

    public final int getDisplayTag() {
        return getDisplayNode().getTag();
    }

    public final NodeMap getNodeMap() {
        return nodeMap;
    }

    public final int getQueueIndex() {
        return queueIndex;
    }

    /**
     * Creates the text listener on first use; bind releases it.
     */
    public final int subscribe(int id) {
        if (textListener == null) {
            textListener = TextListener.create(this);
        }
        textListener.listen(id);
        return 0;
    }

    public final boolean hasListeners() {
        return subscriberCount > 0;
    }

    public final boolean isTouchActive() {
        return touchActive;
    }

    public int onActiveChanged(boolean resumed) {
        return 0;
    }

    /**
     * Releases all tracked timers at once; does nothing after the widget has been released.
     */
    public final int releasePending() {
        if (displayNode != null) {
            PooledEntity timers = pendingTimers;
            if (timers != null) {
                timers.release();
                pendingTimers = null;
            }
        }
        return 0;
    }

    public final int removeTimersOfKind(int kind) {
        if (displayNode != null) {
            PooledEntity timers = pendingTimers;
            if (timers != null) {
                timers.removeByKind(kind);
            }
        }
        return 0;
    }

    /**
     * Returns null once the widget is released. An immediate timer is set looping and is not
     * tracked, so releasePending and removeTimersOfKind do not reach it; others are tracked in
     * pendingTimers.
     */
    public final Timer addTimer(int kind, float delay, boolean immediate) {
        if (displayNode != null) {
            Timer timer0 = Timer.obtain(this, kind, delay);
            if (immediate) {
                timer0.setLooping();
            } else {
                if (pendingTimers == null) {
                    pendingTimers = PooledEntity.obtain();
                }
                pendingTimers.add(timer0);
            }
            return timer0;
        }
        return null;
    }

    public float getAlpha() {
        return alpha;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    /**
     * A change recomputes the anchor offset and invalidates; an unchanged value returns early.
     */
    public final int setAnchorX(float x) {
        if (anchorX == x) {
            return 0;
        }
        anchorX = x;
        updateAnchorOffsetX();
        this.displayNode.invalidate(false);
        return 0;
    }

    public final int setAnchorY(float y) {
        if (anchorY == y) {
            return 0;
        }
        anchorY = y;
        updateAnchorOffsetY();
        this.displayNode.invalidate(false);
        return 0;
    }

    public final boolean isPickable() {
        return pickable;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final float getMarginLeft() {
        return marginLeft;
    }

    public final float getMarginBottom() {
        return marginBottom;
    }

    public final float getMarginRight() {
        return marginRight;
    }

    public final float getMarginTop() {
        return marginTop;
    }

    /**
     * Unblocks every blocked widget in the subtree and makes it pickable; widgets that were not
     * blocked keep their pickable flag.
     */
    public final int flushBlocked() {
        if (blocked) {
            setBlocked(false);
            pickable = true;
        }
        ChildList children = this.children;
        if (children != null) {
            int i0 = children.size();
            int i1 = 0;
            while (i1 < i0) {
                this.children.get(i1).flushBlocked();
                i1 = i1 + 1;
            }
        }
        return 0;
    }

    public final Widget getParent() {
        return parent;
    }

    /**
     * Only widgets with a node are removed, by their nodeKey; nothing happens when no registry
     * exists.
     */
    public final int removeFromRegistry(Widget widget) {
        if (widget.hasNode()) {
            IntMap map = nodeMap;
            if (map == null) {
                return 0;
            }
            map.remove(widget.nodeKey);
        }
        return 0;
    }

    public final int setAnchor(float x, float y) {
        setAnchorX(x);
        setAnchorY(y);
        return 0;
    }

    public final SceneNode3 getTouchHandler() {
        return touchHandler;
    }

    public final int getExtraInt() {
        return extraInt;
    }

    public final float getExtraFloat() {
        return extraFloat;
    }

    public final String getExtraString() {
        return extraString;
    }

    /**
     * Creates the action holder on first use, so calling this gives the widget actions that later
     * frames advance.
     */
    public final Holder getGesture() {
        if (action == null) {
            action = Holder.create(this);
        }
        return action;
    }

    /**
     * Steps the holder by zero time so actions just added take effect now; recursive applies this
     * to the direct children only.
     */
    public final int flushActions(boolean recursive) {
        Holder control = this.action;
        if (control != null) {
            control.updateActive(0.0f);
        }
        if (recursive) {
            ChildList children = this.children;
            if (children != null) {
                ArrayCursor iter = children.iterator();
                while (iter.hasNext()) {
                    iter.next().flushActions(false);
                }
            }
        }
        return 0;
    }

    /**
     * Whether any action runs on this widget, counting those not yet started.
     */
    public final boolean hasAction(int id) {
        // Delegates with recursive set to true.
        return hasAction(id, true);
    }

    public final boolean hasAction(int id, boolean recursive) {
        Holder control = this.action;
        if (control != null) {
            return control.hasActiveChild(id, recursive);
        }
        return false;
    }

    /**
     * False when the widget has no action holder; otherwise the holder's result.
     */
    public final boolean removeAction(int id, int kind, boolean recursive) {
        Holder control = this.action;
        if (control == null) {
            return false;
        }
        return control.finishChildrenUpTo(id, kind, recursive);
    }

    public final int clearActions() {
        Holder control = this.action;
        if (control == null) {
            return 0;
        }
        control.finishAll();
        return 0;
    }

    public final int removeActions(int kind) {
        Holder control = this.action;
        if (control == null) {
            return 0;
        }
        control.finishFlagged(kind);
        return 0;
    }

    public final int finishActions() {
        Holder control = this.action;
        if (control == null) {
            return 0;
        }
        control.finish();
        return 0;
    }

    /**
     * Queued as code 0 while the children are being iterated. A child whose parent field differs
     * goes through setParent, which re-enters here to append; a child already pointing here is
     * appended directly, with the list created on first use.
     */
    public final int addChild(Widget child) {
        if (dispatchingChildren) {
            addOp(0, this, child);
        } else if (child.parent != this) {
            child.setParent(this);
        } else {
            if (children == null) {
                ChildList list = new ChildList();
                list.init();
                children = list;
            }
            children.add(child);
        }
        return 0;
    }

    /**
     * Mirrors addChild. Queued as code 1 during iteration. Otherwise setParent(null) clears the
     * field and re-enters here, and this call drops any touch routed to the child and removes it
     * from the list.
     */
    // Detaches this widget from its parent, if it has one.
    public final int removeFromParent() {
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        return 0;
    }

    /**
     * Does nothing for a widget that has never had a child list.
     */
    public final int removeChild(Widget child) {
        if (children != null) {
            if (dispatchingChildren) {
                addOp(1, this, child);
            } else if (child.parent == this) {
                child.setParent(null);
            } else {
                if (touchTarget == child) {
                    handlePendingTouch();
                }
                children.remove(child);
            }
        }
        return 0;
    }

    /**
     * Nested suspend counter: only the change from 0 to 1, or from 1 back to 0, does any work.
     * Example: two suspends leave 2, the first resume leaves 1 and returns, the second reaches 0
     * and resumes. Calls should pair, since a lone resume takes the count to -1.
     */
    public int setActive(boolean resume) {
        if (this.displayNode == null) {
            return 0;
        }
        if (resume) {
            if (--suspendCount != 0) {
                return 0;
            }
        } else if (++suspendCount != 1) {
            return 0;
        }
        this.displayNode.requestRefresh();
        // Suspending ends the routed child touch and this widget's own touch.
        if (!resume) {
            if (touchTarget != null) {
                handlePendingTouch();
            }
            if (touchActive) {
                endTouch();
            }
        }
        // Each child runs its own counter, so a child suspended separately stays suspended after
        // this widget resumes.
        ChildList children = this.children;
        if (children != null) {
            int count = children.size();
            for (int scan = 0; scan < count; scan++) {
                this.children.get(scan).setActive(resume);
            }
        }
        this.displayNode.setMasked(this.blocked && suspendCount <= 0);
        onActiveChanged(resume);
        return 0;
    }

    /**
     * Asks each direct child's display node to refresh.
     */
    public final int refreshChildStates() {
        ChildList children = this.children;
        if (children != null) {
            int count = children.size();
            for (int scan = 0; scan < count; scan++) {
                this.children.get(scan).getDisplayNode().requestRefresh();
            }
        }
        return 0;
    }

    /**
     * Moves and resizes the widget to a target node over duration after delay. Only a widget that
     * already has a node switches to the target, and changed is false when it is the same node, so
     * children then keep their own nodes.
     */
    public int animateToNode(SceneNode2 target, float duration, float delay) {
        if (target == null) {
            return 0;
        }
        boolean changed = true;
        if (hasNode()) {
            if (target == this.node) {
                changed = false;
            }
            this.node = target;
        }
        MoveEffect2.create(this, target.getWidth(), target.getHeight(), duration, 3).setDelay(delay);
        // The alternative move is used only with useAltMove and a positive duration.
        if (this.useAltMove && duration > 0.0f) {
            MoveActorAction.create(this, target.getOffsetX(), target.getOffsetY(), duration, 3).setDelay(delay);
        } else {
            MoveAnimation.start(this, target.getOffsetX(), target.getOffsetY(), duration, 3).setDelay(delay);
        }
        if (delay == 0.0f && duration == 0.0f) {
            flushActions(false);
        }
        propagateDelay(0.0f, false, false);
        // Registered widgets with a node follow the child node of the same type code in the
        // target; when the target has none, the recursive call gets null and returns. Widgets
        // without a node take the target's size and offset.
        IntMap map = nodeMap;
        if (map != null) {
            NodeStack entries = map.entries();
            while (entries.hasNext()) {
                Widget child = entries.next().getValue();
                SceneNode2 childNode = child.getBoundNode();
                if (childNode != null) {
                    if (changed) {
                        childNode = target.findChild(childNode.getTypeCode(), false);
                    }
                    child.animateToNode(childNode, duration, delay);
                    continue;
                }
                MoveEffect2.create(child, target.getWidth(), target.getHeight(), duration, 3).setDelay(delay);
                MoveAnimation.start(child, target.getOffsetX(), target.getOffsetY(), duration, 3).setDelay(delay);
                if (delay == 0.0f && duration == 0.0f) {
                    child.flushActions(false);
                }
            }
        }
        return 0;
    }

    /**
     * Refocusing the focused widget does nothing; otherwise the old one is told with released
     * false before this one becomes focused and gets onFocus.
     */
    public final int focus() {
        if (focused == this) {
            return 0;
        }
        unfocus(false);
        focused = this;
        onFocus();
        return 0;
    }

    /**
     * A change sends code 304 with the new state to subscribers.
     */
    public final int setTouchActive(boolean active) {
        if (touchActive == active) {
            return 0;
        }
        touchActive = active;
        if (subscriberCount > 0) {
            EntityCommands.sendBool(IntPacking.pack(304, queueIndex), touchActive);
        }
        return 0;
    }

    /**
     * Subscribers get code 306 before and after the touch starts, with true then false and the
     * point. The action holder takes the touch if the last hitTest flagged its area, so this must
     * follow the hitTest for the same point; onBeginTouch runs in either case.
     */
    public final int beginTouch(float x, float y) {
        if (subscriberCount > 0) {
            Event target = Event.fromInt(queueIndex);
            Event phase = Event.ofFlag(true);
            Vector2 point = new Vector2();
            point.setXY(x, y);
            EntityCommands.dispatchThree(306, target, phase, Event.ofValue(point));
        }
        if (hitActionArea) {
            this.action.beginTouch(x, y);
            actionTouch = true;
        }
        setTouchActive(true);
        onBeginTouch(x, y);
        if (subscriberCount > 0) {
            Event target = Event.fromInt(queueIndex);
            Event phase = Event.ofFlag(false);
            Vector2 point = new Vector2();
            point.setXY(x, y);
            EntityCommands.dispatchThree(306, target, phase, Event.ofValue(point));
        }
        return 0;
    }

    /**
     * Ignored without an active touch; goes to the action holder when it owns the touch, otherwise
     * to onDragTouch.
     */
    public final int dragTouch(float x, float y) {
        if (!touchActive) {
            return 0;
        }
        if (actionTouch) {
            this.action.moveTouch(x, y);
        } else {
            onDragTouch(x, y);
        }
        return 0;
    }

    public final int slideTouch(float x, float y) {
        if (!touchActive) {
            return 0;
        }
        if (actionTouch) {
            this.action.pressTouch(x, y);
        } else {
            onSlideTouch(x, y);
        }
        return 0;
    }

    /**
     * Ends a touch without a position: the holder only releases focus, otherwise onEndTouch runs.
     * Used when a touch is dropped rather than lifted.
     */
    public final int endTouch() {
        if (!touchActive) {
            return 0;
        }
        setTouchActive(false);
        if (actionTouch) {
            action.releaseFocus();
            actionTouch = false;
        } else {
            onEndTouch();
        }
        return 0;
    }

    /**
     * Ends a touch at a point, wrapped in code 307 notifications with true before and false after.
     */
    public final int endTouchAt(float x, float y) {
        if (!touchActive) {
            return 0;
        }
        if (subscriberCount > 0) {
            EntityCommands.dispatchThree(307, Event.fromInt(queueIndex), Event.ofFlag(true), null);
        }
        setTouchActive(false);
        if (actionTouch) {
            this.action.endTouch(x, y);
            actionTouch = false;
        } else {
            onEndTouchAt(x, y);
        }
        if (subscriberCount > 0) {
            EntityCommands.dispatchThree(307, Event.fromInt(queueIndex), Event.ofFlag(false), null);
        }
        return 0;
    }

    /**
     * Forwards every event to the onEvent hook.
     */
    @Override
    public final int handle(int type, Event first, Event second, Event third) {
        onEvent(type, first, second, third);
        return 0;
    }

    /**
     * Each add method below builds one widget kind with this widget as parent and then attaches it
     * to its node through onAttached, which registers it in this widget's registry.
     */
    public final WordBoard addCheckbox(SceneNode2 node, int tagId, SceneNode3 handler, String text,
            String style) {
        WordBoard widget = WordBoard.obtain(self(), tagId, node, text, style, false);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final AnimatedLabel addCounter(SceneNode2 node, int tagId, SceneNode3 handler, String text, int value,
            float from, float to) {
        AnimatedLabel widget = AnimatedLabel.create(self(), tagId, node, text, value, from, to);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final PooledSprite addCircle(SceneNode2 node, int tagId, SceneNode3 handler, float x, float y,
            float radius) {
        PooledSprite widget = PooledSprite.create(self(), tagId, node, x, y, radius);
        widget.onAttached(node, this, handler);
        return widget;
    }

    /**
     * A node with attribute 6 sets the button's border colour before it is attached; handler must
     * not be null here.
     */
    public final ToggleButton addTextButton(SceneNode2 node, int tagId, SceneNode3 handler, String text,
            String style, boolean first, boolean second) {
        ToggleButton widget = ToggleButton.create(self(), tagId, node, text, style, first, second,
                handler.getInputHandler());
        if (node.hasAttribute(6)) {
            widget.setBorderColor(node.getIntAttr(6, 0xffffff));
        }
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final PooledImageNode addGrid(SceneNode2 node, int tagId, SceneNode3 handler, int mode) {
        PooledImageNode widget = PooledImageNode.create(self(), tagId, node, mode);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final PieTimer addSprite(SceneNode2 node, int tagId, SceneNode3 handler, String image, int first,
            int second, boolean flag) {
        PieTimer widget = PieTimer.create(self(), tagId, node, image, first, second, flag);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final PooledActionButton addLayer(SceneNode2 node, int tagId, SceneNode3 handler) {
        PooledActionButton widget = PooledActionButton.obtain(self(), tagId, node, handler.getInputHandler());
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final TextFitSprite addImage(SceneNode2 node, int tagId, SceneNode3 handler, String image, int mode,
            boolean flag) {
        TextFitSprite widget = TextFitSprite.createInGroup(self(), tagId, node, image, mode, 0.0F, 0.0F, 1.0F, 1.0F, flag);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final EditTextField addLabel(SceneNode2 node, int tagId, SceneNode3 handler, String text, String font,
            float size, int mode, int align, int color, boolean flag) {
        // align -1 picks a default: 4 when mode is 0, otherwise 1. A null handler passes a null
        // input handler.
        EditTextField widget = EditTextField.create(self(), tagId, node, text, font, size, mode,
                align == -1 ? mode == 0 ? 4 : 1 : align, color, flag, handler != null ? handler.getInputHandler() : null);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final Label addTextBox(SceneNode2 node, int tagId, SceneNode3 handler, String text, String font,
            float size, int mode, int align, int color, boolean first, boolean second) {
        Label widget = Label.createFromGlyphs(self(), tagId, node, text, font, size, mode,
                align == -1 ? mode == 0 ? 4 : 1 : align, color, first, second,
                handler != null ? handler.getInputHandler() : null);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final WordTileScroller addScroll(SceneNode2 node, int tagId, SceneNode3 handler, boolean flag, int mode) {
        WordTileScroller widget = WordTileScroller.obtain(self(), tagId, node, flag, mode, handler);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final PuzzleWidget addButton(SceneNode2 node, int tagId, SceneNode3 handler, String first,
            String second, String third, boolean flag, boolean other, int mode) {
        PuzzleWidget widget = PuzzleWidget.create(self(), tagId, node, first, second, third, flag, other, mode,
                0.0F, 0.0F, 1.0F, 1.0F);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final SwipeWidget addList(SceneNode2 node, int tagId, SceneNode3 handler) {
        SwipeWidget widget = SwipeWidget.obtain(self(), tagId, node, handler.getInputHandler());
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final SpriteNode2 addPanel(SceneNode2 node, int tagId, SceneNode3 handler) {
        SpriteNode2 widget = SpriteNode2.create(self(), tagId, node);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final TimedWordEntity addIcon(SceneNode2 node, int tagId, SceneNode3 handler, String first, String second,
            int mode) {
        TimedWordEntity widget = TimedWordEntity.create(self(), tagId, node, first, second, mode);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final ImageSprite2 addFrame(SceneNode2 node, int tagId, SceneNode3 handler, String name) {
        ImageSprite2 widget = ImageSprite2.create(self(), tagId, node, name);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final TextLabel addInput(SceneNode2 node, int tagId, SceneNode3 handler, String text, String font,
            float size, int mode, int align, boolean first, boolean second, boolean third) {
        TextLabel widget = TextLabel.create(self(), tagId, node, text, font, size, mode,
                align == -1 ? mode == 0 ? 4 : 1 : align, first, second, third, handler.getInputHandler());
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final ScaledLabel addLink(SceneNode2 node, int tagId, SceneNode3 handler, String text, String font,
            float size, int mode, int align, int color, boolean flag, String extra) {
        ScaledLabel widget = ScaledLabel.create(self(), tagId, node, text, font, size, mode,
                align == -1 ? mode == 0 ? 4 : 1 : align, color, flag, extra);
        widget.onAttached(node, this, handler);
        return widget;
    }

    /**
     * A plain widget with default anchor, scale, rotation, display tag, local scale and white
     * colour.
     */
    public final Widget addWidget(SceneNode2 node, int tagId, SceneNode3 handler) {
        Widget widget = createWidgetIn(self(), tagId, node, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xffffff);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final TiledSprite addAnimation(SceneNode2 node, int tagId, SceneNode3 handler, String name,
            int first, int second, int third, int fourth, boolean flag, boolean other, float from, float to,
            boolean third2, boolean fourth2) {
        TiledSprite widget = TiledSprite.obtain(self(), tagId, node, name, first, second, third, fourth,
                flag, other, from, to, third2, fourth2);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final AnimationNode addEffect(SceneNode2 node, int tagId, SceneNode3 handler, String name) {
        AnimationNode widget = AnimationNode.createForNode(self(), tagId, node, name);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final RectSprite addShape(SceneNode2 node, int tagId, SceneNode3 handler, int mode) {
        RectSprite widget = RectSprite.obtainSimple(self(), tagId, node, mode);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final TextureBox addTiledImage(SceneNode2 node, int tagId, SceneNode3 handler, String image,
            int mode, float value, boolean flag) {
        TextureBox widget = TextureBox.create(self(), tagId, node, image, mode, value, 0.0F, 0.0F, 1.0F,
                1.0F, flag);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final ScreenCaptureSprite addClip(SceneNode2 node, int tagId, SceneNode3 handler) {
        ScreenCaptureSprite widget = ScreenCaptureSprite.create(self(), tagId, node);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final RectWidget addRect(SceneNode2 node, int tagId, SceneNode3 handler, float first, float second,
            float third, float fourth, boolean flag, boolean other) {
        RectWidget widget = RectWidget.create(self(), tagId, node, first, second, third, fourth, flag, other);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final PooledTextLabel addProgress(SceneNode2 node, int tagId, SceneNode3 handler, String image, int mode,
            float first, float second, float third, float fourth, int flags) {
        PooledTextLabel widget = PooledTextLabel.obtainGlyphLabel(self(), tagId, node, image, mode, first, second, third, fourth,
                flags);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final Slider addToggle(SceneNode2 node, int tagId, SceneNode3 handler, String first,
            String second, boolean flag) {
        Slider widget = Slider.create(self(), tagId, node, first, second, flag, handler.getInputHandler());
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final CharacterActor addBadge(SceneNode2 node, int tagId, SceneNode3 handler, String first, String second,
            String third, String fourth, int color) {
        // The badge is built white and its border colour is set only after attaching.
        CharacterActor widget = CharacterActor.create(self(), tagId, node, first, second, third, fourth, 0xffffff);
        widget.onAttached(node, this, handler);
        widget.setBorderColor(color);
        return widget;
    }

    public final NinePatchPanel addSlider(SceneNode2 node, int tagId, SceneNode3 handler, String image, int mode,
            float first, float second, float third, float fourth, float fifth, float sixth, int flags) {
        NinePatchPanel widget = NinePatchPanel.create(self(), tagId, node, image, mode, first, second, third, fourth,
                fifth, sixth, flags);
        widget.onAttached(node, this, handler);
        return widget;
    }

    public final ToggleButton findTextButton(int id, boolean recursive) {
        // Each find method below looks up a key packed from a kind code and the id, recursing
        // through registered widgets when asked, and casts the result with Utils.castOrNull.
        return Utils.castOrNull(ToggleButton.class, findChildRecursive(IntPacking.pack(1014, id), recursive, 0));
    }

    public final PooledImageNode findGrid(int id, boolean recursive) {
        return Utils.castOrNull(PooledImageNode.class, findChildRecursive(IntPacking.pack(1002, id), recursive, 0));
    }

    public final PieTimer findSprite(int id, boolean recursive) {
        return Utils.castOrNull(PieTimer.class, findChildRecursive(IntPacking.pack(1010, id), recursive, 0));
    }

    public final TextFitSprite findImage(int id, boolean recursive) {
        return Utils.castOrNull(TextFitSprite.class, findChildRecursive(IntPacking.pack(1012, id), recursive, 0));
    }

    public final EditTextField findLabel(int id, boolean recursive) {
        return Utils.castOrNull(EditTextField.class, findChildRecursive(IntPacking.pack(1016, id), recursive, 0));
    }

    public final Label findTextBox(int id, boolean recursive) {
        return Utils.castOrNull(Label.class, findChildRecursive(IntPacking.pack(1015, id), recursive, 0));
    }

    public final WordTileScroller findScroll(int id, boolean recursive) {
        return Utils.castOrNull(WordTileScroller.class, findChildRecursive(IntPacking.pack(1005, id), recursive, 0));
    }

    public final AnimationNode findEffect(int id, boolean recursive) {
        return Utils.castOrNull(AnimationNode.class, findChildRecursive(IntPacking.pack(1019, id), recursive, 0));
    }

    public final RectSprite findShape(int id, boolean recursive) {
        return Utils.castOrNull(RectSprite.class, findChildRecursive(IntPacking.pack(1001, id), recursive, 0));
    }

    public final TextureBox findTiledImage(int id, boolean recursive) {
        return Utils.castOrNull(TextureBox.class,
                findChildRecursive(IntPacking.pack(1011, id), recursive, 0));
    }

    public final RectWidget findRect(int id, boolean recursive) {
        return Utils.castOrNull(RectWidget.class, findChildRecursive(IntPacking.pack(1004, id), recursive, 0));
    }

    public final PooledTextLabel findProgress(int id, boolean recursive) {
        return Utils.castOrNull(PooledTextLabel.class, findChildRecursive(IntPacking.pack(1008, id), recursive, 0));
    }

    public final Slider findToggle(int id, boolean recursive) {
        return Utils.castOrNull(Slider.class, findChildRecursive(IntPacking.pack(1007, id), recursive, 0));
    }

    public final CharacterActor findBadge(int id, boolean recursive) {
        return Utils.castOrNull(CharacterActor.class, findChildRecursive(IntPacking.pack(1018, id), recursive, 0));
    }

    public final PulseEffect pulse(float duration, float amount, int flags) {
        return PulseEffect.create(this, 3, amount, duration, flags);
    }

    public final PooledSpriteTrail shake(float duration, float amount, int flags) {
        if (flags != 0) {
            // Zero flags fall back to 131072; any other flags go through unchanged. The duration
            // passed on is a third of the given one.
            return PooledSpriteTrail.create(this, 3, amount, 0.0F, duration / 3.0F, flags);
        }
        return PooledSpriteTrail.create(this, 3, amount, 0.0F, duration / 3.0F, 131072);
    }

    /**
     * Rocks the widget's rotation by angle each way (SwingingSprite), one swing over duration;
     * flag 65536 keeps it swinging.
     */
    public final SwingingSprite wobble(float duration, float angle, int flags) {
        // Passes 1 as the second argument, where pulse and shake pass 3.
        return SwingingSprite.create(this, 1, angle, duration, flags);
    }

    public final MoveTween shrink(float duration, int flags) {
        // Scales towards (0, 0) with 65538 added to flags, not ORed: shrink(d, 2) passes 65540.
        return MoveTween.createFrom(this, 0.0F, 0.0F, duration, flags + 65538);
    }

    /**
     * Pops the widget in by scale (ScaleActor): a hidden widget is shown from scale 0, a visible
     * one grows from its scale to 1 in the part of the duration still left.
     */
    public final ScaleActor animateIn(float duration, int flags) {
        return ScaleActor.create(this, duration, flags);
    }

    /**
     * blink and spin both build a FadeEffect; blink passes -1, every bit set, as flags.
     */
    public final FadeEffect blink(float duration) {
        return FadeEffect.create(this, duration, -1);
    }

    public final FadeEffect spin(float duration, int flags) {
        return FadeEffect.create(this, duration, flags);
    }

    public final MoveEffect offsetTo(float x, float y, float duration, int flags) {
        return MoveEffect.create(this, x, y, duration, flags);
    }

    public final TimedEffect flash(float duration, float amount, int flags) {
        if (flags != 0) {
            // Flashes white; zero flags fall back to 131072.
            return TimedEffect.create(this, 1, amount, duration, 0xffffff, flags);
        }
        return TimedEffect.create(this, 1, amount, duration, 0xffffff, 131072);
    }

    public final ArcMover curveTo(float x, float y, float controlX, float controlY, int flags) {
        return ArcMover.spawn(this, x, y, controlX, controlY, flags);
    }

    public final MoveAnimation moveTo(float x, float y, float duration, int flags) {
        return MoveAnimation.start(this, x, y, duration, flags);
    }

    public final MoveTween scaleTo(float x, float y, float duration, int flags) {
        return MoveTween.createFrom(this, x, y, duration, flags);
    }

    public final MoveEffect2 sizeTo(float width, float height, float duration, int flags) {
        return MoveEffect2.create(this, width, height, duration, flags);
    }

    public final FollowAction slideInRight(float duration, int flags) {
        if (flags != 0) {
            // Each slide-in ORs its direction bit into non-zero flags; zero flags become that bit
            // plus 2, as 131074 = 0x20002 here, 0x40002 up, 0x80002 down and 0x10002 left.
            return FollowAction.create(this, duration, flags | 0x20000);
        }
        return FollowAction.create(this, duration, 131074);
    }

    public final FollowAction slideInUp(float duration, int flags) {
        if (flags != 0) {
            return FollowAction.create(this, duration, flags | 0x40000);
        }
        return FollowAction.create(this, duration, 262146);
    }

    public final FollowAction slideInDown(float duration, int flags) {
        if (flags != 0) {
            return FollowAction.create(this, duration, flags | 0x80000);
        }
        return FollowAction.create(this, duration, 524290);
    }

    public final FollowAction slideInLeft(float duration, int flags) {
        if (flags != 0) {
            return FollowAction.create(this, duration, flags | 0x10000);
        }
        return FollowAction.create(this, duration, 65538);
    }

    /**
     * Slide-outs use the same direction bits and defaults as slide-ins, through
     * FollowTargetAction.
     */
    public final FollowTargetAction slideOutRight(float duration, int flags) {
        if (flags != 0) {
            return FollowTargetAction.start(this, duration, flags | 0x20000);
        }
        return FollowTargetAction.start(this, duration, 131074);
    }

    public final FollowTargetAction slideOutUp(float duration, int flags) {
        if (flags != 0) {
            return FollowTargetAction.start(this, duration, flags | 0x40000);
        }
        return FollowTargetAction.start(this, duration, 262146);
    }

    public final FollowTargetAction slideOutDown(float duration, int flags) {
        if (flags != 0) {
            return FollowTargetAction.start(this, duration, flags | 0x80000);
        }
        return FollowTargetAction.start(this, duration, 524290);
    }

    public final FollowTargetAction slideOutLeft(float duration, int flags) {
        if (flags != 0) {
            return FollowTargetAction.start(this, duration, flags | 0x10000);
        }
        return FollowTargetAction.start(this, duration, 65538);
    }

    public final MoveAction2 fadeIn(float duration, boolean flag) {
        // Fades to alpha 1 with 65538 added, plus 262144 when flag is set.
        return MoveAction2.ofNode(this, 1.0F, duration, (flag ? 262144 : 0) + 65538);
    }

    public final MoveAction2 fadeOut(float duration, boolean flag, boolean other, int flags) {
        // Fades to alpha 0 with 131074 added to flags, plus 262144 for flag and 1048576 for other.
        // Example: flags 0, flag and other both false give 131074.
        if (flag) {
            flags += 262144;
        }
        return MoveAction2.ofNode(this, 0.0F, duration, (other ? flags + 1048576 : flags) + 131074);
    }

    public final MoveAction2 fadeOut(float duration, boolean flag, boolean other) {
        return fadeOut(duration, flag, other, 0);
    }

    public final FrameAction playFrames(int frames, float duration, int flags) {
        return FrameAction.start(this, frames, duration, flags);
    }

    public int onRelease() {
        return 0;
    }

    public int onEvent(int type, Event first, Event second, Event third) {
        return 0;
    }

    public int onFocusChanged(boolean released) {
        return 0;
    }

    public int onFocus() {
        return 0;
    }

    public int onDragTouch(float x, float y) {
        return 0;
    }

    public int onEndTouch() {
        return 0;
    }

    public int onBeginTouch(float x, float y) {
        return 0;
    }

    public int onSlideTouch(float x, float y) {
        return 0;
    }

    public int onEndTouchAt(float x, float y) {
        return 0;
    }

    @Override
    public int handleTimer(int signal) {
        return 0;
    }

    public Widget self() {
        return this;
    }

    /**
     * Stored by setSpinDirection and setFlags only; nothing in this class reads them.
     */
    int spinDirection = 1;
    int flags = 0;

    /**
     * Changes the flag only; turning clipping on reuses whatever clip rectangle was stored last.
     */
    public int setClipped(boolean clipped) {
        this.clipEnabled = clipped;
        this.displayNode.requestLayout();
        return 0;
    }

    public int setDisabled(boolean disabled) {
        return setInteractive(!disabled);
    }

    public int setSpinDirection(int direction) {
        this.spinDirection = direction;
        return 0;
    }

    /**
     * A pulse of 0.3 seconds to 1.3 with no flags.
     */
    public PulseEffect startPulse() {
        return pulse(0.3f, 1.3f, 0);
    }

    /**
     * Target Y reads and writes posY directly.
     */
    public float getTargetY() {
        return getPosY();
    }

    public int setTargetY(float y) {
        return setPosY(y);
    }

    public int setFlags(int flags) {
        this.flags = flags;
        return 0;
    }
}
