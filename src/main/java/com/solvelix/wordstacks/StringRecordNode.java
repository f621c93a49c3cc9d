package com.solvelix.wordstacks;

/**
 * Tree node of a string-keyed tree, with parent links for stepping in order (StringRecordIterator
 * walks by next).
 */
class StringRecordNode {
    String label = "";
    StringRecordNode left = null;
    StringRecordNode right = null;
    StringRecordNode parent = null;

    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringRecordNode next() {
        // Moves toward smaller labels: the rightmost node under left, or else the nearest ancestor
        // entered from its right side.
        if (this.left != null) {
            StringRecordNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            StringRecordNode node = this.parent;
            StringRecordNode child = this;
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
}
