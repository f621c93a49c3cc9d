/*
 * A dialog placed over a scene node. setup names it, takes its z order from the parent screen,
 * adds itself there, copies the node's margins as corners, runs onLayout and attaches. showItem
 * then sizes and moves the view onto a given node through renderTree. setSelected shows or hides
 * the view, and updateAll also stretches an optional scroll view and its content by the screen
 * height delta.
 */
package com.solvelix.wordstacks;

class PopupNode extends Dialog
{
    boolean selected;
    boolean pendingDeselect;
    boolean initialized;
    SceneNode2 currentItem;
    WordTileScroller scrollView;
    Widget content;
    
    PopupNode() {
        super();
        this.selected = false;
        this.pendingDeselect = false;
        this.initialized = false;
        this.currentItem = null;
        this.scrollView = null;
        this.content = null;
    }
    
    public final boolean isSelected() {
        return this.selected;
    }
    
    /**
     * Acts only on a real change. When the dialog becomes selected with a deselect pending,
     * deselect runs first, before the view is shown and onSelectChanged is called.
     */
    public final int setSelected(final boolean b) {
        if (this.selected != b) {
            this.selected = b;
            if (b && this.pendingDeselect) {
                this.deselect();
            }
            this.getView().setVisible(this.selected);
            this.onSelectChanged(this.selected);
        }
        return 0;
    }
    
    public final int onSelectChanged(final boolean b) {
        return 0;
    }
    
    public final int onDeselected() {
        return 0;
    }
    
    @Override
    public final int renderTree(final float startTime) {
        this.updateRenderTarget();
        // The active child takes the current item's size and the view is matched to it, then moved
        // to the screen offset plus the item's offset. Children get renderTree with the same start
        // time.
        this.getActiveChild().resize(this.currentItem.getWidth(), this.currentItem.getHeight(), false);
        this.getView().animateToNode(this.getActiveChild(), 0.0f, 0.0f);
        MoveAnimation.start(this.getView(), ScreenManager.offsetX + this.currentItem.getOffsetX(), ScreenManager.offsetY + this.currentItem.getOffsetY(), startTime, 1);
        this.getView().flushActions(false);
        final TouchHandlerList children = this.getChildList();
        if (children != null) {
            final TouchHandlerIterator enumerator = children.iterator();
            while (enumerator.hasNext()) {
                enumerator.next().renderTree(startTime);
            }
        }
        return 0;
    }
    
    public int onInit2() {
        return 0;
    }
    
    public final int deselect() {
        this.pendingDeselect = false;
        this.onDeselected();
        return 0;
    }
    
    public final int showItem(final SceneNode2 currentItem, final float startTime) {
        this.currentItem = currentItem;
        this.renderTree(startTime);
        return 0;
    }
    
    public int onLayout() {
        return 0;
    }
    
    public final int ensureInit() {
        // Runs onInit2 at most once per instance.
        if (!this.initialized) {
            this.initialized = true;
            this.onInit2();
        }
        return 0;
    }
    
    public final int updateScroll() {
        if (this.scrollView != null && this.content != null) {
            // With a scroll view 800 high, content 850 high and a delta of 100, they become 900
            // and 950, so scrolling stays unlocked; it locks only when the content fits.
            final int n = ScreenManager.getScreenHeightDelta();
            this.scrollView.setHeight(this.scrollView.getNode().getHeight() + n);
            this.scrollView.setContentHeight(this.content.getHeight() + n);
            final WordTileScroller scrollView = this.scrollView;
            scrollView.setScrollLocked(scrollView.getContentHeight() <= this.scrollView.getHeight());
        }
        return 0;
    }
    
    @Override
    public final int updateAll() {
        super.updateAll();
        this.updateScroll();
        return 0;
    }
    
    /**
     * Z order comes from the parent's index. onLayout runs before attach.
     */
    public final PopupNode setup(final String s, final SceneNode3 sceneNode3, final SceneNode2 node) {
        super.initialize(s);
        this.setZOrder(sceneNode3.getIndex2());
        this.currentItem = node;
        sceneNode3.addChild(this);
        // The horizontal margin goes to the first and last corner arguments, the vertical margin
        // to the middle two.
        this.setCorners(node.getMarginH(), node.getMarginV(), node.getMarginV(), node.getMarginH());
        this.onLayout();
        this.attach();
        return this;
    }
}
