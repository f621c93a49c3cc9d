/*
 * A base whose self returns the same object so setup calls can chain.
 */
package com.solvelix.wordstacks;

class FluentBase2 {
	public final FluentBase2 self() {
		return this;
	}
}
