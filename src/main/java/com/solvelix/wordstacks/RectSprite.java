/*
 * Pooled widget that fills its own bounds with one solid colour. Callers get instances from obtain
 * or obtainSimple, which take a free object from registry slot 11 or else build a new one tagged
 * with type 11. They then run init, which sets an explicit rectangle, or initFromImage, which sets
 * the widget up from a SceneNode2, and both apply the colour.
 */
package com.solvelix.wordstacks;

class RectSprite extends Widget {
	@Override
	public final int draw() {
		RenderState.fillRect(0.0f, 0.0f, this.getWidth(), this.getHeight());
		return 0;
	}
	
	public final RectSprite initType(int typeId) {
		super.setupIndex(typeId);
		return this;
	}
	
	/**
	 * clr is the rectangle's colour.
	 */
	public final int init(Widget s, int layerId, float x, float y, float width, float height, int clr) {
		super.initWidget(s, layerId, x, y, width, height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		// The colour is applied after the base setup, so clr replaces whatever colour the base
		// init chose.
		this.setColor(clr);
		return 0;
	}
	
	public final int initFromImage(Widget s, int layer, SceneNode2 sn, int clr) {
		super.initPooledWidget(s, layer, sn, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		this.setColor(clr);
		return 0;
	}
	
	public static RectSprite obtain(Widget s, int layerId, float x, float y, float width, float height, int clr) {
		// The cast result is used without a null check, so slot 11 must hold only RectSprite
		// objects.
		RectSprite mySprite = Utils.castOrNull(RectSprite.class, obtainFromPool());
		mySprite.init(s, layerId, x, y, width, height, clr);
		return mySprite;
	}
	
	public static RectSprite obtainSimple(Widget s, int layerId, SceneNode2 sn, int clr) {
		RectSprite mySprite = Utils.castOrNull(RectSprite.class, obtainFromPool());
		mySprite.initFromImage(s, layerId, sn, clr);
		return mySprite;
	}
	
	public static Object obtainFromPool() {
		Pool slot = SlotRegistry.slot(11);
		// Reuses a pooled instance when one is free; a new one gets the same number 11 as the slot
		// it is drawn from.
		if (slot.size() > 0) {
			return slot.pop();
		}
		
		RectSprite newSprite = new RectSprite();
		newSprite.initType(11);
		return newSprite;
	}

	public RectSprite() {
	}
}
