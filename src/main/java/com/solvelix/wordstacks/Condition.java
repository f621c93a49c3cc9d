/*
 * Single-method callback that answers a yes-or-no question when invoked.
 */
package com.solvelix.wordstacks;

interface Condition {
	public boolean test();
}
