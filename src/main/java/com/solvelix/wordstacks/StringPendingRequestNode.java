package com.solvelix.wordstacks;

/**
 * Tree node that maps a String label to a PendingRequest with a priority. Its fields start at the
 * Java defaults, null and 0, and next walks the tree left to right through parent links.
 */
class StringPendingRequestNode {
    StringPendingRequestNode left;
    StringPendingRequestNode right;
    StringPendingRequestNode parent;
    String label;
    PendingRequest value;
    int priority;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringPendingRequestNode next() {
        // When there is a right subtree, its leftmost node comes next; otherwise the walk climbs
        // until it leaves a left child, and it gives null past the root.
        if (this.right != null) {
            StringPendingRequestNode node;
            for (node = this.right; node.left != null; node = node.left) ;
            return node;
        } else {
            StringPendingRequestNode node = this.parent;
            StringPendingRequestNode child = this;
            while (node != null && child == node.right) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
}
