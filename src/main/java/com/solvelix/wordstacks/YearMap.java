package com.solvelix.wordstacks;

/**
 * Year to season-name list, in ascending year order (CrownsManager's yearAppearance table).
 */
class YearMap extends RedBlackMap {
	public final YearMap init() {
		super.ensurePool();
		return this;
	}

	@Override
	public final int compare(int lhs, int rhs) {
		// Ascending integer order: a negative result puts lhs first.
		return lhs - rhs;
	}
}
