/*
 * Keeps one pooled render-tree node per Widget: a 2x3 affine local and world matrix, clip bounds,
 * a tint and a scale/offset pair, plus dirty flags that record what changed. Setters set flags and
 * call requestRefresh, which marks the node stale and notifies the widget and the child list.
 * update and prepareDraw then push the pending work to the widget and rebuild the world matrix
 * from the parent's. At draw time, updateChangeFlags compares this node with another node, so
 * drawSelf sets only the RenderState values that differ. Nodes come from a SlotRegistry pool
 * through obtain and are reset by bind.
 */
package com.solvelix.wordstacks;

class DisplayNode extends SlotRegistry
{
    /**
     * Incremented on every setStage call and not decremented anywhere in this class.
     */
    static int activeCount;
    /**
     * True while the node is up to date. requestRefresh clears it, update sets it again, and
     * drawSelf draws only while it is true.
     */
    boolean isUpdated;
    /**
     * Set by prepareDraw so that one pass visits a stale node only once, even when several
     * children reach it. requestRefresh clears it.
     */
    boolean isQueued;
    Widget stage;
    DisplayNode parent;
    boolean needsAttach;
    boolean detached;
    boolean matrixDirty;
    /**
     * Affine matrix laid out as {a, b, c, d, tx, ty}. updateWorldMatrix treats indices 4 and 5 as
     * the translation.
     */
    float[] localMatrix;
    boolean changed;
    boolean inheritsTransform;
    float[] worldMatrix;
    boolean worldDirty;
    boolean alphaDirty;
    boolean needsLayout;
    NodeManager childList;
    boolean isMasked;
    boolean hasClip;
    boolean boundsDirty;
    /**
     * Holds {x, y, width, height}. drawSelf uses it as the viewport when hasClip is set, shifted
     * by the screen offset.
     */
    float[] bounds;
    ListNode3 renderGroup;
    ListNode3 lastGroup;
    boolean positionDirty;
    boolean depthDirty;
    /**
     * Render-queue order. A child with its parent's index stays in the parent's child list. Any
     * other child is submitted to RenderQueue on its own.
     */
    int index2;
    /**
     * True when the node was submitted to RenderQueue itself rather than kept in a parent's child
     * list.
     */
    boolean isAttached;
    NodeManager pendingList;
    int tag;
    ListNode3 poolGroup;
    boolean groupChanged;
    boolean worldChanged;
    boolean boundsChanged;
    boolean tintChanged;
    boolean tintDirty;
    float scale;
    float offset;
    boolean offsetChanged;
    boolean transformDirty;
    float[] tint;
    
    static {
        DisplayNode.activeCount = 0;
    }
    
    DisplayNode() {
        this.isUpdated = true;
        this.isQueued = false;
        this.stage = null;
        this.parent = null;
        this.needsAttach = true;
        this.detached = false;
        this.matrixDirty = true;
        // Identity affine matrix.
        this.localMatrix = new float[] { 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };
        this.changed = true;
        this.inheritsTransform = true;
        this.worldMatrix = new float[] { 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };
        this.worldDirty = true;
        this.alphaDirty = false;
        this.needsLayout = true;
        final NodeManager childList = new NodeManager();
        childList.asController();
        this.childList = childList;
        this.isMasked = false;
        this.hasClip = false;
        this.boundsDirty = true;
        // Default bounds cover the whole cached screen size.
        this.bounds = new float[] { 0.0f, 0.0f, SessionState.getCachedWidth(), SessionState.getCachedHeight() };
        this.renderGroup = null;
        this.lastGroup = null;
        this.positionDirty = true;
        this.depthDirty = true;
        this.index2 = 0;
        this.isAttached = false;
        this.pendingList = null;
        this.tag = 0;
        this.poolGroup = null;
        this.groupChanged = true;
        this.worldChanged = true;
        this.boundsChanged = true;
        this.tintChanged = true;
        this.tintDirty = true;
        this.scale = 1.0f;
        this.offset = 0.0f;
        this.offsetChanged = true;
        this.transformDirty = true;
        this.tint = new float[] { 255.0f, 255.0f, 255.0f };
    }
    
    /**
     * Takes a node from pool slot 1, or builds one, and binds it to the widget. Binding also marks
     * the node stale and bumps activeCount.
     */
    public static DisplayNode obtain(final Widget stage) {
        final DisplayNode displayNode = Utils.castOrNull(DisplayNode.class, poolObject());
        displayNode.setStage(stage);
        return displayNode;
    }
    
    /**
     * New nodes are built through init(1), so their two list nodes exist before first use.
     */
    public static Object poolObject() {
        final Pool slot = SlotRegistry.slot(1);
        Object obtain;
        if (slot.size() > 0) {
            obtain = slot.pop();
        }
        else {
            obtain = new DisplayNode().init(1);
        }
        return obtain;
    }
    
    /**
     * depthDirty makes the next update call stage.applyTint.
     */
    public final int requestUpdate() {
        this.depthDirty = true;
        return this.requestRefresh();
    }
    
    /**
     * Unless renderGroup reports itself as the sentinel, this unlinks it, stops the child list and
     * forgets lastGroup, so the next refreshClip links the group again.
     */
    public final int releaseGroup() {
        if (!this.renderGroup.isSentinel()) {
            this.renderGroup.unlink();
            this.childList.stopAll();
            this.lastGroup = null;
            RenderQueue.resetInitialized();
        }
        return 0;
    }
    
    public final int setInheritsTransform(final boolean inheritsTransform) {
        this.inheritsTransform = inheritsTransform;
        return 0;
    }
    
    public final int setIndex2(final int index2) {
        // Also re-runs when the index is unchanged but the node is queued on its own while sharing
        // its parent's index, so it can fall back into the parent's list.
        if (this.index2 != index2 || (this.isAttached && this.parent != null && this.parent.index2 == index2)) {
            final int index3 = this.index2;
            this.index2 = index2;
            if (this.parent != null) {
                // Example: with the parent at index 0, setIndex2(3) submits the node to
                // RenderQueue at 3, and a later setIndex2(0) puts it back into the parent's child
                // list.
                if (this.parent.getIndex3() == index2) {
                    this.setAttached(false);
                }
                else {
                    this.setAttached(true);
                }
            }
            else {
                this.setAttached(true);
            }
            // The widget is told about the move only when the value really differs.
            if (index3 != index2) {
                this.stage.replaceChildIndex(index3, this.index2);
            }
            this.requestRefresh();
            this.releaseGroup();
        }
        return 0;
    }
    
    public final int getIndex3() {
        return this.index2;
    }
    
    /**
     * Clears the per-pass flags that children and updateChangeFlags read. needsAttach,
     * needsLayout, positionDirty and depthDirty are cleared by update instead.
     */
    public final int resetFlags() {
        this.alphaDirty = false;
        this.changed = false;
        this.matrixDirty = false;
        this.tintDirty = false;
        this.transformDirty = false;
        this.boundsDirty = false;
        this.worldDirty = false;
        return 0;
    }
    
    public final boolean hasClipping() {
        return this.hasClip;
    }
    
    public final int setClip(final boolean hasClip) {
        this.boundsDirty = true;
        this.changed = true;
        this.hasClip = hasClip;
        return 0;
    }
    
    public final int setTag(final int tag) {
        this.tag = tag;
        return 0;
    }
    
    /**
     * Roots report tag 0 whatever value was stored.
     */
    public final int getTag() {
        int tag;
        if (this.parent != null) {
            tag = this.tag;
        }
        else {
            tag = 0;
        }
        return tag;
    }
    
    /**
     * Runs once per stale node that is not detached. Each pending flag maps to one widget call:
     * needsAttach to applyTransforms, needsLayout to updateClip, positionDirty to applyRender,
     * depthDirty to applyTint. With a parent, the parent's matching dirty flag triggers the same
     * call, so the parent's flags must still be set when its children update. Always returns
     * false.
     */
    public final boolean update() {
        if (!this.isUpdated && !this.detached) {
            if (this.parent != null) {
                // A node that does not inherit the transform still reruns applyTransforms when the
                // parent's world matrix changed. An inheriting node only rebuilds its world matrix
                // below.
                if (this.needsAttach || (!this.inheritsTransform && this.parent.worldDirty)) {
                    this.stage.applyTransforms();
                    this.needsAttach = false;
                    this.updateWorldMatrix();
                }
                else if (this.parent.worldDirty) {
                    this.updateWorldMatrix();
                }
                if (this.needsLayout || this.parent.boundsDirty) {
                    this.stage.updateClip();
                    this.needsLayout = false;
                }
                if (this.positionDirty || this.parent.transformDirty) {
                    this.stage.applyRender();
                    this.positionDirty = false;
                }
                if (this.depthDirty || this.parent.tintDirty) {
                    this.stage.applyTint();
                    this.depthDirty = false;
                }
            }
            else {
                if (this.needsAttach) {
                    this.stage.applyTransforms();
                    this.needsAttach = false;
                    this.updateWorldMatrix();
                }
                if (this.needsLayout) {
                    this.stage.updateClip();
                    this.needsLayout = false;
                }
                if (this.positionDirty) {
                    this.stage.applyRender();
                    this.positionDirty = false;
                }
                if (this.depthDirty) {
                    this.stage.applyTint();
                    this.depthDirty = false;
                }
            }
            // alphaDirty tells updateChangeFlags that render state may differ from the previous
            // node.
            if (this.changed) {
                this.alphaDirty = true;
            }
            this.isUpdated = true;
        }
        return false;
    }
    
    /**
     * Copies the six values only when one differs, so setting the same matrix leaves the dirty
     * flags alone. The array needs at least six elements.
     */
    public final int setLocalMatrix(final float[] array) {
        if (this.isLocalMatrixChanged(array)) {
            this.localMatrix[0] = array[0];
            this.localMatrix[1] = array[1];
            this.localMatrix[2] = array[2];
            this.localMatrix[3] = array[3];
            this.localMatrix[4] = array[4];
            this.localMatrix[5] = array[5];
            this.matrixDirty = true;
            this.changed = true;
        }
        return 0;
    }
    
    public final boolean isLocalMatrixChanged(final float[] array) {
        return this.localMatrix[0] != array[0] || this.localMatrix[1] != array[1] || this.localMatrix[2] != array[2] || this.localMatrix[3] != array[3] || this.localMatrix[4] != array[4] || this.localMatrix[5] != array[5];
    }
    
    public final boolean isMatrixDirty() {
        return this.matrixDirty;
    }
    
    /**
     * needsAttach makes the next update or prepareDraw rerun applyTransforms and
     * updateWorldMatrix. A true argument also resets every entry in the child list.
     */
    public final int invalidate(final boolean b) {
        this.needsAttach = true;
        this.requestRefresh();
        if (b) {
            this.childList.resetAll();
        }
        return 0;
    }
    
    public final int attachStage(final Widget widget) {
        this.childList.moveToFirst(widget.getDisplayNode());
        return 0;
    }
    
    /**
     * Only the first call after an update notifies the widget and the children, so repeated
     * setters cost one notification. isQueued and the RenderQueue flag are reset on every call.
     */
    public final int requestRefresh() {
        if (this.isUpdated) {
            this.isUpdated = false;
            this.stage.onUpdated();
            this.childList.refreshAll();
        }
        this.isQueued = false;
        RenderQueue.resetInitialized();
        return 0;
    }
    
    public final int setStage(final Widget stage) {
        this.stage = stage;
        DisplayNode.activeCount++;
        this.requestRefresh();
        return 0;
    }
    
    public final int setParent(final DisplayNode parent) {
        this.parent = parent;
        this.requestRefresh();
        return 0;
    }
    
    /**
     * Attached children were submitted to RenderQueue instead of this list, so only unattached
     * ones are removed from it.
     */
    public final int removeChild(final DisplayNode displayNode) {
        displayNode.setParent(null);
        if (!displayNode.isAttached) {
            this.childList.remove(displayNode);
        }
        return 0;
    }
    
    /**
     * Each *Changed flag comes from updateChangeFlags, and a skipped one keeps the RenderState
     * left by the previous draw. Example: bounds {10, 20, 100, 50} with screen offset (5, 0) and
     * hasClip set give the viewport (15, 20, 100, 50).
     */
    public final int drawSelf() {
        final float n = 0.0f;
        if (this.isUpdated) {
            if (this.worldChanged) {
                RenderState.setMatrixArray(this.worldMatrix);
            }
            if (this.boundsChanged) {
                if (this.hasClip) {
                    RenderState.setViewport(this.bounds[0] + ScreenManager.offsetX, this.bounds[1] + ScreenManager.offsetY, this.bounds[2], this.bounds[3]);
                }
                else {
                    RenderState.setViewport(n, n, SessionState.getCachedWidth(), SessionState.getCachedHeight());
                }
            }
            if (this.offsetChanged) {
                RenderState.setBlue(this.scale);
                RenderState.setFlags((int)this.offset);
            }
            if (this.tintChanged) {
                RenderState.setColor(this.tint[0], this.tint[1], this.tint[2]);
            }
            this.stage.draw();
        }
        return 0;
    }
    
    public final float[] getWorldMatrix() {
        return this.worldMatrix;
    }
    
    public final boolean isWorldMatrixChanged(final float[] array) {
        return this.worldMatrix[0] != array[0] || this.worldMatrix[1] != array[1] || this.worldMatrix[2] != array[2] || this.worldMatrix[3] != array[3] || this.worldMatrix[4] != array[4] || this.worldMatrix[5] != array[5];
    }
    
    /**
     * Only a node with a widget that is not detached acts here, and only a root notifies its
     * widget with onAttached.
     */
    public final int addToStage() {
        if (!this.detached && this.stage != null) {
            this.childList.pauseAround(this);
            if (this.parent == null) {
                this.stage.onAttached();
            }
        }
        return 0;
    }
    
    public final int attachRoot() {
        if (this.parent == null) {
            this.setAttached(true);
        }
        return 0;
    }
    
    /**
     * Re-parents the node under the widget's node, and a null widget leaves it as a root. When the
     * parent is already that node, nothing happens, which avoids a remove-and-add cycle.
     */
    public final int moveToStage(final Widget widget) {
        if (this.stage != null) {
            if (widget != null && widget.getDisplayNode() == this.parent) {
                return 0;
            }
            if (this.parent != null) {
                this.parent.removeChild(this);
            }
            if (widget != null) {
                widget.getDisplayNode().addChild(this);
            }
            this.releaseGroup();
            this.requestRefresh();
            // The world matrix must be rebuilt against the new parent.
            this.needsAttach = true;
        }
        return 0;
    }
    
    /**
     * Chains render groups. If the queue's active layer is not the one seen last time, renderGroup
     * is inserted relative to it and groupChanged tells updateChangeFlags to compare state again.
     * This node's group then becomes the active layer for the next node.
     */
    public final int refreshClip() {
        if (this.isMasked) {
            RenderQueue.addSprite(this.stage);
        }
        final ListNode3 activeLayer = RenderQueue.activeLayer;
        if (activeLayer != this.lastGroup) {
            this.renderGroup.insertBefore(activeLayer, null);
            this.lastGroup = activeLayer;
            this.groupChanged = true;
        }
        else {
            this.groupChanged = false;
        }
        RenderQueue.activeLayer = this.renderGroup;
        return 0;
    }
    
    /**
     * Shifts the order, so index 2 with n = 3 gives 5, and resubmits an attached node at the new
     * index.
     */
    public final int addIndex(final int n) {
        this.index2 += n;
        if (this.isAttached) {
            this.setAttached(true);
        }
        return 0;
    }
    
    /**
     * True submits the node to RenderQueue at index2. False puts it back into the parent's child
     * list, or for a root drops it from pendingList.
     */
    public final int setAttached(final boolean pendingAttach) {
        this.isAttached = pendingAttach;
        if (pendingAttach) {
            RenderQueue.submit(this, this.index2);
        }
        else if (this.parent != null) {
            this.parent.addChild(this);
        }
        else if (this.pendingList != null) {
            this.pendingList.remove(this);
        }
        this.requestRefresh();
        return 0;
    }
    
    public final int setMasked(final boolean isMasked) {
        if (this.isMasked == isMasked) {
            return 0;
        }
        this.isMasked = isMasked;
        this.requestRefresh();
        return 0;
    }
    
    public final int updateTranslation() {
        this.stage.setScreenOffset(this.worldMatrix[4], this.worldMatrix[5]);
        return 0;
    }
    
    /**
     * Returns a widget-bound node to the constructor defaults before super.bind. The node leaves
     * its parent and the queue, drops all children and releases its group. A node with no widget
     * is left as it is. localMatrix, worldMatrix, bounds and tint keep their values.
     */
    @Override
    public final int bind() {
        if (this.stage == null) {
            return 0;
        }
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        this.setAttached(false);
        this.childList.removeAll();
        this.releaseGroup();
        this.stage = null;
        this.isUpdated = true;
        this.changed = true;
        this.groupChanged = true;
        this.alphaDirty = false;
        this.inheritsTransform = true;
        this.detached = false;
        this.index2 = 0;
        this.tag = 0;
        this.isMasked = false;
        this.worldChanged = true;
        this.matrixDirty = true;
        this.worldDirty = true;
        this.needsAttach = true;
        this.boundsChanged = true;
        this.boundsDirty = true;
        this.needsLayout = true;
        this.hasClip = false;
        this.tintChanged = true;
        this.tintDirty = true;
        this.depthDirty = true;
        this.scale = 1.0f;
        this.offset = 0.0f;
        this.offsetChanged = true;
        this.transformDirty = true;
        this.positionDirty = true;
        super.bind();
        return 0;
    }
    
    public final int reattach() {
        // Runs only for a child kept in its parent's list. Re-adding it copies the parent's index2
        // again.
        if (this.parent != null && !this.isAttached) {
            // removeChild clears the parent, so it is kept to add the node back.
            DisplayNode parent = this.parent;
            parent.removeChild(this);
            parent.addChild(this);
            this.releaseGroup();
        }
        return 0;
    }
    
    /**
     * Visits the parent first, so an ancestor's world matrix is rebuilt before this one. isQueued
     * stops a second visit in the same pass. A child also rebuilds its matrix when the parent's
     * local matrix is marked dirty.
     */
    public final int prepareDraw() {
        if (!this.isUpdated && !this.isQueued && this.stage != null) {
            this.isQueued = true;
            if (this.parent != null) {
                this.parent.prepareDraw();
                if (this.needsAttach || this.detached || this.parent.isMatrixDirty()) {
                    this.needsAttach = false;
                    this.stage.applyTransforms();
                    this.updateWorldMatrix();
                }
            }
            else if (this.needsAttach || this.detached) {
                this.needsAttach = false;
                this.stage.applyTransforms();
                this.updateWorldMatrix();
            }
        }
        return 0;
    }
    
    public final int setDetached(final boolean detached) {
        if (this.detached == detached) {
            if (this.detached = !detached) {
                this.releaseGroup();
            }
            else {
                this.requestRefresh();
                this.needsAttach = true;
                this.positionDirty = true;
                this.depthDirty = true;
                this.needsLayout = true;
            }
        }
        return 0;
    }
    
    /**
     * Must run before the node is used, because releaseGroup, refreshClip and their callers
     * dereference renderGroup. Both list nodes are created as owned by this node.
     */
    public final DisplayNode init(final int n) {
        super.setIndex(n);
        final ListNode3 renderGroup = new ListNode3();
        renderGroup.init(this);
        this.renderGroup = renderGroup;
        final ListNode3 poolGroup = new ListNode3();
        poolGroup.init(this);
        this.poolGroup = poolGroup;
        return this;
    }
    
    /**
     * The argument becomes the child. Unless it is queued on its own, it joins childList and takes
     * this node's index2, so a child at 4 under a parent at 1 becomes 1.
     */
    public final int addChild(final DisplayNode parent) {
        parent.setParent(this);
        if (!parent.isAttached) {
            this.childList.attach(parent);
            parent.index2 = this.index2;
        }
        return 0;
    }
    
    public final int setScale(final float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            this.transformDirty = true;
            this.changed = true;
        }
        return 0;
    }
    
    /**
     * positionDirty makes the next update call stage.applyRender.
     */
    public final int invalidateLayout() {
        this.positionDirty = true;
        this.requestRefresh();
        return 0;
    }
    
    /**
     * offset is compared as an int, matching setOffset, which stores only whole numbers.
     */
    public final boolean isOffsetChanged(final float n, final int n2) {
        return this.scale != n || this.offset != n2;
    }
    
    /**
     * The int is widened for the comparison, so 3 against a stored 3.0 counts as no change.
     */
    public final int setOffset(final int n) {
        if (this.offset != n) {
            this.offset = (float)n;
            this.transformDirty = true;
            this.changed = true;
        }
        return 0;
    }
    
    /**
     * With a parent and another node, the flags are recomputed only if the group changed or either
     * node has alphaDirty set. Otherwise the previous results stand. A root, or a null node,
     * forces every RenderState value to be set.
     */
    public final int updateChangeFlags(final DisplayNode displayNode) {
        if (this.parent != null && displayNode != null) {
            if (this.groupChanged || this.alphaDirty || displayNode.alphaDirty) {
                this.worldChanged = this.isWorldMatrixChanged(displayNode.worldMatrix);
                this.offsetChanged = this.isOffsetChanged(displayNode.scale, (int)displayNode.offset);
                this.tintChanged = this.isTintChanged(displayNode.tint);
                this.boundsChanged = this.isBoundsChanged(displayNode.bounds);
            }
        }
        else {
            this.worldChanged = true;
            this.tintChanged = true;
            this.boundsChanged = true;
            this.offsetChanged = true;
        }
        return 0;
    }
    
    /**
     * Composes local with the parent's world matrix as row-vector affine matrices. Example: parent
     * {2,0,0,2,10,20} and local {1,0,0,1,5,5} give {2,0,0,2,20,30}. Without a parent, or with
     * inheritsTransform off, world equals local.
     */
    public final int updateWorldMatrix() {
        if (this.parent != null && this.inheritsTransform) {
            this.worldMatrix[0] = this.localMatrix[0] * this.parent.worldMatrix[0] + this.localMatrix[1] * this.parent.worldMatrix[2];
            this.worldMatrix[1] = this.localMatrix[0] * this.parent.worldMatrix[1] + this.localMatrix[1] * this.parent.worldMatrix[3];
            this.worldMatrix[2] = this.localMatrix[2] * this.parent.worldMatrix[0] + this.localMatrix[3] * this.parent.worldMatrix[2];
            this.worldMatrix[3] = this.localMatrix[2] * this.parent.worldMatrix[1] + this.localMatrix[3] * this.parent.worldMatrix[3];
            this.worldMatrix[4] = this.localMatrix[4] * this.parent.worldMatrix[0] + this.localMatrix[5] * this.parent.worldMatrix[2] + this.parent.worldMatrix[4];
            this.worldMatrix[5] = this.localMatrix[4] * this.parent.worldMatrix[1] + this.localMatrix[5] * this.parent.worldMatrix[3] + this.parent.worldMatrix[5];
        }
        else {
            this.worldMatrix[0] = this.localMatrix[0];
            this.worldMatrix[1] = this.localMatrix[1];
            this.worldMatrix[2] = this.localMatrix[2];
            this.worldMatrix[3] = this.localMatrix[3];
            this.worldMatrix[4] = this.localMatrix[4];
            this.worldMatrix[5] = this.localMatrix[5];
        }
        // worldDirty lets children rebuild their matrices in update. alphaDirty makes
        // updateChangeFlags compare state again. The widget then gets the new translation.
        this.worldDirty = true;
        this.alphaDirty = true;
        this.updateTranslation();
        return 0;
    }
    
    public final float[] getBounds() {
        return this.bounds;
    }
    
    /**
     * Same copy-on-difference rule as setLocalMatrix, applied to four values.
     */
    public final int setBounds(final float[] array) {
        if (this.isBoundsChanged(array)) {
            this.bounds[0] = array[0];
            this.bounds[1] = array[1];
            this.bounds[2] = array[2];
            this.bounds[3] = array[3];
            this.boundsDirty = true;
            this.changed = true;
        }
        return 0;
    }
    
    public final boolean isBoundsChanged(final float[] array) {
        return this.bounds[0] != array[0] || this.bounds[1] != array[1] || this.bounds[2] != array[2] || this.bounds[3] != array[3];
    }
    
    /**
     * needsLayout makes the next update call stage.updateClip.
     */
    public final int requestLayout() {
        this.needsLayout = true;
        this.requestRefresh();
        return 0;
    }
    
    public final int setTint(final float[] array) {
        if (this.isTintChanged(array)) {
            this.tint[0] = array[0];
            this.tint[1] = array[1];
            this.tint[2] = array[2];
            this.tintDirty = true;
            this.changed = true;
        }
        return 0;
    }
    
    public final boolean isTintChanged(final float[] array) {
        return this.tint[0] != array[0] || this.tint[1] != array[1] || this.tint[2] != array[2];
    }
}
