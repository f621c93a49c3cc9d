/*
 * Mutable integer grid coordinate; set returns this so calls chain.
 */
package com.solvelix.wordstacks;

class GridPoint {
	int x, y;
	
	
	public final GridPoint set ( int x, int y ) {
		this.x = x;
		this.y = y;
		return this;
	}
	

	GridPoint() {
		x = y = 0;
	}
}
