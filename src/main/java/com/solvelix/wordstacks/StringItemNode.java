package com.solvelix.wordstacks;

/**
 * Tree node of a string-keyed tree, with parent links for stepping in order (StringItemIterator
 * walks by next).
 */
class StringItemNode {
    String label = "";
    StringItemNode left = null;
    StringItemNode right = null;
    StringItemNode parent = null;

    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringItemNode next() {
        // Moves toward smaller labels: the rightmost node under left, or else the nearest ancestor
        // entered from its right side.
        if (this.left != null) {
            StringItemNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            StringItemNode node = this.parent;
            StringItemNode child = this;
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
}
