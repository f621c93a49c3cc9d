/*
 * A pooled label widget that stores text, label, layout counts, a wrap flag and a hint, and keeps
 * scaledHeight in step with its size. obtain reuses an object from pool slot 28 or makes a new
 * one, and create then fills it through init. reset clears the stored fields except autoScale and
 * releases any animation, so a reused label starts empty. updateScale runs again on attach,
 * resize, refresh, scale change and node animation.
 */
package com.solvelix.wordstacks;

class ScaledLabel extends ActorWidget {
	String text = "";
	String label = "";
	float scaledHeight = 0;
	int columns = 0;
	int rows = 0;
	int spacing = 0;
	boolean wrapText = false;
	String hint = "";
	float scale = 0;
	boolean autoScale = true;
	SpriteSheet animation = null;

	public static ScaledLabel create(Widget parent, int e, SceneNode2 pos, String text, String label, float scale, int columns, int rows, int spacing,boolean wrapText, String hint) {
		ScaledLabel s = Utils.castOrNull(ScaledLabel.class, obtain());
		s.init(parent, e, pos, text, label, scale, columns, rows, spacing, wrapText, hint);
		return s;
	}

	public static Object obtain() {
		Pool pool = SlotRegistry.slot(28);
		// Reuses a pooled object when slot 28 holds any; a new one is tagged with the same slot
		// number 28.
		if(pool.size() > 0) {
			return pool.pop();
		}

		ScaledLabel result = new ScaledLabel();
		result.setType(28);

		return result;
	}

	@Override
	public final int reset() {
		super.reset();

		this.label = "";
		this.rows = 0;
		this.columns = 0;
		this.scale = 0;
		this.scaledHeight = 0;
		this.spacing = 0;
		this.wrapText = false;
		this.hint = "";
		this.text = "";

		// Releasing the sprite sheet before dropping it keeps a pooled label from carrying the old
		// animation.
		if(this.animation != null) {
			this.animation.release();
			this.animation = null;
		}

		return 0;
	}

	@Override
	public final int onAttached(SceneNode2 parent, Widget actor, SceneNode3 manager) {
		super.onAttached(parent, actor, manager);
		this.refreshLayout();
		return 0;
	}

	@Override
	public final int onFocus() {
		super.onFocus();
		return 0;
	}

	@Override
	public final int refreshLayout() {
		this.updateScale();
		return 0;
	}

	public final ScaledLabel setType(int slot) {
		super.setupIndex(slot);
		return this;
	}

	public final int getSpacing() {
		return this.spacing;
	}

	public final String getHint() {
		return this.hint;
	}

	public final int updateScale() {
		// The base is the smaller of the node's X and Y scale; with no node it is the touch scale
		// when autoScale holds, else 1.
		float base = this.getNode() != null ? (this.getNode().getScaleX() <= this.getNode().getScaleY() ? this.getNode().getScaleX() : this.getNode().getScaleY()) : (this.autoScale ? ScreenManager.getTouchScale() : 1.0F);
		// scaledHeight equals scale times base times the shorter side; for example, scale 0.5,
		// base 2, width 100 and height 80 give 80.
		this.scaledHeight = this.scale * (base * (this.getWidth() <= this.getHeight() ? this.getWidth() : this.getHeight()));
		return 0;
	}

	public final int getColumns() {
		return this.columns;
	}

	@Override
	public final int onResize() {
		super.onResize();
		this.updateScale();
		return 0;
	}

	public final String getLabel() {
		return this.label;
	}

	@Override
	public final int refreshAll() {
		super.refreshAll();
		this.updateScale();
		return 0;
	}

	public final int setScale(float value) {
		this.scale = value;
		this.updateScale();
		super.refreshNative(false);
		return 0;
	}

	public final int init(Widget parent, int slot, SceneNode2 node, String text, String label, float scale, int columns, int rows, int spacing, boolean wrapText, String hint) {
		super.drawChild(parent, slot, node);
		this.label = label;
		this.scale = scale;
		this.columns = columns;
		this.rows = rows;
		this.spacing = spacing;
		this.wrapText = wrapText;
		this.text = text;
		this.hint = hint;
		// updateScale needs scale already stored and runs before finishInit.
		this.updateScale();
		super.finishInit();
		return 0;
	}

	public final float getScaledHeight() {
		return this.scaledHeight;
	}

	public final int getRows() {
		return this.rows;
	}

	public final String getText() {
		return this.text;
	}

	public final boolean isWrapText() {
		return this.wrapText;
	}

	@Override
	public final int animateToNode(SceneNode2 node, float x, float y) {
		super.animateToNode(node, x, y);
		// Attribute 10 of the node, when positive, becomes the new scale; zero or absent keeps the
		// old scale, but the height is still recomputed.
		float value = node.getFloatAttr(10, 0.0F);
		if(value > 0.0F) {
			this.setScale(value);
		}
		this.updateScale();
		return 0;
	}
}
