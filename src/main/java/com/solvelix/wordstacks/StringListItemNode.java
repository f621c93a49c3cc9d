package com.solvelix.wordstacks;

/**
 * Tree node that maps a String label to a ListItem. countNodes counts a subtree, next walks the
 * tree right to left through parent links, and assign and the getters fill and read the node.
 */
class StringListItemNode {
    String label = "";
    StringListItemNode left = null;
    StringListItemNode right = null;
    ListItem value = null;
    int priority = 0;
    StringListItemNode parent = null;
    // Adds the number of nodes in this subtree to the given count.
    public final int countNodes(int count) {
        // The count passes through the right subtree, then the left one, and then adds this node;
        // for example, a single node called with 0 returns 1.
        int total = count;
        if (this.right != null) total = this.right.countNodes(total);
        if (this.left != null) total = this.left.countNodes(total);
        return total + 1;
    }
    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringListItemNode next() {
        // When there is a left subtree, the following node is the rightmost node in it.
        if (this.left != null) {
            StringListItemNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            StringListItemNode node = this.parent;
            StringListItemNode child = this;
            // Otherwise climb while arriving from a left child; the first ancestor reached from
            // its right side comes next, or null when the walk passes the root.
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    /**
     * The children are kept, so a reused node keeps any old links unless the caller resets them.
     */
    public final StringListItemNode assign(String label, ListItem value, int priority, StringListItemNode parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
    public final String getLabel() {
        return this.label;
    }
    public final ListItem getValue() {
        return this.value;
    }
}
