package com.solvelix.wordstacks;

class LetterTile2 extends Widget
{
    /**
     * Pool slot and the index given to a new tile are both 35.
     */
    public static Object obtain() {
        Pool pooled = SlotRegistry.slot(35);
        if (pooled.size() > 0) {
            return pooled.pop();
        }
        return new LetterTile2().withSize(35);
    }
    public final int refresh(float duration) {
        updateTile(this.tile, duration);
        return 0;
    }
    /**
     * A null node does nothing. The size always follows the node; the position follows it only
     * when hasShadow is set.
     */
    public final int updateTile(SceneNode node, float duration) {
        if (node == null) {
            return 0;
        }
        boolean changed = false;
        if (this.tile != node) {
            this.tile = node;
            changed = true;
        }
        MoveEffect2.create(this, node.getScaledWidth(), node.getScaledHeight(), duration, 1);
        if (this.hasShadow) {
            PathMover.createFromSprite(this, node.getPosX(), node.getPosY(), duration, 1);
        }
        resetTouch(false);
        if (getChildIndex() != null) {
            ChildIterator children = getChildIndex().iterator();
            while (children.hasNext()) {
                Widget child = children.next().getActor();
                SceneNode scene = child.getNode();
                if (scene != null) {
                    SceneNode childScene = scene;
                    // When the tile has been replaced, each child looks up the descendant with its
                    // own type index in the new tile. Otherwise it keeps its current scene.
                    if (changed) {
                        childScene = this.tile.findDescendant(scene.getTypeIndex(), false);
                    }
                    child.enterScene(childScene, duration, 0.0f);
                } else {
                    MoveEffect2.create(child, node.getScaledWidth(), node.getScaledHeight(), duration, 1);
                    PathMover.createFromSprite(child, node.getPosX(), node.getPosY(), duration, 1);
                    child.resetTouch(false);
                }
            }
        }
        return 0;
    }
    public final int init(Widget parent, int index, SceneNode node, Dialog dialog) {
        super.initPooledWidget(parent, index, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.tile = node;
        if (node != null) {
            node.buildChildren(this, dialog);
            applyAttributes(node);
            setBorderColor(node.getIntAttr(6, 16777215));
        }
        return 0;
    }
    @Override
    public int onHide() {
        this.tile = null;
        this.hasShadow = false;
        return 0;
    }
    @Override
    public final int onDetach() {
        // A duration of 0 snaps the tile and its children to the node at once.
        updateTile(this.tile, 0.0f);
        return 0;
    }
    public final LetterTile2 withSize(int index) {
        super.setupIndex(index);
        return this;
    }
    public static LetterTile2 create(Widget parent, int index, SceneNode node, Dialog dialog) {
        LetterTile2 tile = Utils.castOrNull(LetterTile2.class, obtain());
        tile.init(parent, index, node, dialog);
        return tile;
    }

    SceneNode tile = null;
    boolean hasShadow = false;
}
