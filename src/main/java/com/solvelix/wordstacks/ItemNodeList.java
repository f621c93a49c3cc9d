package com.solvelix.wordstacks;

/**
 * LevelSelectScreen's panels by index: the chapter panels in the order of its entries, then the
 * master and cross-promo panels (nodeList), or each chapter's level rows by chapter (lockNodes).
 * An index never set gives null.
 */
class ItemNodeList {
    WidgetList items = new WidgetList();

    public final ItemNodeList init() {
        this.items.init();
        return this;
    }

    public final void add(ItemNode item) {
        this.items.add(item);
    }

    public final ItemNode get(int index) {
        return Utils.castOrNull(ItemNode.class, this.items.get(index));
    }

    /**
     * Setting past the end grows the list; the slots in between stay null.
     */
    public final void set(int index, ItemNode item) {
        this.items.set(index, item);
    }

    public final int size() {
        return this.items.size();
    }

    public final WidgetIterator iterator() {
        return this.items.iterator();
    }
}
