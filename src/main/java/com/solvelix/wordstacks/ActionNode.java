/*
 * Binary tree node that carries an IdRange with an index and a count, and keeps parent links so a
 * caller can step through the tree without a stack. assign and reset both fill the payload and the
 * parent link, but only reset clears the children. release detaches a node, or a whole subtree,
 * and pushes it onto an ActionNodeStack so it can be reused. Both stepping methods follow links
 * alone, so they give correct neighbours only while the owning tree keeps each parent pointer in
 * step with its child pointers.
 */
package com.solvelix.wordstacks;

/**
 * Pooled tree node holding an id range at an index, with parent links for stepping.
 */
class ActionNode {
    IdRange action = null;
    ActionNode left = null;

    ActionNode right = null;
    int index = 0;
    int count = 0;
    ActionNode parent = null;

    /**
     * Leaves left and right untouched, so a pooled node reused this way keeps its old children
     * unless the caller overwrites them; returns this so the call can be chained.
     */
    public final ActionNode assign(IdRange action, int index, int count, ActionNode parent) {
        this.action = action;
        this.index = index;
        this.count = count;
        this.parent = parent;
        return this;
    }

    /**
     * Same field writes as assign, and also clears both children; the result is always 0.
     */
    public final int reset(IdRange action, int index, int count, ActionNode parent) {
        this.action = action;
        this.index = index;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * If there is a left subtree, returns its rightmost node. Otherwise it climbs while the
     * current node is its parent's left child and returns the first ancestor reached from a right
     * child. It returns null when the climb passes the root.
     */
    public final ActionNode successor() {
        ActionNode node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }
            return node;
        }

        ActionNode ancestor = this.parent;
        ActionNode child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    /**
     * Mirror of successor: takes the leftmost node of the right subtree, or else the first
     * ancestor reached from a left child, or null past the root.
     */
    public final ActionNode predecessor() {
        ActionNode node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        ActionNode ancestor = this.parent;
        ActionNode child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    public final IdRange getAction() {
        return this.action;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(ActionNodeStack pool, boolean recursive) {
        // Children are released before this node's links are cleared, because clearing first would
        // lose the only references to them.
        if(recursive) {
            if(this.right != null) {
                this.right.release(pool, true);
            }

            if(this.left != null) {
                this.left.release(pool, true);
            }
        }

        this.parent = null;
        this.right = null;
        this.left = null;
        // With a null pool the node is only detached and is not kept for reuse.
        if(pool != null) {
            pool.push(this);
        }

        return 0;
    }
}
