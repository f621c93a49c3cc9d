package com.solvelix.wordstacks;

/**
 * Tree node mapping an offer code to a SkinEntry; LinkedSkinEntryStack walks a chain of them.
 */
class Incident {
    Incident left = null;
    Incident right = null;

    Incident parent = null;
    String name = "";
    SkinEntry data = null;
    int weight = 0;

    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        // Includes this node: a lone leaf given 7 returns 8.
        return count + 1;
    }

    /**
     * Child links are kept; reset clears them.
     */
    public final Incident assign(String name, SkinEntry data, int weight, Incident parent) {
        this.name = name;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    public final SkinEntry getData() {
        return this.data;
    }

    public final int reset(String name, SkinEntry data, int weight, Incident parent) {
        this.name = name;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        this.left = null;
        this.right = null;
        return 0;
    }

    /**
     * In-order next: leftmost of the right subtree, else the first ancestor entered from its left
     * child; null after the last node.
     */
    public final Incident successor() {
        Incident node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        Incident ancestor = this.parent;
        Incident child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
