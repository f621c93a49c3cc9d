package com.solvelix.wordstacks;

/**
 * Tree node mapping a name to a LevelSet, with parent links for stepping in order
 * (LinkedLevelSetStack walks forward, MarkerChain backward).
 */
class Marker2 {
    Marker2 left = null;
    Marker2 right = null;
    Marker2 parent = null;
    String name = "";
    LevelSet data = null;

    /**
     * In-order next node: leftmost of the right subtree, else the first ancestor entered from its
     * left child; null after the last node.
     */
    public final Marker2 successor() {
        Marker2 node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        Marker2 ancestor = this.parent;
        Marker2 child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    /**
     * In-order previous node: rightmost of the left subtree, else the first ancestor entered from
     * its right child; null before the first node.
     */
    public final Marker2 predecessor() {
        Marker2 node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }
            return node;
        }

        Marker2 ancestor = this.parent;
        Marker2 child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
