/*
 * Keeps Request2 values in a red-black binary search tree keyed by int, ordered by the subclass's
 * compare. insert walks from root to the slot for the key, or to an equal key whose value it
 * overwrites. It then attaches a red node, taken from the optional node pool or newly built, and
 * fixAfterInsert recolors and rotates through rotateLeft and rotateRight. Both rotations repoint
 * root when they lift a node to the top. findNode and getValue walk the same path without changing
 * anything.
 */
package com.solvelix.wordstacks;

abstract class IntRedBlackTree2
{
    /**
     * Class-wide switch read only by enablePool; while it is false, enablePool leaves pool null
     * and every insert allocates a new node.
     */
    static boolean poolingEnabled = false;
    /**
     * Source of reusable nodes for insert; null means pooling is off for this tree.
     */
    IntTreeNodePool pool = null;
    IntTableNode root = null;
    /**
     * Counts nodes attached by insert; overwriting the value of an existing key leaves it
     * unchanged.
     */
    int size = 0;
    
    public final IntRedBlackTree2 enablePool() {
        if (IntRedBlackTree2.poolingEnabled) {
            this.setPooling(true);
        }
        return this;
    }
    
    /**
     * Must return negative, zero or positive as p0 sorts before, equal to or after p1; insert and
     * findNode send greater keys right and lesser keys left.
     */
    public abstract int compare(final int p0, final int p1);
    
    /**
     * Goes right on a positive comparison, left on a negative one, and stops on an equal key;
     * returns null once the walk passes a leaf. Example with subtraction ordering: root 10 with
     * left child 7, finding 7 compares -3, moves left once, then stops on 0.
     */
    public final IntTableNode findNode(int nodeKey) {
        IntTableNode node = this.root;
        IntTableNode nextNode = null;
        while (node != null) {
            final int result = this.compare(nodeKey, node.key);
            if (result > 0) {
                nextNode = node.right;
            }
            else {
                if (result >= 0) {
                    break;
                }
                nextNode = node.left;
            }
            node = nextNode;
        }
        return node;
    }
    
    /**
     * Gives null both for an absent key and for a key stored with a null value.
     */
    public final Request2 getValue(final int key) {
        final IntTableNode node = this.findNode(key);
        return (node != null) ? node.value : null;
    }
    
    // Restores the red-black properties after inserting a red node (-1 = red, 1 = black).
    public final int fixAfterInsert(IntTableNode node) {
        // Repeats while the node and its parent are both red; a red-uncle recolor moves the node
        // up two levels for the next pass.
        while (node.parent != null && node.parent.color == -1) {
            if (node.parent.parent == null) {
                break;
            }
            // Parent is the grandparent's right child here, so the uncle is the grandparent's left
            // child, and a missing uncle counts as black.
            if (node.parent != node.parent.parent.left) {
                if (node.parent.parent.left == null || node.parent.parent.left.color != -1) {
                    // Inner-child case: rotating the parent first turns it into the outer case,
                    // which the grandparent rotation below then resolves.
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateLeft(node.parent.parent);
                }
                else {
                    // Red uncle: parent and uncle turn black and the grandparent turns red, so
                    // checking continues from the grandparent.
                    node.parent.color = 1;
                    node.parent.parent.left.color = 1;
                    (node = node.parent.parent).color = -1;
                }
            }
            else if (node.parent.parent.right == null || node.parent.parent.right.color != -1) {
                if (node == node.parent.right) {
                    node = node.parent;
                    this.rotateLeft(node);
                }
                node.parent.color = 1;
                node.parent.parent.color = -1;
                this.rotateRight(node.parent.parent);
            }
            else {
                node.parent.color = 1;
                node.parent.parent.right.color = 1;
                (node = node.parent.parent).color = -1;
            }
        }
        // The root is forced black at the end, which also covers a grandparent that was recolored
        // red at the top.
        this.root.color = 1;
        return 0;
    }
    
    /**
     * Lifts rotationRoot.right into rotationRoot's place, makes rotationRoot its left child and
     * hands the lifted node's old left subtree to rotationRoot as its right; rotationRoot.right
     * must be non-null. Parent links are fixed on every moved edge, and root is repointed when
     * rotationRoot had no parent.
     */
    public final int rotateLeft(final IntTableNode rotationRoot) {
        final IntTableNode rightNode = rotationRoot.right;
        rotationRoot.right = rightNode.left;
        if (rightNode.left != null) {
            rightNode.left.parent = rotationRoot;
        }
        rightNode.parent = rotationRoot.parent;
        if (rotationRoot.parent != null) {
            if (rotationRoot == rotationRoot.parent.left) {
                rotationRoot.parent.left = rightNode;
            }
            else {
                rotationRoot.parent.right = rightNode;
            }
        }
        else {
            this.root = rightNode;
        }
        rightNode.left = rotationRoot;
        rotationRoot.parent = rightNode;
        return 0;
    }
    
    /**
     * Mirror of rotateLeft: lifts the non-null left child, hands its right subtree to rotationRoot
     * as the new left, and repoints root if needed.
     */
    public final int rotateRight(final IntTableNode rotationRoot) {
        final IntTableNode leftNode = rotationRoot.left;
        rotationRoot.left = leftNode.right;
        if (leftNode.right != null) {
            leftNode.right.parent = rotationRoot;
        }
        leftNode.parent = rotationRoot.parent;
        if (rotationRoot.parent != null) {
            if (rotationRoot == rotationRoot.parent.right) {
                rotationRoot.parent.right = leftNode;
            }
            else {
                rotationRoot.parent.left = leftNode;
            }
        }
        else {
            this.root = leftNode;
        }
        leftNode.right = rotationRoot;
        rotationRoot.parent = leftNode;
        return 0;
    }
    
    /**
     * Returns null when the key was already present, after overwriting its value with size
     * unchanged; otherwise returns the newly attached node.
     */
    public final IntTableNode insert(final int key, final Request2 value) {
        IntTableNode parentNode = null;
        int result = 0;
        // result keeps the last comparison, so after the loop it tells which side of parentNode
        // the new key belongs on.
        for (IntTableNode node = this.root; node != null; node = ((result > 0) ? node.right : node.left)) {
            parentNode = node;
            result = this.compare(key, node.key);
            if (result <= 0) {
                if (result < 0) {
                    continue;
                }
                node.value = value;
                return null;
            }
        }
        IntTableNode newNode;
        // A pooled node is reset and a new one is init'ed; either way it starts red (-1), with
        // parentNode as its parent.
        if (this.pool != null && this.pool.size() > 0) {
            newNode = this.pool.pop();
            newNode.reset(key, value, -1, parentNode);
        }
        else {
            newNode = new IntTableNode();
            newNode.init(key, value, -1, parentNode);
        }
        ++this.size;
        // Only a non-empty tree attaches and rebalances; in an empty tree the node becomes root
        // and fixAfterInsert is not called.
        if (parentNode != null) {
            if (result > 0) {
                parentNode.right = newNode;
            }
            else {
                parentNode.left = newNode;
            }
            this.fixAfterInsert(newNode);
        }
        else {
            this.root = newNode;
        }
        return newNode;
    }
    
    /**
     * Builds and initializes a pool only when switching on with none present; switching off drops
     * the pool, and repeating the current setting changes nothing.
     */
    public final int setPooling(final boolean on) {
        if (this.pool != null) {
            if (!on) {
                this.pool = null;
            }
        }
        else if (on) {
            (this.pool = new IntTreeNodePool()).init();
        }
        return 0;
    }
}
