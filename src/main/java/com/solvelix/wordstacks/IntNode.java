package com.solvelix.wordstacks;

class IntNode {
    IntNode left;
    IntNode right;
    IntNode parent;
    int key;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final IntNode next() {
        // Ascending successor; climbs while arriving from a right child, and returns null after
        // the largest key.
        if (this.right != null) {
            IntNode node;
            for (node = this.right; node.left != null; node = node.left) ;
            return node;
        } else {
            IntNode node = this.parent;
            IntNode child = this;
            while (node != null && child == node.right) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
}
