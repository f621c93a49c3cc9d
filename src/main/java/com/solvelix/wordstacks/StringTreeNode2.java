package com.solvelix.wordstacks;

/**
 * Node of StringTreeMap4: a String key, a String value and a color (-1 red, 1 black).
 */
class StringTreeNode2 {
    String key = "";
    StringTreeNode2 left = null;
    StringTreeNode2 right = null;
    String value = null;
    int color = 0;
    StringTreeNode2 parent = null;

    public final StringTreeNode2 init(String key, String value, int color, StringTreeNode2 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Returns count plus the number of nodes in this subtree, including this node.
     */
    public final int countSubtree(int count) {
        if (this.right != null) {
            count = this.right.countSubtree(count);
        }
        if (this.left != null) {
            count = this.left.countSubtree(count);
        }
        return count + 1;
    }
}
