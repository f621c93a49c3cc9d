package com.solvelix.wordstacks;

interface Listener
{
	/**
	 * Single-method interface, so a lambda can implement it.
	 */
	void onEvent(Event event);
}
