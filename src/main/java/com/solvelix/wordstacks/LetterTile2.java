/*
 * A pooled widget bound to a SceneNode2 tile. init builds its children from the node and applies
 * the node's properties. updateTile animates the widget and its children to a node's size and
 * offset. Instances come from registry slot 35 or are created with index 35. onRelease drops the
 * tile and the shadow flag, so a reused instance starts unbound.
 */
package com.solvelix.wordstacks;

class LetterTile2 extends Widget
{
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
     * A null node does nothing. When the node differs from the current tile, it is stored, and
     * each child with a bound node looks up its replacement by type code in the new tile.
     * Otherwise children animate back to their existing nodes. Children without a bound node get
     * the same size and offset moves as this widget. This widget's own offset move runs only when
     * hasShadow is set.
     */
    public final int updateTile(SceneNode2 node, float duration) {
        if (node == null) {
            return 0;
        }
        boolean changed = false;
        if (this.tile != node) {
            this.tile = node;
            changed = true;
        }
        MoveEffect2.create(this, node.getWidth(), node.getHeight(), duration, 1);
        if (this.hasShadow) {
            PathMover.createFromSprite(this, node.getOffsetX(), node.getOffsetY(), duration, 1);
        }
        flushActions(false);
        if (nodeMap != null) {
            NodeStack children = nodeMap.entries();
            while (children.hasNext()) {
                Widget child = children.next().getValue();
                SceneNode2 scene = child.getBoundNode();
                if (scene != null) {
                    SceneNode2 childScene = scene;
                    if (changed) {
                        childScene = this.tile.findChild(scene.getTypeCode(), false);
                    }
                    child.animateToNode(childScene, duration, 0.0f);
                } else {
                    MoveEffect2.create(child, node.getWidth(), node.getHeight(), duration, 1);
                    PathMover.createFromSprite(child, node.getOffsetX(), node.getOffsetY(), duration, 1);
                    child.flushActions(false);
                }
            }
        }
        return 0;
    }
    public final int init(Widget parent, int index, SceneNode2 node, Dialog dialog) {
        super.initPooledWidget(parent, index, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.tile = node;
        if (node != null) {
            node.buildChildren(this, dialog);
            applyProps(node);
            // Attribute 6 holds the border color; 16777215 (0xFFFFFF) is the default.
            setBorderColor(node.getIntAttr(6, 16777215));
        }
        return 0;
    }
    @Override
    public int onRelease() {
        this.tile = null;
        this.hasShadow = false;
        return 0;
    }
    @Override
    public final int refreshLayout() {
        updateTile(this.tile, 0.0f);
        return 0;
    }
    public final LetterTile2 withSize(int index) {
        super.setupIndex(index);
        return this;
    }
    public static LetterTile2 create(Widget parent, int index, SceneNode2 node, Dialog dialog) {
        LetterTile2 tile = Utils.castOrNull(LetterTile2.class, obtain());
        tile.init(parent, index, node, dialog);
        return tile;
    }

    SceneNode2 tile = null;
    boolean hasShadow = false;

	// Row style: 1 marks the current player's row (leaderboard and results lists).
	int style = 0;

	public int setStyle(int style) {
		this.style = style;
		return 0;
	}

	/**
	 * Delegates to setStyle with the same value.
	 */
	public int setHighlight(int style) {
		return this.setStyle(style);
	}
}
