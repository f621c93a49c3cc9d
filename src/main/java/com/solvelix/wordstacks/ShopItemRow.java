package com.solvelix.wordstacks;

/**
 * One row of StoreScene's scrolling list: a widget built from a row layout (a product's layout
 * from StoreItem.buildLayout, or the title, coins-needed and more-offers rows). The layout's root
 * label, the product's sku, becomes the row's extra string.
 */
class ShopItemRow extends Widget {

    public static ShopItemRow create(Widget parent, int index, SceneNode2 template, Dialog owner) {
        ShopItemRow row = new ShopItemRow();
        row.init(parent, index, template, owner);
        return row;
    }

    public final int init(Widget parent, int index, SceneNode2 template, Dialog owner) {
        super.initPooledWidget(parent, index, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        if (template != null) {
            template.buildChildren(this, owner);
        }
        return 0;
    }

    /**
     * The sku the row was built for; empty for rows that are no product.
     */
    public final String getProductId() {
        return this.getExtraString();
    }

    /**
     * The row's child widget with the given id (the box a row's layout gives that id).
     */
    public final Widget getImage(int id, boolean recursive) {
        return this.findChild(id, recursive);
    }

    public final Widget getSprite(int id, boolean recursive) {
        return this.findChild(id, recursive);
    }

    /**
     * Takes position and size from the row's layout, so StoreScene can stack rows by height.
     */
    public final int layout() {
        this.refreshTransform();
        return 0;
    }
}
