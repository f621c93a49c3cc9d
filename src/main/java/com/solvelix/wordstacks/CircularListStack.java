package com.solvelix.wordstacks;

/**
 * LIFO pool of CircularList; pop on an empty pool gives null.
 */
class CircularListStack
{
	CircularList[] items = new CircularList[0];
	int count = 0;
	static CircularList emptySlot;
}
