package com.solvelix.wordstacks;

/**
 * An entry of RbTreeMap: the tree node it stands for.
 */
class Entry {
    TreeNode node = null;

    /** The entry of a node; null for a null node, as an empty map has no first entry. */
    public static Entry of(TreeNode node) {
        if (node == null) {
            return null;
        }
        Entry entry = new Entry();
        entry.node = node;
        return entry;
    }
}
