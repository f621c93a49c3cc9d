/*
 * Holds a MovieElement array that starts empty rather than null.
 */
package com.solvelix.wordstacks;

class ItemListHolder {
	public final ItemListHolder self() { return this; }
	
	MovieElement[] items;
	
	public ItemListHolder() {
		this.items = new MovieElement[0];
	}
}
