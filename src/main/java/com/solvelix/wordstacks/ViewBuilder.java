package com.solvelix.wordstacks;

/**
 * Holds an IntMap and builds a new ChainCursor starting at the map's first entry; setSource must
 * be called before createView.
 */
class ViewBuilder {
	IntMap source = null;

	public final ViewBuilder setSource(IntMap source) {
		this.source = source;
		return this;
	}

	public final ChainCursor createView() {
		ChainCursor view = new ChainCursor();
		view.setHead(source.first());
		return view;
	}
}
