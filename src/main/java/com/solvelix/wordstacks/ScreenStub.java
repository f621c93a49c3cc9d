package com.solvelix.wordstacks;

class ScreenStub extends ScreenBase {
	/**
	 * Calls the base isDone() and discards its result. Returns this for chaining.
	 */
	public final ScreenStub activate() {
		super.isDone();
		return this;
	}
}
