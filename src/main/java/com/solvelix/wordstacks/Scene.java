package com.solvelix.wordstacks;

/**
 * Scene node owning one Widget3 icon group and a list of TileRow2 buttons. Update, draw, start and
 * destroy are forwarded to the icon group, and attach anchors the buttons and the group to the
 * view. layoutButtons lays everything out on the back child and, unless exclusive, on the root
 * child as well. navigateTo and goBack keep a stack of earlier z-order values, and offsetA/offsetB
 * are counters handed out by the advance methods.
 */
class Scene extends SceneNode3 {
	Widget3 iconGroup = null;
	boolean exclusive = false;
	int offsetA = 0;
	int offsetB = 0;
	SceneButtonList buttons;
	IntList history;

	/**
	 * Creates the containers up front so addButton and navigateTo work at any time; iconGroup
	 * stays null until initIconScene, and every override that uses it needs that call first.
	 */
	Scene() {
		SceneButtonList stack = new SceneButtonList();
		stack.asSelf();
		buttons = stack;

		IntList list = new IntList();
		list.self();
		history = list;
	}

	@Override
	public int updateTree(float dt) {
		iconGroup.updateScale(dt);
		super.updateTree(dt);
		return 0;
	}

	public final Scene initIconScene(String label, boolean exclusive, int offset) {
		super.initWithName(label);
		this.exclusive = exclusive;
		offsetA = offset;
		// offsetB starts 100 above offsetA: an offset of 0 gives A=0 and B=100.
		offsetB = offset + 100;
		Widget3 tile = new Widget3();
		tile.attachTo(this, 0, "icon scene");
		iconGroup = tile;
		return this;
	}

	public final int addButton(TileRow2 item) {
		buttons.push(item);
		return 0;
	}

	public final int clearIcons() {
		iconGroup.clearForced();
		return 0;
	}

	public final int showIcon(int index, boolean enabled) {
		if (enabled) {
			iconGroup.tickTimer(index);
		}
		return 0;
	}

	public final int goBack() {
		if (!history.isEmpty()) {
			// An empty history is ignored.
			setZOrder(history.pop());
		}
		return 0;
	}

	public final int navigateTo(int viewId) {
		// Saves the current getIndex2 value before switching, so goBack restores it; for example,
		// at 3, navigateTo(7) followed by goBack returns to 3.
		history.add(getIndex2());
		setZOrder(viewId);
		return 0;
	}

	public final int setIconState(int icon, boolean on) {
		iconGroup.updateState(icon, on);
		return 0;
	}

	public final int setIconText(String text) {
		iconGroup.activateByTag(text);
		return 0;
	}

	/**
	 * Returns the value before the step; for example, 100 with delta 5 returns 100 and leaves 105.
	 */
	public final int advanceOffsetB(int delta) {
		int old = offsetB;
		offsetB = delta + old;
		return old;
	}

	/**
	 * Same pattern as advanceOffsetB but with a fixed step of 10.
	 */
	public final int advanceOffsetA() {
		int old = offsetA;
		offsetA = old + 10;
		return old;
	}

	/**
	 * Linear search for the first button whose label compares equal to key; returns null when none
	 * matches.
	 */
	public final TileRow2 findButton(String key) {
		SceneButtonIterator iterator = buttons.obtainIterator();
		TileRow2 match = null;
		while (true) {
			if (!iterator.hasNext()) {
				match = null;
				break;
			}
			TileRow2 button = iterator.next();
			if (button.getLabel().compareTo(key) == 0) {
				match = button;
				break;
			}
		}
		return match;
	}

	public final Widget3 getIconScene() {
		return iconGroup;
	}

	public final int layoutButtons() {
		SceneButtonIterator iterator = buttons.obtainIterator();
		while (iterator.hasNext()) {
			TileRow2 button = iterator.next();
			// Exclusive scenes are laid out only on the back child.
			if (!exclusive) {
				button.layoutTiles(getRootChild(), false);
			}
			button.layoutTiles(getBackChild(), true);
		}
		if (!exclusive) {
			iconGroup.propagateTransform(getRootChild(), false);
		}
		iconGroup.propagateTransform(getBackChild(), true);
		return 0;
	}

	@Override
	public final int onNodeEventWithData(int event, Event e1, Event e2) {
		iconGroup.drawTree(event, e1, e2);
		return 0;
	}

	@Override
	public final int onUpdate() {
		iconGroup.updateTree();
		return 0;
	}

	@Override
	public final int onStart() {
		iconGroup.refresh();
		return 0;
	}

	@Override
	public final int attach() {
		super.attach();
		SceneButtonIterator iterator = buttons.obtainIterator();
		while (iterator.hasNext()) {
			TileRow2 button = iterator.next();
			button.setAnchor(getView());
		}
		iconGroup.attachSpriteToChildren(getView());
		return 0;
	}

	@Override
	public final int destroy() {
		iconGroup.release();
		super.destroy();
		return 0;
	}
}
