package com.solvelix.wordstacks;

/**
 * One item view of a scroll list (ScrollableItemList): a widget built from the list's template of
 * its view type, placed at its item's offset in the list's content widget. listIndex is the
 * item's position in the list (also its key for findViewByKey), dataIndex the number the adapter
 * binds it with.
 */
class Container extends Widget {
    int viewType;
    int listIndex;
    int dataIndex;
    boolean needsLayout;
    int state;

    Container() {
        this.viewType = 0;
        this.listIndex = -1;
        this.dataIndex = -1;
        this.needsLayout = false;
        this.state = 0;
    }

    /**
     * Built under parent from node's position and size (without a node at 0, 0 and size 0); the
     * caller builds node's children into it.
     */
    public static Container create(Widget parent, int viewType, SceneNode2 node) {
        Container view = Utils.castOrNull(Container.class, obtainFromPool());
        view.initPooledWidget(parent, 0, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        view.viewType = viewType;
        return view;
    }

    /**
     * Released item views go back to slot 14, the first slot no other widget kind uses.
     */
    public static Object obtainFromPool() {
        Pool pool = SlotRegistry.slot(14);
        if (pool.size() > 0) {
            return pool.pop();
        }
        Container view = new Container();
        view.setupIndex(14);
        return view;
    }

    @Override
    public int reset() {
        this.viewType = 0;
        this.listIndex = -1;
        this.dataIndex = -1;
        this.needsLayout = false;
        this.state = 0;
        return 0;
    }

    /**
     * Clears the item state of a view that is (re)bound to an item.
     */
    public final int resetLayout() {
        this.listIndex = -1;
        this.dataIndex = -1;
        this.needsLayout = false;
        this.state = 0;
        return 0;
    }

    /**
     * A value the list's owner keeps on the view; the dictionary dialogs set 1 once a page view's
     * scroller holds that page's rows. 0 for a new or rebound view.
     */
    public final int getState() {
        return this.state;
    }

    public final int setState(int state) {
        this.state = state;
        return 0;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final int setViewType(int viewType) {
        this.viewType = viewType;
        return 0;
    }

    public final int getListIndex() {
        return this.listIndex;
    }

    public final int setListIndex(int index) {
        this.listIndex = index;
        return 0;
    }

    public final int getKey() {
        return this.listIndex;
    }

    public final int getDataIndex() {
        return this.dataIndex;
    }

    public final int setDataIndex(int index) {
        this.dataIndex = index;
        return 0;
    }

    public final boolean getNeedsLayout() {
        return this.needsLayout;
    }

    public final int setNeedsLayout(boolean value) {
        this.needsLayout = value;
        return 0;
    }

    public final int setLocation(float x, float y) {
        setPosition(x, y);
        return 0;
    }

    public final int setX(float x) {
        setPosX(x);
        return 0;
    }

    public final int setY(float y) {
        setPosY(y);
        return 0;
    }

    /**
     * Releases the view and its subtree back to the pool.
     */
    public final int release() {
        bind();
        return 0;
    }
}
