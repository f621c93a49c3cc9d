/*
 * Binary tree node that ties a Widget to an int zOrder key and a layer, with parent, left and
 * right links that successor walks to find the next node in left-to-right order.
 */
package com.solvelix.wordstacks;

class SpriteNode {
	int zOrder, layer;
	Widget sprite;
	SpriteNode parent, left, right;

	public final SpriteNode set(int key, Widget sprite, int layer, SpriteNode parent) {
		this.zOrder = key;
		this.sprite = sprite;
		this.layer = layer;
		this.parent = parent;
		return this;
	}

	/**
	 * The next node is the leftmost one under the right child, or else the first ancestor reached
	 * from a left child; the last node gives null.
	 */
	public final SpriteNode successor() {
		SpriteNode rightNode = this.right;
		if (rightNode != null) {
			while (true) {
				SpriteNode leftNode = rightNode.left;
				if (leftNode == null) {
					return rightNode;
				}
				rightNode = leftNode;
			}
		}
		SpriteNode nextNode = this;
		SpriteNode nodeParent = this.parent;
		while (nodeParent != null && nextNode == nodeParent.right) {
			nextNode = nodeParent;
			nodeParent = nodeParent.parent;
		}
		return nodeParent;
	}
	
	public final Widget getValue() {
		return sprite;
	}
}
