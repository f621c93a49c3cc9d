/*
 * Creates sprite widgets, reusing a free one from pool slot 209 when there is one, or else
 * building a new one tagged with index 209. Each one returned by create is set up with fixed
 * default arguments.
 */
package com.solvelix.wordstacks;

class SpriteNode2 extends Widget {

	public static SpriteNode2 create(Widget anchor, int offsetX, SceneNode2 targetScene) {
		SpriteNode2 res = Utils.castOrNull(SpriteNode2.class, obtain());
		res.setup(anchor, offsetX, targetScene);
		return res;
	}

	public final int setup(Widget anchor, int offsetX, SceneNode2 targetScene) {

		super.initPooledWidget(anchor, offsetX, targetScene, 0, 0, 1, 1, 0, 0, 1.f, 0xFFFFFF);
		return 0;
	}

	public static Object obtain() {
		Pool p = SlotRegistry.slot(209);
		if (p.size() > 0) {
			return p.pop();
		}

		SpriteNode2 res = new SpriteNode2();
		res.initType(209);
		return res;
	}

	public final SpriteNode2 initType(int value) {
		super.setupIndex(value);
		return this;
	}

}
