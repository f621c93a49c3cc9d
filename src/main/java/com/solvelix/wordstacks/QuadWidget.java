/*
 * Pooled widget that paints a solid rectangle over its own width and height on each onResize and
 * uses the rotated-bounds check for hits. create takes an instance from the kStyle pool slot or
 * builds one, then init attaches it and applies the colour through setBorderColor.
 */
package com.solvelix.wordstacks;

class QuadWidget extends Widget {
	public static Object obtain() {
		Pool pool = SlotRegistry.slot(kStyle);
		if (pool.size() > 0) {
			return pool.pop();
		}

		QuadWidget created = new QuadWidget();
		return created.setLayer4(kStyle);
	}

	public static QuadWidget create(Widget parent, int index, SceneNode2 stage, int color) {
		QuadWidget node = Utils.castOrNull(QuadWidget.class, QuadWidget.obtain());
		node.init(parent, index, stage, color);
		return node;
	}

	public final int init(Widget parent, int index, SceneNode2 stage, int color) {
		super.initPooledWidget(parent, index, stage, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.setBorderColor(color);
		return 0;
	}

	public final QuadWidget setLayer4(int style) {
		super.setupIndex(style);
		return this;
	}

	@Override
	public final boolean containsPoint(float x, float y, float x1, float y1, float x2, float y2) {
		return this.containsRotated(x, y, x1, y1, x2, y2);
	}

	@Override
	public final int onResize() {
		// Fills from the local origin, so the rectangle tracks the widget's current size.
		RenderState.fillRect(0.0f, 0.0f, this.getWidth(), this.getHeight());
		return 0;
	}

	static final int kStyle = 17;
}
