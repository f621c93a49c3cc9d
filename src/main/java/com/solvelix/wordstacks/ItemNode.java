package com.solvelix.wordstacks;

/**
 * One panel of LevelSelectScreen's list: a widget built from a layout template (the header 510,
 * a chapter panel 210, the master panel 1000, the cross-promo panel 700, or the level rows 390
 * under an open chapter), with the template's children built under it for the owning dialog.
 */
class ItemNode extends Widget {

    public static ItemNode create(Widget parent, int index, SceneNode2 template, Dialog owner) {
        ItemNode item = new ItemNode();
        item.init(parent, index, template, owner);
        return item;
    }

    public final int init(Widget parent, int index, SceneNode2 template, Dialog owner) {
        super.initPooledWidget(parent, index, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        if (template != null) {
            template.buildChildren(this, owner);
        }
        return 0;
    }

    /**
     * Takes position and size from the panel's layout, and lays out its children, so the screen
     * can stack panels by height.
     */
    public final int refresh() {
        this.refreshAll();
        return 0;
    }
}
