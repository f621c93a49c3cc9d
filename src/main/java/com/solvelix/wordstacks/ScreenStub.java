package com.solvelix.wordstacks;

class ScreenStub extends BooleanList {
	/**
	 * Calls the base self() and discards its result. Returns this for chaining.
	 */
	public final ScreenStub activate() {
		super.self();
		return this;
	}
}
