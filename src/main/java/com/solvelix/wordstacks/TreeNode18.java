/*
 * An int-keyed tree node holding an ActorWidget value, a colour and parent and child links; set
 * fills everything except the child links.
 */
package com.solvelix.wordstacks;

class TreeNode18 {
	int key;
	TreeNode18 left;
	TreeNode18 right;
	ActorWidget value;
	int color;
	TreeNode18 parent;

	public final TreeNode18 set(int key, ActorWidget value, int color, TreeNode18 parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		return this;
	}
}
