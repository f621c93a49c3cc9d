package com.solvelix.wordstacks;

/**
 * EffectMap's node: an effect name, its PooledActor item, and the links of the red-black tree.
 */
class ActorNode {
    String key;
    ActorNode left;
    ActorNode right;
    PooledActor item;
    int order;
    ActorNode parent;

    public final ActorNode init(String key, PooledActor item, int order, ActorNode parent) {
        this.key = key;
        this.item = item;
        this.order = order;
        this.parent = parent;
        return this;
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
     * Unlike init, also clears the children so a pooled node carries no old links.
     */
    public final int reset(String key, PooledActor item, int order, ActorNode parent) {
        this.key = key;
        this.item = item;
        this.order = order;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    public ActorNode() {
        this.key = "";
        this.left = null;
        this.right = null;
        this.item = null;
        this.order = 0;
        this.parent = null;
    }

    /**
     * Returns the next larger key: the leftmost node of the right subtree, or else the first
     * ancestor reached from its left side. Returns null at the largest key.
     */
    public final ActorNode next() {
        ActorNode node = this.right;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }

        ActorNode currentNode = this;
        ActorNode parentNode = this.parent;
        while (parentNode != null && currentNode == parentNode.right) {
            currentNode = parentNode;
            parentNode = parentNode.parent;
        }
        return parentNode;
    }
}
