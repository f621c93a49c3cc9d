/*
 * A pooled portrait widget (slot 205). buildPanel lays out its template: a 100 by 100 root holding
 * a label sprite (12302), a portrait texture (12301), a round border button (12303) and a square
 * frame (12304). setText later finds those children by the same ids, so the two must stay in step.
 * refresh, updateFromData and updateFromId each feed setText an image name, a label and a point
 * value.
 */
package com.solvelix.wordstacks;

class PortraitPanel extends Widget {
    public static int buildPanel(final SceneNode2 container) {
        final SceneNode2 node = SceneNode2.createRootNode(container, 0.0f, 0.0f, 100.0f, 100.0f, 96, 12300);
        SceneNode2.createTextSprite(node, 0.0f, 0.0f, 96.0f, 96.0f, 30, 12302, "", -1, 0.4f, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false);
        SceneNode2.createTextureNode(node, 0.0f, 0.0f, 96.0f, 96.0f, 30, 12301, "portrait001", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(node, 0.0f, 0.0f, 100.0f, 100.0f, 0, 12303, "portrait_border", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createTextureNode(node, 0.0f, 0.0f, 100.0f, 100.0f, 0, 12304, "portrait_square", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // The template is built at 100 by 100 and then resized to the container's size.
        node.resize(container.getInitialWidth(), container.getBaseHeight(), true);
        node.markDirty();
        return 0;
    }

    public static PortraitPanel create(final Widget parent, final int zOrder, final SceneNode2 model) {
        final PortraitPanel node = Utils.castOrNull(PortraitPanel.class, obtainPooled());
        node.init(parent, zOrder, model);
        return node;
    }

    public static Object obtainPooled() {
        final Pool p = SlotRegistry.slot(205);
        if (p.size() > 0) return p.pop();
        final PortraitPanel child = new PortraitPanel();
        child.initType(205);
        return child;
    }

    public final PortraitPanel initType(final int type) {
        super.setupIndex(type);
        return this;
    }

    public final int init(final Widget parent, final int zOrder, final SceneNode2 model) {
        super.initPooledWidget(parent, zOrder, model, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        return 0;
    }

    // Without a label and with a magnitude above 25 the square frame replaces the round border.
    public final int setText(final String addText, String removeText, final int points) {
        // A negative value drops the label when both strings are set, which then allows the square
        // frame. For example, points -30 with label "Al" ends with no label, and since 30 > 25 the
        // square frame shows and the border hides.
        if (points < 0 && removeText.length() != 0 && addText.length() != 0) removeText = "";
        this.findImage(12301, true).setText(addText);
        // compareTo("") is 0 only for the empty string, so any non-empty label is shown.
        if (removeText.compareTo("") == 0) this.findTiledImage(12302, true).setVisible(false);
        else {
            this.findTiledImage(12302, true).setVisible(true);
            this.findTiledImage(12302, true).setText(removeText);
        }
        if (removeText.length() == 0 && MathUtil.absInt(points) > 25) {
            this.findWidget(12303, true).setVisible(false);
            this.findImage(12304, true).setVisible(true);
        } else {
            this.findWidget(12303, true).setVisible(true);
            this.findImage(12304, true).setVisible(false);
        }
        return 0;
    }

    public final int refresh() {
        final int targetPoints = AccountState.getUserPointCount(true);
        // Profile item 128 supplies the label, and portraitName of the point count supplies the
        // image.
        final String name = AccountState.getLocalProfile().getFbItem(128);
        this.setText(ProfileIconCollection.portraitName(targetPoints), name, targetPoints);
        return 0;
    }

    public final int updateFromData(final PlayerEntry data) {
        this.setText(data.getShortFacebookId(), data.getShortName(), data.getPieces());
        return 0;
    }

    public final int updateFromId(final int points) {
        // Zero points changes nothing, so the panel keeps whatever it showed before.
        if (points != 0) {
            this.setText(ProfileIconCollection.portraitName(points), "", points);
        }
        return 0;
    }
}
