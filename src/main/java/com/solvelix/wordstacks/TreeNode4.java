/*
 * Tree node linked to its parent, first child and next sibling.
 */
package com.solvelix.wordstacks;

class TreeNode4 {
    int order = 0;
    String key = "";
    PlayerEntry value = null;
    TreeNode4 firstChild = null;
    TreeNode4 nextSibling = null;
    TreeNode4 parent = null;

    public final TreeNode4 init(String str, PlayerEntry playerEntry, int i, TreeNode4 treeNode4) {
        this.key = str;
        this.value = playerEntry;
        this.order = i;
        this.parent = treeNode4;
        return this;
    }

    /**
     * A node with children steps to its last child; otherwise it climbs while it is its parent's
     * first child and returns the parent it stops under, or null above the root. Example: root R
     * with children A then B: R gives B, B gives R, A gives null.
     */
    public final TreeNode4 nextNode() {
        TreeNode4 treeNode4 = this.firstChild;
        if (treeNode4 != null) {
            while (true) {
                TreeNode4 treeNode42 = treeNode4.nextSibling;
                if (treeNode42 == null) {
                    break;
                }
                treeNode4 = treeNode42;
            }
            return treeNode4;
        }
        TreeNode4 treeNode43 = this;
        TreeNode4 treeNode44 = treeNode43.parent;
        while (treeNode44 != null && treeNode43 == treeNode44.firstChild) {
            TreeNode4 treeNode45 = treeNode44;
            treeNode44 = treeNode44.parent;
            treeNode43 = treeNode45;
        }
        return treeNode44;
    }
}
