package com.solvelix.wordstacks;

/**
 * Node of StringTreeMap3: a String key, an int value and a color (-1 red, 1 black). Pooled nodes
 * go back to a TokenPool through releaseTo.
 */
class Token {
    String key = "";
    Token left = null;
    Token right = null;
    int value = 0;
    int color = 0;
    Token parent = null;

    public final Token init(String key, int value, int color, Token parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Unlike init, also clears the children so a pooled node carries no old links.
     */
    public final int reset(String key, int value, int color, Token parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    public final int getValue() {
        return this.value;
    }

    public final String getText() {
        return this.key;
    }

    /**
     * Returns acc plus the number of nodes in this subtree, including this node.
     */
    public final int countNodes(int acc) {
        if (this.right != null) {
            acc = this.right.countNodes(acc);
        }
        if (this.left != null) {
            acc = this.left.countNodes(acc);
        }
        return acc + 1;
    }

    /**
     * With deep set, the whole subtree goes back to the pool. Links are cleared in every case so
     * pooled nodes hold no references; a null pool only unlinks.
     */
    public final int releaseTo(TokenPool pool, boolean deep) {
        if (deep) {
            if (this.right != null) {
                this.right.releaseTo(pool, true);
            }
            if (this.left != null) {
                this.left.releaseTo(pool, true);
            }
        }
        this.parent = null;
        this.right = null;
        this.left = null;
        if (pool != null) {
            pool.push(this);
        }
        return 0;
    }

    /**
     * The node after this one in the order that starts at StringTreeMap3.firstNode (the leftmost
     * node): the leftmost node of the right subtree, or else the first ancestor reached from its
     * left side. Returns null after the last node.
     */
    public final Token getNext() {
        Token node = this.right;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        Token child = this;
        Token ancestor = this.parent;
        while (ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }
        return ancestor;
    }
}
