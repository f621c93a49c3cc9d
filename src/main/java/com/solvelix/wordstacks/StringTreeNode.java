/*
 * One node of a String-keyed tree holding a PurchaseInfo, with parent and child links and an int
 * colour.
 */
package com.solvelix.wordstacks;

class StringTreeNode {
    String key = "";
    StringTreeNode left = null;
    StringTreeNode right = null;
    PurchaseInfo value = null;
    int color = 0;
    StringTreeNode parent = null;

    /**
     * Leaves left and right unchanged.
     */
    public final StringTreeNode setEntry(String key, PurchaseInfo object, int color, StringTreeNode parent) {
        this.key = key;
        this.value = object;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
