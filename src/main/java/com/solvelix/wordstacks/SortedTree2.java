/*
 * Red-black tree mapping String keys to ScriptValue, ordered by the subclass's compare. put either
 * replaces the value of an existing key or links a new red node and calls fixAfterInsert, which
 * recolours and rotates up the tree. findNode and get descend by compare, minNode gives the
 * leftmost node, and iterator starts a ChainQueue there. A node's key field holds its colour: -1
 * for red and 1 for black.
 */
package com.solvelix.wordstacks;

abstract class SortedTree2 {
    TreeNode13 root = null;

    public final SortedTree2 self() {
        return this;
    }

    /**
     * Must return a negative number, zero or a positive number, like compareTo; every search and
     * insert depends on it staying consistent.
     */
    public abstract int compare(String str, String str2);

    public final int size() {
        TreeNode13 treeNode = this.root;
        // An empty tree has size 0 without touching any node.
        return treeNode != null ? treeNode.subtreeSize(0) : 0;
    }

    public final TreeNode13 findNode(String str) {
        int compare;
        TreeNode13 treeNode = this.root;
        TreeNode13 treeNode2 = null;
        while (treeNode != null) {
            treeNode2 = treeNode;
            // compare >= 0 is reached only after > 0 has failed, so it means an exact match.
            compare = compare(str, treeNode.name);
            if (compare > 0) {
                treeNode = treeNode2.right;
            } else if (compare >= 0) {
                return treeNode2;
            } else {
                treeNode = treeNode2.left;
            }
        }
        // The loop ends only when treeNode is null, so a missing key returns null.
        return treeNode;
    }

    public final TreeNode13 minNode() {
        TreeNode13 treeNode = this.root;
        if (treeNode == null) {
            return null;
        }
        while (true) {
            TreeNode13 treeNode2 = treeNode.left;
            if (treeNode2 == null) {
                return treeNode;
            }
            treeNode = treeNode2;
        }
    }

    public final ScriptValue get(String str) {
        TreeNode13 treeNode = findNode(str);
        if (treeNode != null) {
            // A key stored with a null value also returns null, the same result as an absent key.
            return treeNode.value;
        }
        return null;
    }

    // Red-black rebalancing after an insert; key -1 marks a red node, 1 a black one.
    public final int fixAfterInsert(TreeNode13 treeNode) {
        TreeNode13 treeNode2;
        while (true) {
            TreeNode13 treeNode3 = treeNode.parent;
            // Fixing stops once the parent is black or missing, or there is no grandparent,
            // because no red-red pair is left to repair.
            if (treeNode3 == null || treeNode3.key != -1 || (treeNode2 = treeNode3.parent) == null) {
                break;
            }
            TreeNode13 treeNode4 = treeNode2.left;
            if (treeNode3 == treeNode4) {
                TreeNode13 treeNode5 = treeNode2.right;
                // A black or absent uncle needs rotations. An inner child is first rotated to the
                // outer side, then the parent is coloured black and the grandparent red before the
                // grandparent rotates right.
                if (treeNode5 == null || treeNode5.key != -1) {
                    if (treeNode == treeNode3.right) {
                        rotateLeft(treeNode3);
                        treeNode = treeNode3;
                    }
                    TreeNode13 treeNode6 = treeNode.parent;
                    treeNode6.key = 1;
                    treeNode6.parent.key = -1;
                    rotateRight(treeNode6.parent);
                    continue;
                }
                // A red uncle is handled by recolouring: parent and uncle turn black, and the loop
                // moves to the grandparent, which is coloured red below.
                treeNode3.key = 1;
                treeNode5.key = 1;
                treeNode = treeNode5.parent;
            } else if (treeNode4 != null && treeNode4.key == -1) {
                treeNode3.key = 1;
                treeNode4.key = 1;
                treeNode = treeNode4.parent;
            } else {
                if (treeNode == treeNode3.left) {
                    rotateRight(treeNode3);
                    treeNode = treeNode3;
                }
                TreeNode13 treeNode6 = treeNode.parent;
                treeNode6.key = 1;
                treeNode6.parent.key = -1;
                rotateLeft(treeNode6.parent);
                continue;
            }
            treeNode.key = -1;
        }
        // The root is forced black on every exit, because recolouring may have turned it red.
        this.root.key = 1;
        return 0;
    }

    public final RbCopy copyTree() {
        RbCopy rbCopy = new RbCopy();
        rbCopy.init(this);
        return rbCopy;
    }

    public final ChainQueue iterator() {
        ChainQueue chainQueue = new ChainQueue();
        chainQueue.setHead(minNode());
        return chainQueue;
    }

    /**
     * The right child takes this node's place, and that child's left subtree becomes this node's
     * right subtree. The root is updated when the node had no parent. The right child must not be
     * null.
     */
    public final int rotateLeft(TreeNode13 treeNode) {
        TreeNode13 treeNode2 = treeNode.right;
        TreeNode13 treeNode3 = treeNode2.left;
        treeNode.right = treeNode3;
        if (treeNode3 != null) {
            treeNode3.parent = treeNode;
        }
        treeNode2.parent = treeNode.parent;
        TreeNode13 treeNode4 = treeNode.parent;
        if (treeNode4 != null) {
            if (treeNode == treeNode4.left) {
                treeNode4.left = treeNode2;
            } else {
                treeNode4.right = treeNode2;
            }
        } else {
            this.root = treeNode2;
        }
        treeNode2.left = treeNode;
        treeNode.parent = treeNode2;
        return 0;
    }

    /**
     * Mirror image of rotateLeft: the left child rises and its right subtree moves under this
     * node's left. The left child must not be null.
     */
    public final int rotateRight(TreeNode13 treeNode) {
        TreeNode13 treeNode2 = treeNode.left;
        TreeNode13 treeNode3 = treeNode2.right;
        treeNode.left = treeNode3;
        if (treeNode3 != null) {
            treeNode3.parent = treeNode;
        }
        treeNode2.parent = treeNode.parent;
        TreeNode13 treeNode4 = treeNode.parent;
        if (treeNode4 != null) {
            if (treeNode == treeNode4.right) {
                treeNode4.right = treeNode2;
            } else {
                treeNode4.left = treeNode2;
            }
        } else {
            this.root = treeNode2;
        }
        treeNode2.right = treeNode;
        treeNode.parent = treeNode2;
        return 0;
    }

    /**
     * Returns false when the key already existed, replacing its value in place with no
     * rebalancing. Returns true when a new node was linked.
     */
    public final boolean put(String str, ScriptValue value) {
        TreeNode13 newNode;
        TreeNode13 parentNode = null;
        TreeNode13 treeNode = this.root;

        int cmp = 0;
        while (treeNode != null) {
            parentNode = treeNode;
            cmp = compare(str, treeNode.name);
            if (cmp > 0) {
                treeNode = treeNode.right;
            } else if (cmp >= 0) {
                treeNode.value = value;
                return false;
            } else {
                treeNode = treeNode.left;
            }
        }

        newNode = new TreeNode13();
        newNode.set(str, value, -1, parentNode);

        if (parentNode != null) {
            // cmp cannot be 0 here because equal keys returned above, so this branch means the new
            // key is smaller.
            if (cmp <= 0) {
                parentNode.left = newNode;
            } else {
                parentNode.right = newNode;
            }
            fixAfterInsert(newNode);
            return true;
        }
        this.root = newNode;
        return true;
    }
}
