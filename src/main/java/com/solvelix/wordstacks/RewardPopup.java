package com.solvelix.wordstacks;

/**
 * The prize popup of the daily puzzle: a widget built from a layout template, with the template's
 * children (prize image 720, amount 725, shine 750) built under it for the owning dialog.
 */
class RewardPopup extends Widget {

    public static RewardPopup create(Widget parent, int index, SceneNode2 template, Dialog owner) {
        RewardPopup popup = new RewardPopup();
        popup.init(parent, index, template, owner);
        return popup;
    }

    public final int init(Widget parent, int index, SceneNode2 template, Dialog owner) {
        super.initPooledWidget(parent, index, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        if (template != null) {
            template.buildChildren(this, owner);
        }
        return 0;
    }
}
