/*
 * Per-shape record: image slot index, path index, kind and integer draw offset used by
 * PuzzleBoard.
 */
package com.solvelix.wordstacks;

class SlotLayout {
	int imageIndex;
	int pathIndex;
	int kind;
	int offsetX;
	int offsetY;
	public SlotLayout() {
		imageIndex = 0;
		pathIndex = 0;
		kind = 0;
		offsetX = 0;
		offsetY = 0;
	}
	public final SlotLayout self() {
		return this;
	}
}
