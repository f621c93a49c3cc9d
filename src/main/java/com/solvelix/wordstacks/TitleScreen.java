/*
 * Title-screen layout. applyTransform builds a 640x960 root node holding two title textures at the
 * same spot, tagged 60 and 61, and a further child node 62 placed lower. slideButtons moves
 * widgets 60 and 61 by a fraction pct either toward node 62 or back to their own texture nodes.
 * onActivate performs a one-time visual reset instead of the base activation whenever resetPending
 * is set.
 */
package com.solvelix.wordstacks;

class TitleScreen extends Widget3 {
	public TitleScreen()
	{
	}
	
	@Override
	public final SceneNode2 applyTransform(SceneNode2 trns, boolean inWorld) {
		SceneNode2 node = SceneNode2.createRootNode(trns, 0.0f, 0.0f, 640.0f, 960.0f, 0, 61);
		node.setDisabled(false);
		SceneNode2.createTextureNode(node, 0.0f, -204.0f, 576.0f, 223.0f, 126, 60, "title01_blocks", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createTextureNode(node, 0.0f, -204.0f, 576.0f, 223.0f, 126, 61, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		node.createChild(0.0f, 21.0f, 403.2f, 83.3f, 250, 62, null);
		return node;
	}
	
	@Override
	public final int onSpriteAttached(Widget s) {
		ColorTintNode.createTinted(s.findImage(60, true), true);
		return 0;
	}
	
	public final TitleScreen withLogo(Scene sncr) {
		super.attachTo(sncr, 64, "logo");
		this.setAnimType(1);
		this.setIndex(61);
		return this;
	}
	
	public final int slideButtons(boolean onLogo, float pct) {
		Widget sprite = this.getSprite();
		if (sprite != null) {
			SceneNode2 g;
			// An inactive screen always uses pct 0.
			if (this.isActive() == false)
				pct = 0.0f;
			
			// With onLogo both widgets head for child node 62; otherwise each goes back toward its
			// own texture node.
			if (onLogo) {
				g = sprite.getNode().findChild(62, true);
				sprite.findWidget(61, true).animateToNode(g, pct, 0.0f);
			} else {
				SceneNode2 f = sprite.getNode().findTextureNode(61, true);
				sprite.findWidget(61, true).animateToNode(f, pct, 0.0f);
				g = sprite.getNode().findTextureNode(60, true);
			}
			sprite.findWidget(60, true).animateToNode(g, pct, 0.0f);
		}
		return 0;
	}
	
	@Override
	public final int onActivate() {
		// A pending reset restores visibility, unit scale and full alpha, then returns without
		// calling the base onActivate for this call.
		if (this.resetPending) {
			this.resetPending = false;
			this.getSprite().setVisible(true);
			this.getSprite().setScale(1.0f, 1.0f);
			this.getSprite().setAlpha(1.0f);
			this.getSprite().refreshLayout();
			return 0;
		}
		super.onActivate();
		return 0;
	}
	
	/**
	 * Cleared by the next onActivate, which then performs the reset.
	 */
	boolean resetPending = false;
}
