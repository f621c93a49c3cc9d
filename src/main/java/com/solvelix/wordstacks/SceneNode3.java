/*
 * Screen-level scene node that owns a widget view, a list of child nodes and two layout
 * description children: a portrait one (id 997/998) and a landscape one (id 997/999). initWithName
 * sizes the node, creates the view and both layout children, and places the node in the static
 * scheduler list, where nodes without a parent are kept sorted by layer value. attach builds
 * widgets from whichever layout child updateRenderTarget picks, and buildNode maps each
 * description node's type code to a Widget add call. updateTree, renderTree, updateAll,
 * changeSuspend and setDisplayLevel each recurse through the child list. Focus is tracked in
 * static fields shared by all nodes, and many methods are hooks that return 0, false or null until
 * a subclass overrides them.
 */
package com.solvelix.wordstacks;

/**
 * Fields are declared at the end of the class; focusedNode, lastFocusedNode and scheduler are
 * static and shared by every instance.
 */
class SceneNode3 extends SceneNode2 implements NodeListener, ActionHandler, Hittable {

    /**
     * view and activeChild stay null until initWithName runs, so getWidth, getHeight, renderTree
     * and the find accessors throw NullPointerException on a node that was only constructed.
     */
    SceneNode3() {
        TouchHandlerList list = new TouchHandlerList();
        list.init();
        this.childList = list;
        this.suspendCount = 0;
        this.flag = false;
        this.name = "";
        this.prevNode = null;
        this.parentNode = null;
        this.treeEntry = null;
        this.inputHandler = null;
        this.effectQueue = null;
    }

    public static SceneNode3 getFocusedNode() {
        return focusedNode;
    }

    /**
     * Walks every entry in the scheduler and calls removeFromParent on each node whose name is not
     * in reusableView; a null reusableView removes every node. Always returns 0.
     */
    public static int clearNodesExcept(ReusableView reusableView) {
        ListNodeCursor cursor = SceneNode3.scheduler.createBuilder();
        while (cursor.hasNext()) {
            SceneNode3 touchHandler = cursor.next();
            if (reusableView == null || !reusableView.contains(touchHandler.getName())) {
                touchHandler.removeFromParent();
            }
        }
        return 0;
    }

    public static CursorPool getScheduler() {
        return SceneNode3.scheduler;
    }

    /**
     * The type code is packed with the id. castOrNull gives null when the widget found is not a
     * TextFitSprite. The other getChild accessors follow the same rule with their own type codes.
     */
    public final TextFitSprite findImage(int n, boolean b) {
        return Utils.<TextFitSprite>castOrNull(TextFitSprite.class, this.getView().findChildRecursive(IntPacking.pack(1012, n), b, 0));
    }

    /**
     * Both layout children are removed first, so calling this again replaces the pair instead of
     * adding duplicates.
     */
    public final int initRenderState() {
        this.removeChild(IntPacking.pack(997, 998));
        this.removeChild(IntPacking.pack(997, 999));
        // The back child (997/998) is sized scaleX by scaleY and the root child (997/999) gets the
        // swapped size, giving one child per orientation.
        SceneNode2 displayNode = this.createChild(0.0f, 0.0f, ScreenManager.getScaleX(), ScreenManager.getScaleY(), 131072, IntPacking.pack(997, 998), null);
        this.createChild(0.0f, 0.0f, ScreenManager.getScaleY(), ScreenManager.getScaleX(), 131072, IntPacking.pack(997, 999), null);
        // renderMode stores the second packed value of the chosen child's id: 999 (root) in
        // landscape, 998 (back) in portrait.
        if (ScreenManager.isLandscape()) {
            this.renderMode = 999;
            this.activeChild = this.getRootChild();
        }
        else {
            this.renderMode = 998;
            this.activeChild = this.getBackChild();
        }
        return 0;
    }

    public final EditTextField findTextField(int n, boolean b) {
        return Utils.<EditTextField>castOrNull(EditTextField.class, this.getView().findChildRecursive(IntPacking.pack(1016, n), b, 0));
    }

    /**
     * A level of 0 is ignored. Otherwise the view's display index is set, every child is given the
     * same level (and rebalances itself), and this node is re-sorted last.
     */
    public final int setDisplayLevel(final int displayLevel) {
        if (displayLevel == 0) {
            return 0;
        }
        if (this.view != null) {
            this.view.setDisplayIndex(displayLevel);
        }
        // Children are updated even when this node has no view.
        final TouchHandlerIterator iterator = this.childList.iterator();
        while (iterator.hasNext()) {
            iterator.next().setDisplayLevel(displayLevel);
        }
        this.rebalanceTimeline();
        return 0;
    }

    public final Label findLabel(int n, boolean b) {
        return Utils.<Label>castOrNull(Label.class, this.getView().findChildRecursive(IntPacking.pack(1015, n), b, 0));
    }

    /**
     * The active child is chosen again and sized to the screen scale before it becomes the view
     * content. The view is then moved to the screen origin, the move applied at once, before the children
     * render.
     */
    public int renderTree(final float n) {
        this.updateRenderTarget();
        this.activeChild.resize(ScreenManager.getScaleX(), ScreenManager.getScaleY(), false);
        this.getView().animateToNode(this.activeChild, 0.0f, 0.0f);
        MoveAnimation.start(this.getView(), ScreenManager.originX, ScreenManager.originY, 0.0f, 1);
        this.getView().flushActions(false);
        // Each child renders with the same time value n after this node's view is placed.
        if (this.childList != null) {
            final TouchHandlerIterator iterator = this.childList.iterator();
            while (iterator.hasNext()) {
                iterator.next().renderTree(n);
            }
        }
        return 0;
    }

    public final WordTileScroller findScroller(int n, boolean b) {
        return Utils.<WordTileScroller>castOrNull(WordTileScroller.class, this.getView().findChildRecursive(IntPacking.pack(1005, n), b, 0));
    }

    /**
     * Pre-order update: this node's onScaleChanged hook and view time step run before any child is
     * updated. Unlike renderTree, childList is not checked for null.
     */
    public int updateTree(final float n) {
        this.onScaleChanged(n);
        if (this.view != null) {
            this.view.propagateTime(n);
        }
        final TouchHandlerIterator iterator = this.childList.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateTree(n);
        }
        return 0;
    }

    // The widget under the id, of any kind (Widget.findWidget).
    public final Widget findWidget(int n, boolean b) {
        return this.getView().findWidget(n, b);
    }

    /**
     * Keeps only parentless nodes in the scheduler list. A node with a parent drops its entry (if
     * any) and returns. A parentless node gets an entry on first call and is then moved until its
     * neighbours' getIndex2 values bracket its own layer value.
     */
    public final int rebalanceTimeline() {
        if (this.parentNode != null) {
            if (this.treeEntry != null) {
                this.treeEntry.remove();
            }
            return 0;
        }
        if (this.treeEntry == null) {
            this.treeEntry = SceneNode3.scheduler.acquire(this);
        }
        else if (this.treeEntry.isDisposed()) {
            SceneNode3.scheduler.release(this.treeEntry);
        }
        boolean done = false;
        final int zOrder = this.view.getLayerValue();
        // Shift the entry until its neighbours are ordered by z-order.
        while (!done) {
            final ListNode previous = this.treeEntry.getPrevious();
            final ListNode next = this.treeEntry.getNext();
            if (previous != null && previous.getValue().getIndex2() > zOrder) {
                this.treeEntry.moveBefore(previous, null);
            }
            else if (next != null && next.getValue().getIndex2() < zOrder) {
                // Moving before the successor of next places this entry just after next.
                this.treeEntry.moveBefore(next.getSuccessor(), null);
            }
            else {
                done = true;
            }
        }
        return 0;
    }

    public final AnimationNode findEffectNode(int n, boolean b) {
        return Utils.<AnimationNode>castOrNull(AnimationNode.class, this.getView().findChildRecursive(IntPacking.pack(1019, n), b, 0));
    }

    /**
     * Sets renderMode from the current orientation, then picks the layout child to use for
     * building and rendering.
     */
    public final int updateRenderTarget() {
        final SceneNode2 rootChild = this.getRootChild();
        final SceneNode2 backChild = this.getBackChild();
        if (ScreenManager.isLandscape()) {
            this.renderMode = 999;
        }
        else {
            this.renderMode = 998;
        }
        // Root wins in landscape when it is visible, and always when the back child is hidden.
        // Examples: portrait with the back hidden gives root; landscape with root hidden and back
        // visible gives back; landscape with both hidden gives root.
        if ((this.renderMode == 999 && !rootChild.isHidden()) || backChild.isHidden()) {
            this.activeChild = rootChild;
        }
        else {
            this.activeChild = this.getBackChild();
        }
        return 0;
    }

    @Override
    public final float getHeight() {
        // Delegates to the view, so it needs initWithName to have run and destroy not to have run.
        return this.view.getHeight();
    }

    public final RectSprite findOverlay(int n, boolean b) {
        return Utils.<RectSprite>castOrNull(RectSprite.class, this.getView().findChildRecursive(IntPacking.pack(1001, n), b, 0));
    }

    /**
     * Syncs in one direction, chosen by whether the input source has entries. A non-empty source
     * replaces the registry's contents and triggers a full renderTree(0). An empty source triggers
     * onResume and is then filled from the registry.
     */
    public final int copyTimelineState() {
        final DataSource inputSource = this.createInputSource();
        // createInputSource returns null in this class, so without an override this only logs and
        // returns.
        if (inputSource == null) {
            DebugLog.log("0");
            return 0;
        }
        final DataSource currentDataSource = this.getRegistry();
        if (inputSource.size() != 0) {
            currentDataSource.clear();
            final IntIterator keys = inputSource.keys().iterator();
            while (keys.hasNext()) {
                final int key = keys.next();
                currentDataSource.put(key, inputSource.get(key));
            }
            this.renderTree(0.0f);
        }
        else {
            this.onResume();
            final IntIterator keys2 = currentDataSource.keys().iterator();
            while (keys2.hasNext()) {
                final int key2 = keys2.next();
                inputSource.put(key2, currentDataSource.get(key2));
            }
        }
        return 0;
    }

    public final RectWidget getChildScrollArea(int n, boolean b) {
        return Utils.<RectWidget>castOrNull(RectWidget.class, this.getView().findChildRecursive(IntPacking.pack(1004, n), b, 0));
    }

    /**
     * inputHandler is set in initWithName and cleared in destroy; calling this outside that window
     * throws NullPointerException.
     */
    public final int dispatchInput(final int n) {
        this.inputHandler.listen(n);
        return 0;
    }

    public final PooledTextLabel findPanel(int n, boolean b) {
        return Utils.<PooledTextLabel>castOrNull(PooledTextLabel.class, this.getView().findChildRecursive(IntPacking.pack(1008, n), b, 0));
    }

    public final Slider getChildSlider(int n, boolean b) {
        return Utils.<Slider>castOrNull(Slider.class, this.getView().findChildRecursive(IntPacking.pack(1007, n), b, 0));
    }

    public final CharacterActor findSpine(int n, boolean b) {
        return Utils.<CharacterActor>castOrNull(CharacterActor.class, this.getView().findChildRecursive(IntPacking.pack(1018, n), b, 0));
    }

    /**
     * Sort key that rebalanceTimeline reads from neighbouring entries. A node without a view
     * reports 0.
     */
    public final int getIndex2() {
        if (this.view != null) {
            return this.view.getLayerValue();
        }
        return 0;
    }

    /**
     * A zero or negative suspend count counts as active; each changeSuspend(false) raises the
     * count by one.
     */
    public final boolean isActive() {
        return this.suspendCount <= 0;
    }

    public final boolean isViewReady() {
        return this.view != null && this.view.isReady();
    }

    // The node this one is attached under, or null once it is removed (the tutorials' "still
    // attached" test before they restore the scene's buttons).
    public final SceneNode3 getOpenDialog() {
        return this.parentNode;
    }

    /**
     * An inactive node, or one whose view is not ready, reports false even if the name matches.
     * Only this node and its direct children are tested, through matchesName, so grandchildren are
     * not searched and the children's own active state is not checked.
     */
    public final boolean hasNodeNamed(final String s) {
        if (!this.isActive() || !this.isViewReady()) {
            return false;
        }
        if (this.matchesName(s)) {
            return true;
        }
        final TouchHandlerIterator iterator = this.childList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().matchesName(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Post-order: the view refreshes, then every child runs updateAll, and this node's onUpdate
     * hook runs last.
     */
    public int updateAll() {
        if (this.view != null) {
            this.view.refreshDisplay();
        }
        final TouchHandlerIterator iterator = this.childList.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateAll();
        }
        this.onUpdate();
        return 0;
    }

    public boolean isFocused() {
        return SceneNode3.focusedNode == this;
    }

    /**
     * Focusing an already focused node, or unfocusing one that is not focused, does nothing. When
     * focus moves, the scale computed by the new node with computeFocusScale(-1) is passed to the
     * previous holder's onFocusChanged before focusedNode is replaced.
     */
    public int setFocused(final boolean b) {
        if (b) {
            if (!this.isFocused()) {
                SceneNode3.lastFocusedNode = this;
                final float computeFocusScale = this.computeFocusScale(-1.0f);
                if (SceneNode3.focusedNode != null) {
                    SceneNode3.focusedNode.onFocusChanged(computeFocusScale);
                }
                SceneNode3.focusedNode = this;
            }
        }
        else if (this.isFocused()) {
            // lastFocusedNode is cleared only if it still points at this node.
            if (SceneNode3.lastFocusedNode == this) {
                SceneNode3.lastFocusedNode = null;
            }
            // The losing node is notified with -1; the default onFocusChanged just takes the node
            // out of the ScreenManager queue.
            this.onFocusChanged(-1.0f);
            SceneNode3.focusedNode = null;
        }
        return 0;
    }

    /**
     * Detaching happens only when there is a parent, but the ScreenManager queue removal always
     * happens, so parentless nodes are still taken out of it.
     */
    public final int removeFromParent() {
        if (this.parentNode != null) {
            this.detachFromParent();
        }
        ScreenManager.removeFromQueue(this);
        return 0;
    }

    public final SceneNode2 getRootChild() {
        return this.findChild(IntPacking.pack(997, 999), false);
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final Container addTouchZone(final WordTileScroller wordTileScroller, final int n, final int n2, final int n3) {
        Container zone = null;
        if (n3 == -1) {
            return zone;
        }
        final SceneNode2 content = wordTileScroller.getContent();
        if (content != null && (zone = wordTileScroller.obtainItemView(content, n3, n, n2, this)) != null) {
            this.onTouchZone(zone, n2, n3, false);
        }
        return zone;
    }

    public int onFocusChanged(final float n) {
        ScreenManager.removeFromQueue(this);
        return 0;
    }

    @Override
    public final TextListener getInputHandler() {
        return this.inputHandler;
    }

    @Override
    public final float getWidth() {
        return this.view.getWidth();
    }

    @Override
    public int handle(final int n, final Event event, final Event event2, final Event event3) {
        // A low half of 100 marks an event whose first Event carries an int id. That id and the
        // other two events go to onNodeEventWithData, and the first Event object itself is not
        // passed on. Without an int nothing is dispatched. Any other code goes unchanged to
        // onNodeEvent.
        if (IntPacking.getLow(n) == 100) {
            if (event.hasInt()) {
                final int eventId = event.getInt();
                NoOpUtil.noOp(" Node event(" + String.valueOf(eventId) + ")");
                this.onNodeEventWithData(eventId, event2, event3);
            }
        }
        else {
            this.onNodeEvent(n, event, event2, event3);
        }
        return 0;
    }

    /**
     * The order of steps matters. The view must exist before initRenderState and
     * rebalanceTimeline, which reads the view's layer value. setCorners needs both layout children
     * that initRenderState creates. Returns this for chaining.
     */
    public final SceneNode3 initWithName(final String name) {
        super.setSize(ScreenManager.getMarginX(), ScreenManager.getMarginY());
        NoOpUtil.noOpWithFlag(name, true);
        this.inputHandler = TextListener.create(this);
        this.name = name;
        final int marginX = (int)ScreenManager.getMarginX();
        final int marginY = (int)ScreenManager.getMarginY();
        this.view = ScreenPanel.obtain(this);
        this.initRenderState();
        // The back child always gets short-by-long and the root child long-by-short. For margins
        // 1920 x 1080 the first branch calls setCorners(1080, 1920, 1920, 1080). For 1080 x 1920
        // the else branch makes the same call. Equal margins make both children square. The int
        // casts drop fractions.
        if (marginX > marginY) {
            this.setCorners((float)marginY, (float)marginX, (float)marginX, (float)marginY);
        }
        else {
            this.setCorners((float)marginX, (float)marginY, (float)marginY, (float)marginX);
        }
        this.view.refreshAll();
        this.rebalanceTimeline();
        return this;
    }

    @Override
    public final float getDepth(final WordTileScroller wordTileScroller, final int n, final int n2) {
        float depth = 0.0f;
        if (n2 == -1) {
            return depth;
        }
        final SceneNode2 content = wordTileScroller.getContent();
        if (content != null) {
            final SceneNode2 child = content.findChild(IntPacking.pack(1006, n2), false);
            if (child != null) {
                if (wordTileScroller.isHorizontal()) {
                    return child.getWidth();
                }
                return child.getHeight();
            }
        }
        return depth;
    }

    /**
     * A null node is ignored. A node that already has a parent, even this one, is detached first
     * and then appended at the end, so it is listed under only one parent. rebalanceTimeline then
     * removes its scheduler entry, since it now has a parent.
     */
    public final int addChild(final SceneNode3 touchHandler) {
        if (touchHandler != null) {
            if (touchHandler.parentNode != null) {
                touchHandler.detachFromParent();
            }
            this.childList.add(touchHandler);
            touchHandler.parentNode = this;
            touchHandler.rebalanceTimeline();
        }
        return 0;
    }

    /**
     * The low half of the description node's type code selects the widget kind; the high half
     * becomes the widget id in every add call. Attribute numbers are read with getStringAttr,
     * getIntAttr and getFloatAttr, whose second argument is the default. Codes 1000 to 1029 are
     * handled except 1006, and any unmatched code adds nothing and still returns 0.
     */
    public int buildNode(final SceneNode2 displayNode, final Widget widget) {
        final int low = IntPacking.getLow(displayNode.getTypeCode());
        final int high = IntPacking.getHigh(displayNode.getTypeCode());
        if (low == 1011) {
            final TextureBox textureBox = widget.addTiledImage(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getIntAttr(6, 16777215), displayNode.getFloatAttr(73, 1.0f), displayNode.hasAttribute(46));
            // Attributes 35, 34 and 63 mean different things per kind: refreshOnHide,
            // refreshOnShow and setFit here; setMirrorY, setMirrorX and setAutoFit for 1012;
            // setShadowed and setLocked for 1014.
            if (displayNode.hasAttribute(35)) {
                textureBox.refreshOnHide(true);
            }
            if (displayNode.hasAttribute(34)) {
                textureBox.refreshOnShow(true);
            }
            if (displayNode.hasAttribute(63)) {
                textureBox.setFit(true);
            }
        }
        else if (low == 1012) {
            final TextFitSprite sprite = widget.addImage(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getIntAttr(6, 16777215), displayNode.hasAttribute(46));
            if (displayNode.hasAttribute(35)) {
                sprite.setMirrorY(true);
            }
            if (displayNode.hasAttribute(34)) {
                sprite.setMirrorX(true);
            }
            if (displayNode.hasAttribute(63)) {
                sprite.setAutoFit(true);
            }
        }
        else if (low == 1014) {
            final ToggleButton button = widget.addTextButton(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getStringAttr(18, ""), displayNode.hasAttribute(45), displayNode.hasAttribute(62));
            if (displayNode.hasAttribute(35)) {
                button.setShadowed(true);
            }
            if (displayNode.hasAttribute(34)) {
                button.setLocked(true);
            }
            // The scale attributes are read only when present, so their 0.5 defaults are never
            // used; the inset is applied only when non-zero.
            if (displayNode.hasAttribute(31)) {
                button.setScaleX(displayNode.getFloatAttr(31, 0.5f));
            }
            if (displayNode.hasAttribute(32)) {
                button.setScaleY(displayNode.getFloatAttr(32, 0.5f));
            }
            final float floatAttr = displayNode.getFloatAttr(56, 0.0f);
            if (floatAttr != 0.0f) {
                button.setInset(floatAttr);
            }
        }
        else if (low == 1013) {
            widget.addLayer(displayNode, high, this);
        }
        else if (low == 1000) {
            widget.addWidget(displayNode, high, this);
        }
        else if (low == 1001) {
            widget.addShape(displayNode, high, this, displayNode.getIntAttr(6, 16777215));
        }
        else if (low == 1010) {
            widget.addSprite(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getIntAttr(61, 0), displayNode.getIntAttr(6, 16777215), displayNode.hasAttribute(46));
        }
        else if (low == 1008) {
            widget.addProgress(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getIntAttr(61, 0), displayNode.getFloatAttr(31, 0.5f), displayNode.getFloatAttr(32, 0.5f), displayNode.getScaleX(), displayNode.getScaleY(), displayNode.getIntAttr(6, 16777215));
        }
        else if (low == 1009) {
            widget.addSlider(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getIntAttr(61, 0), displayNode.getFloatAttr(57, 0.3333f), displayNode.getFloatAttr(59, 0.6667f), displayNode.getFloatAttr(58, 0.3333f), displayNode.getFloatAttr(60, 0.6667f), displayNode.getScaleX(), displayNode.getScaleY(), displayNode.getIntAttr(6, 16777215));
        }
        else if (low == 1015) {
            widget.addTextBox(displayNode, high, this, displayNode.getStringAttr(8, ""), displayNode.getStringAttr(9, ""), displayNode.getFloatAttr(10, 0.0f), displayNode.getIntAttr(6, 0), displayNode.getIntAttr(7, -1), displayNode.getIntAttr(11, 0), displayNode.hasAttribute(12), displayNode.hasAttribute(72));
        }
        else if (low == 1016) {
            widget.addLabel(displayNode, high, this, displayNode.getStringAttr(8, ""), displayNode.getStringAttr(9, ""), displayNode.getFloatAttr(10, 0.0f), displayNode.getIntAttr(6, 0), displayNode.getIntAttr(7, -1), displayNode.getIntAttr(11, 1), false);
        }
        else if (low == 1005) {
            widget.addScroll(displayNode, high, this, displayNode.hasAttribute(19), 0);
        }
        else if (low == 1004) {
            widget.addRect(displayNode, high, this, displayNode.getFloatAttr(23, 0.0f), displayNode.getFloatAttr(24, 0.0f), 0.0f, 0.0f, displayNode.hasAttribute(25), displayNode.hasAttribute(26));
        }
        else if (low == 1017) {
            widget.addButton(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getStringAttr(27, ""), displayNode.getStringAttr(36, ""), displayNode.hasAttribute(28), displayNode.hasAttribute(37), displayNode.getIntAttr(6, 16777215));
        }
        else if (low == 1019) {
            widget.addEffect(displayNode, high, this, displayNode.getStringAttr(4, ""));
        }
        else if (low == 1007) {
            widget.addToggle(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getStringAttr(5, ""), displayNode.hasAttribute(62));
        }
        else if (low == 1018) {
            widget.addBadge(displayNode, high, this, displayNode.getStringAttr(33, ""), displayNode.getStringAttr(4, ""), displayNode.getStringAttr(27, ""), displayNode.getStringAttr(40, ""), displayNode.getIntAttr(6, 16777215));
        }
        else if (low == 1002) {
            widget.addGrid(displayNode, high, this, displayNode.getIntAttr(6, 16777215));
        }
        else if (low == 1020) {
            widget.addCounter(displayNode, high, this, displayNode.getStringAttr(41, ""), displayNode.getIntAttr(42, 0), displayNode.getFloatAttr(43, 1.0f), displayNode.getFloatAttr(44, 0.0f));
        }
        else if (low == 1021) {
            widget.addAnimation(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getIntAttr(47, 0), displayNode.getIntAttr(48, 0), displayNode.getIntAttr(49, 0), displayNode.getIntAttr(50, 0), displayNode.hasAttribute(53), displayNode.hasAttribute(54), displayNode.getFloatAttr(51, 0.0f), displayNode.getFloatAttr(52, 0.0f), displayNode.hasAttribute(55), displayNode.hasAttribute(46));
        }
        else if (low == 1022) {
            widget.addList(displayNode, high, this);
        }
        else if (low == 1023) {
            widget.addPanel(displayNode, high, this);
        }
        else if (low == 1024) {
            widget.addIcon(displayNode, high, this, displayNode.getStringAttr(4, ""), displayNode.getStringAttr(8, ""), displayNode.getIntAttr(23, 0));
        }
        else if (low == 1025) {
            widget.addFrame(displayNode, high, this, displayNode.getStringAttr(4, ""));
        }
        else if (low == 1026) {
            widget.addLink(displayNode, high, this, displayNode.getStringAttr(8, ""), displayNode.getStringAttr(9, ""), displayNode.getFloatAttr(10, 0.0f), displayNode.getIntAttr(6, 0), displayNode.getIntAttr(7, -1), displayNode.getIntAttr(11, 0), displayNode.hasAttribute(12), displayNode.getStringAttr(74, ""));
        }
        else if (low == 1027) {
            widget.addInput(displayNode, high, this, displayNode.getStringAttr(8, ""), displayNode.getStringAttr(9, ""), displayNode.getFloatAttr(10, 0.0f), displayNode.getIntAttr(6, 0), displayNode.getIntAttr(7, -1), displayNode.hasAttribute(66), displayNode.hasAttribute(68), displayNode.hasAttribute(67));
        }
        else if (low == 1003) {
            widget.addCheckbox(displayNode, high, this, displayNode.getStringAttr(27, ""), displayNode.getStringAttr(36, ""));
        }
        else if (low == 1028) {
            widget.addClip(displayNode, high, this);
        }
        else if (low == 1029) {
            // The circle widget gets fixed arguments and reads no attributes from the description
            // node.
            widget.addCircle(displayNode, high, this, 0.0f, 0.0f, 0.015625f);
        }
        return 0;
    }

    /**
     * The active child is refreshed first so widgets are built from the layout that matches the
     * current orientation.
     */
    public int attach() {
        this.updateRenderTarget();
        this.activeChild.buildChildren(this.view, this);
        return 0;
    }

    public final SceneNode2 getBackChild() {
        return this.findChild(IntPacking.pack(997, 998), false);
    }

    /**
     * canInteract returns false in this class, so a node is interactive only through an override,
     * and then only while active and with a ready view.
     */
    public boolean isInteractive() {
        return this.isActive() && this.isViewReady() && this.canInteract();
    }

    /**
     * Acts only on a current child. Clearing parentNode before rebalanceTimeline makes the removed
     * node parentless, so it gets a scheduler entry again.
     */
    public final int removeChild(final SceneNode3 touchHandler) {
        if (touchHandler != null && this.childList.contains(touchHandler)) {
            this.childList.remove(touchHandler);
            touchHandler.parentNode = null;
            touchHandler.rebalanceTimeline();
        }
        return 0;
    }

    /**
     * Does nothing without a view, so it must run before destroy clears the view or the queue
     * would not be released. The reference is dropped so the next createEffect builds a new queue.
     */
    public final int detachEffects() {
        if (this.view != null && this.effectQueue != null) {
            this.effectQueue.release();
            this.effectQueue = null;
        }
        return 0;
    }

    public final int detachFromParent() {
        if (this.parentNode != null) {
            this.parentNode.removeChild(this);
        }
        return 0;
    }

    /**
     * The linked node gets releaseNode, which by default sends it to the back through
     * ScreenManager, and the link is cleared so this runs once per link.
     */
    public final int unlinkSibling() {
        if (this.prevNode != null) {
            this.prevNode.releaseNode();
            this.prevNode = null;
        }
        return 0;
    }

    /**
     * Removes queued effects of kind n. Looping timers from createEffect are never queued, so they
     * are not affected.
     */
    public final int clearEffect(final int n) {
        if (this.view != null && this.effectQueue != null) {
            this.effectQueue.removeByKind(n);
        }
        return 0;
    }

    /**
     * Focus statics are cleared directly, without calling onFocusChanged. Children are detached
     * from the last one backwards: each removeFromParent reaches this node's removeChild, which
     * shrinks the list, so the loop ends. Children are detached, not destroyed, and become
     * parentless nodes. treeEntry must already be set, which initWithName's rebalanceTimeline
     * does.
     */
    public int destroy() {
        NoOpUtil.noOpWithFlag(this.name, false);
        this.onInit();
        if (SceneNode3.focusedNode == this) {
            SceneNode3.focusedNode = null;
        }
        if (SceneNode3.lastFocusedNode == this) {
            SceneNode3.lastFocusedNode = null;
        }
        this.unlinkSibling();
        while (this.childList.size() != 0) {
            this.childList.get(this.childList.size() - 1).removeFromParent();
        }
        if (this.inputHandler != null) {
            this.inputHandler.release();
            this.inputHandler = null;
        }
        this.detachEffects();
        if (this.view != null) {
            this.view.bind();
            this.view = null;
        }
        this.treeEntry.remove();
        return 0;
    }

    /**
     * Any queued effect of kind n is removed first, so at most one non-looping effect per kind
     * comes from this call path.
     */
    public final Timer addEffect(final int n, final float n2) {
        this.clearEffect(n);
        return this.createEffect(n, n2, false);
    }

    @Override
    public final SceneNode2 findBox(final int n, final boolean b) {
        // Searches the active layout description tree, not the built widget tree that
        // getChildButton searches with the same 1014 code.
        return this.activeChild.findChild(IntPacking.pack(1014, n), b);
    }

    /**
     * The ScreenManager.moveToBack call is made with true for this node.
     */
    public int releaseNode() {
        ScreenManager.moveToBack(this, true);
        return 0;
    }

    public final Widget getView() {
        return this.view;
    }

    @Override
    public final SceneNode2 findTextureNode(final int n, final boolean b) {
        return this.activeChild.findChild(IntPacking.pack(1012, n), b);
    }

    public final int setFlag(final boolean flag) {
        this.flag = flag;
        return 0;
    }

    public final SceneNode2 getActiveChild() {
        return this.activeChild;
    }

    @Override
    public final SceneNode2 findEmptyNode(final int n, final boolean b) {
        return this.activeChild.findChild(IntPacking.pack(1006, n), b);
    }

    public final boolean getFlag() {
        return this.flag;
    }

    /**
     * Sets the back (portrait) child to the first pair of sizes and the root (landscape) child to
     * the second pair.
     */
    public final int setCorners(final float backWidth, final float backHeight, final float rootWidth, final float rootHeight) {
        this.getBackChild().resizeTo(backWidth, backHeight);
        this.getRootChild().resizeTo(rootWidth, rootHeight);
        return 0;
    }

    public final TouchHandlerList getChildList() {
        return this.childList;
    }

    /**
     * The old layer value is read before the change, and only children that shared it follow the
     * new value, recursively. Example: parent moves from 3 to 7, a child at 3 moves to 7, and a
     * child at 5 stays at 5. Each node is then re-sorted in the scheduler.
     */
    public final int setZOrder(final int sceneSize) {
        final int zOrder = this.view.getLayerValue();
        if (this.view != null) {
            this.view.setLayerDepth(sceneSize);
        }
        final TouchHandlerIterator iterator = this.childList.iterator();
        while (iterator.hasNext()) {
            final SceneNode3 touchHandler = iterator.next();
            if (touchHandler.getIndex2() == zOrder) {
                touchHandler.setZOrder(sceneSize);
            }
        }
        this.rebalanceTimeline();
        return 0;
    }

    public final ToggleButton getChildButton(int n, boolean b) {
        return Utils.<ToggleButton>castOrNull(ToggleButton.class, this.getView().findChildRecursive(IntPacking.pack(1014, n), b, 0));
    }

    /**
     * Returns null when there is no view. A looping timer is returned but not queued, so
     * clearEffect and detachEffects do not reach it; other timers go into an effect queue created
     * on first use.
     */
    public final Timer createEffect(final int n, final float n2, final boolean b) {
        if (this.view != null) {
            final Timer timer = Timer.obtain(this, n, n2);
            if (b) {
                timer.setLooping();
            }
            else {
                if (this.effectQueue == null) {
                    this.effectQueue = PooledEntity.obtain();
                }
                this.effectQueue.add(timer);
            }
            return timer;
        }
        return null;
    }

    public final PooledImageNode getChildImageNode(int n, boolean b) {
        return Utils.<PooledImageNode>castOrNull(PooledImageNode.class, this.getView().findChildRecursive(IntPacking.pack(1002, n), b, 0));
    }

    /**
     * true resumes (count down) and false suspends (count up). The view is switched only on the
     * transitions to 0 on resume and to 1 on suspend, so nesting works: two suspends then one
     * resume leave the count at 1 and the view inactive. Extra resumes push the count below zero,
     * and a later suspend must then climb back to 1 before deactivating. Every child applies the
     * same change to its own count.
     */
    public final int changeSuspend(final boolean b) {
        if (b) {
            --this.suspendCount;
        }
        else {
            ++this.suspendCount;
        }
        if (this.suspendCount == 0 && b) {
            if (this.view != null) {
                this.view.setActive(true);
            }
            this.onActiveChanged(true);
        }
        if (this.suspendCount == 1 && !b) {
            if (this.view != null) {
                this.view.setActive(false);
            }
            this.onActiveChanged(false);
        }
        final TouchHandlerIterator iterator = this.childList.iterator();
        while (iterator.hasNext()) {
            iterator.next().changeSuspend(b);
        }
        return 0;
    }

    public final PieTimer getChildPieTimer(int n, boolean b) {
        return Utils.<PieTimer>castOrNull(PieTimer.class, this.getView().findChildRecursive(IntPacking.pack(1010, n), b, 0));
    }

    /**
     * An override must return a source for copyTimelineState to copy anything; this default makes
     * it log and return.
     */
    public IntSubtractComparator createInputSource() {
        return null;
    }

    public boolean canInteract() {
        return false;
    }

    /**
     * destroy calls this hook first, before focus, children or the view are touched.
     */
    public int onInit() {
        return 0;
    }

    public int onNodeEvent(final int n, final Event event, final Event event2, final Event event3) {
        return 0;
    }

    public boolean matchesName(final String s) {
        return false;
    }

    public final int getDefaultValue() {
        return 0;
    }

    /**
     * The value this returns for -1 is what setFocused passes to the previously focused node.
     */
    public float computeFocusScale(final float n) {
        return 0.0f;
    }

    /**
     * Receives the int id taken from the first Event in handle, with the second and third events.
     */
    public int onNodeEventWithData(final int n, final Event event, final Event event2) {
        return 0;
    }

    public int onUpdate() {
        return 0;
    }

    public int onStart() {
        return 0;
    }

    public int onEnd() {
        return 0;
    }

    @Override
    public int handleTimer(final int n) {
        return 0;
    }

    public final int onDrag(final float n, final float n2) {
        return 0;
    }

    public final int onTick() {
        return 0;
    }

    @Override
    public final Container getTouchZone(final WordTileScroller wordTileScroller, final int n) {
        return null;
    }

    public final int onPress(final float n, final float n2) {
        return 0;
    }

    public final int onRelease(final float n, final float n2) {
        return 0;
    }

    /**
     * addTouchZone calls this with the created zone, n2, n3 and false.
     */
    @Override
    public int onTouchZone(final Container scene, final int n, final int n2, final boolean b) {
        return 0;
    }

    public final int onHover(final float n, final float n2) {
        return 0;
    }

    public final int onActiveChanged(final boolean b) {
        return 0;
    }

    @Override
    public final int isTouchBlocked(final WordTileScroller wordTileScroller) {
        return 0;
    }

    /**
     * updateTree calls this with its time value before the view and children update.
     */
    public int onScaleChanged(final float n) {
        return 0;
    }

    @Override
    public final float getTouchScale(final WordTileScroller wordTileScroller, final int n) {
        return 0.0f;
    }

    /**
     * copyTimelineState calls this when the input source is empty, before filling the source from
     * the registry.
     */
    public int onResume() {
        return 0;
    }

    /**
     * Holds 998 (portrait, back child) or 999 (landscape, root child), as set by initRenderState
     * and updateRenderTarget.
     */
    int renderMode = 0;
    /**
     * The one node that currently holds focus across all instances; setFocused and destroy keep it
     * consistent.
     */
    static SceneNode3 focusedNode;
    static SceneNode3 lastFocusedNode;
    /**
     * One of the two layout children; the find accessors and renderTree work through it.
     */
    SceneNode2 activeChild = null;
    ScreenPanel view = null;
    /**
     * Direct children in insertion order; a node's parentNode points back to the owner of the list
     * that holds it.
     */
    TouchHandlerList childList;
    /**
     * Holds the scheduler entries that rebalanceTimeline keeps in ascending layer order;
     * clearNodesExcept iterates it.
     */
    static CursorPool scheduler;
    /**
     * Nested suspend depth; zero or below means active.
     */
    int suspendCount;
    boolean flag;
    String name;
    SceneNode3 prevNode;
    SceneNode3 parentNode;
    /**
     * This node's entry in the scheduler list, or null while the node has a parent or has never
     * been rebalanced.
     */
    ListNode treeEntry;
    TextListener inputHandler;
    /**
     * Holds non-looping timers from createEffect; it is null until the first one and again after
     * detachEffects.
     */
    PooledEntity effectQueue;
}
