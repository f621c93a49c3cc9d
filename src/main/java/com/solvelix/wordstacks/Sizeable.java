package com.solvelix.wordstacks;

/**
 * Anything that reports an element count through getSize.
 */
interface Sizeable {
	int getSize();
}
