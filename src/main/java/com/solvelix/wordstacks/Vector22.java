/*
 * Float x/y pair starting at zero; self returns this instance.
 */
package com.solvelix.wordstacks;

class Vector22 {
	float x, y;
	
	
	public final Vector22 self() { return this; }
	

	Vector22() {
		x = y = 0;
	}
}
