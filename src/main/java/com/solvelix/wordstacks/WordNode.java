/*
 * Tree node keyed by a String text, holding a SpineSlotAttachment and a weight, with parent links.
 * assign and reset refill a node, and only reset clears its children. release sends a node or a
 * subtree to a WordNodeStack, and successor steps forward in in-order order through leftChild,
 * rightChild and parent.
 */
package com.solvelix.wordstacks;

class WordNode {
    WordNode leftChild = null;
    WordNode rightChild = null;
    WordNode parent = null;
    SpineSlotAttachment data = null;
    String text = "";
    int weight = 0;

    /**
     * Keeps leftChild and rightChild untouched; returns this for chaining.
     */
    public final WordNode assign(String text, SpineSlotAttachment data, int weight, WordNode parent) {
        this.text = text;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(WordNodeStack pool, boolean recursive) {
        // Left, then right, are released before this node's links are cleared, because clearing
        // first would orphan them.
        if(recursive) {
            if(this.leftChild != null) {
                this.leftChild.release(pool, true);
            }

            if(this.rightChild != null) {
                this.rightChild.release(pool, true);
            }
        }

        this.parent = null;
        this.leftChild = null;
        this.rightChild = null;
        if(pool != null) {
            pool.push(this);
        }

        return 0;
    }

    /**
     * Clears both children as well as setting the fields; returns 0.
     */
    public final int reset(String text, SpineSlotAttachment data, int weight, WordNode parent) {
        this.text = text;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        this.leftChild = null;
        this.rightChild = null;
        return 0;
    }

    public final SpineSlotAttachment getData() {
        return this.data;
    }

    /**
     * Returns the leftmost node under rightChild if there is one. Otherwise it climbs while the
     * current node is a right child, and returns null after the last node.
     */
    public final WordNode successor() {
        WordNode node;

        if(this.rightChild != null) {
            node = this.rightChild;
            while(node.leftChild != null) {
                node = node.leftChild;
            }
            return node;
        }

        WordNode ancestor = this.parent;
        WordNode child = this;
        while(ancestor != null && child == ancestor.rightChild) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
