/*
 * Node of a parent-linked binary tree with String keys and TileRow values; init() fills a fresh
 * node, reset() also clears the children for reuse, and countNodes() and successor() walk the
 * links.
 */
package com.solvelix.wordstacks;

class TreeNode3 {
    String key;
    TreeNode3 left;
    TreeNode3 right;
    TileRow value;
    int order;
    TreeNode3 parent;

    public final TreeNode3 init(String key, TileRow value, int order, TreeNode3 parent) {
        this.key = key;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

    /**
     * Adds the size of this subtree to acc, visiting right then left: a node with two leaf
     * children called with 0 returns 3.
     */
    public final int countNodes(int acc) {
        if (this.right != null) {
            acc = this.right.countNodes(acc);
        }

        if (this.left != null) {
            acc = this.left.countNodes(acc);
        }

        return acc + 1;
    }

    public final int reset(String key, TileRow value, int order, TreeNode3 parent) {
        this.key = key;
        this.value = value;
        this.order = order;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    public TreeNode3() {
        this.key = "";
        this.left = null;
        this.right = null;
        this.value = null;
        this.order = 0;
        this.parent = null;
    }

    /**
     * Returns the nearest node before this one in an in-order walk (left before right): the
     * rightmost node of the left subtree if there is one, else the first ancestor reached from its
     * right side, or null when there is none.
     */
    public final TreeNode3 successor() {
        TreeNode3 node = this.left;
        if (node != null) {
            while (true) {
                TreeNode3 next = node.right;
                if (next == null) {
                    return node;
                }
                node = next;
            }
        }

        TreeNode3 currentNode = this;
        TreeNode3 parentNode = this.parent;
        while (parentNode != null && currentNode == parentNode.left) {
            currentNode = parentNode;
            parentNode = parentNode.parent;
        }
        return parentNode;
    }
}
