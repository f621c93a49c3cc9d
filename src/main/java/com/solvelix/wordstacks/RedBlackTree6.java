/*
 * A red-black tree from int keys to EventSlot, ordered by the subclass's compare, with color -1
 * for red and 1 for black. insertNode walks down to the key, then either overwrites a match or
 * links a new red node and repairs the colors with fixAfterInsertion. deleteNode unlinks a node
 * with at most one child, after copying a predecessor in if needed, and calls rebalance when the
 * unlinked node was black. Both repairs use rotateLeft and rotateRight, which keep parent links
 * and root current, and removed nodes can wait in nodePool for later inserts.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree6 {

    /**
     * Pooling is switched on only when the static checksEnabled is set; otherwise the tree is left
     * as it is.
     */
    public final RedBlackTree6 ensurePool() {
        if (checksEnabled) {
            setPooling(true);
        }
        return this;
    }

    /**
     * Returns the new node, or null when the key was already present and only its value was
     * replaced.
     */
    public final IntTreeNode put(int key, EventSlot value) {
        return insertNode(key, value);
    }

    /**
     * Deletion repair: mainNode is the child that took a removed black node's place, possibly
     * null, and firstNode is its parent; each pass either pushes the missing black up one level or
     * settles it with rotations.
     */
    public final int rebalance(IntTreeNode mainNode, IntTreeNode firstNode) {
        while (mainNode != root && (mainNode == null || mainNode.color == 1)) {
            IntTreeNode sibling;
            if (mainNode == firstNode.left) {
                sibling = firstNode.right;
                // A red sibling is recolored and rotated above the parent, so the new sibling is
                // black before the cases below.
                if (sibling.color == -1) {
                    sibling.color = 1;
                    firstNode.color = -1;
                    rotateLeft(firstNode);
                    sibling = firstNode.right;
                }
                // When both nephews are black (a null counts as black), making the sibling red
                // moves the missing black up to the parent.
                if ((sibling.left == null || sibling.left.color == 1) && (sibling.right == null || sibling.right.color == 1)) {
                    sibling.color = -1;
                    mainNode = firstNode;
                    firstNode = firstNode.parent;
                } else {
                    // If only the near nephew is red, it is rotated into the sibling's place so
                    // that the far nephew is the red one.
                    if (sibling.right == null || sibling.right.color == 1) {
                        sibling.left.color = 1;
                        sibling.color = -1;
                        rotateRight(sibling);
                        sibling = firstNode.right;
                    }
                    // With the far nephew red, this rotation restores the black count, so setting
                    // mainNode to root ends the loop.
                    sibling.color = firstNode.color;
                    firstNode.color = 1;
                    sibling.right.color = 1;
                    rotateLeft(firstNode);
                    mainNode = root;
                }
            } else {
                sibling = firstNode.left;
                if (sibling.color == -1) {
                    sibling.color = 1;
                    firstNode.color = -1;
                    rotateRight(firstNode);
                    sibling = firstNode.left;
                }
                if ((sibling.right == null || sibling.right.color == 1) && (sibling.left == null || sibling.left.color == 1)) {
                    sibling.color = -1;
                    mainNode = firstNode;
                    firstNode = firstNode.parent;
                } else {
                    if (sibling.left == null || sibling.left.color == 1) {
                        sibling.right.color = 1;
                        sibling.color = -1;
                        rotateLeft(sibling);
                        sibling = firstNode.left;
                    }
                    sibling.color = firstNode.color;
                    firstNode.color = 1;
                    sibling.left.color = 1;
                    rotateRight(firstNode);
                    mainNode = root;
                }
            }
        }
        // If the loop stops on a red node, coloring it black supplies the missing black.
        if (mainNode != null) {
            mainNode.color = 1;
        }
        return 0;
    }

    /**
     * Walks from the root by the sign of compare: positive goes right, negative goes left and zero
     * stops; null means the key is absent.
     */
    public final IntTreeNode getNode(int key) {
        IntTreeNode node = root;
        while (node != null) {
            int cmp = compare(key, node.key);
            if (cmp > 0) {
                node = node.right;
            } else if (cmp < 0) {
                node = node.left;
            } else {
                break;
            }
        }
        return node;
    }

    public final EventSlot get(int key) {
        IntTreeNode node = getNode(key);
        return node != null ? node.value : null;
    }

    /**
     * Insertion repair for a new red node: while its parent is red, a red uncle is recolored and
     * the check moves two levels up; otherwise one or two rotations end it.
     */
    public final int fixAfterInsertion(IntTreeNode mainNode) {
        while (true) {
            if (mainNode.parent != null && mainNode.parent.color == -1) {
                // A red parent without a grandparent is the root, which is painted black after the
                // loop.
                if (mainNode.parent.parent == null) {
                    break;
                }
                if (mainNode.parent == mainNode.parent.parent.left) {
                    IntTreeNode uncle = mainNode.parent.parent.right;
                    if (uncle == null || uncle.color != -1) {
                        // An inner child is first rotated into the outer position, so that one
                        // rotation at the grandparent finishes the repair.
                        if (mainNode == mainNode.parent.right) {
                            mainNode = mainNode.parent;
                            rotateLeft(mainNode);
                        }
                        mainNode.parent.color = 1;
                        mainNode.parent.parent.color = -1;
                        rotateRight(mainNode.parent.parent);
                    } else {
                        mainNode.parent.color = 1;
                        uncle.color = 1;
                        mainNode = uncle.parent;
                        mainNode.color = -1;
                    }
                } else {
                    IntTreeNode uncle = mainNode.parent.parent.left;
                    if (uncle == null || uncle.color != -1) {
                        if (mainNode == mainNode.parent.left) {
                            mainNode = mainNode.parent;
                            rotateRight(mainNode);
                        }
                        mainNode.parent.color = 1;
                        mainNode.parent.parent.color = -1;
                        rotateLeft(mainNode.parent.parent);
                    } else {
                        mainNode.parent.color = 1;
                        uncle.color = 1;
                        mainNode = uncle.parent;
                        mainNode.color = -1;
                    }
                }
            } else {
                break;
            }
        }
        root.color = 1;
        return 0;
    }

    /**
     * Returns the removed value, or null when the key is absent; a key stored with a null value
     * also gives null.
     */
    public final EventSlot remove(int key) {
        IntTreeNode node = getNode(key);
        if (node == null) {
            return null;
        } else {
            EventSlot value = node.getValue();
            deleteNode(node);
            return value;
        }
    }

    public final int deleteNode(IntTreeNode node) {
        IntTreeNode child = node.left;
        if (child == null) {
            child = node.right;
        } else if (node.right != null) {
            // Replace with the largest node of the left subtree
            while (child.right != null) {
                child = child.right;
            }
            // The largest key in the left subtree has no right child, so its key and value are
            // copied into node and that node is unlinked instead; for example, removing 10 whose
            // left child 5 has right child 7 copies 7 up and splices out the old 7.
            IntTreeNode replacementChild = child.left;
            node.key = child.key;
            node.value = child.value;
            node = child;
            child = replacementChild;
        }
        IntTreeNode parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }
        if (nodePool != null) {
            node.release(nodePool, false);
        }
        --size;
        // A removed node without a parent was the root, so its child becomes the root and no
        // rebalancing is run.
        if (parent == null) {
            root = child;
            return 0;
        }
        if (node == parent.left) {
            parent.left = child;
        } else {
            parent.right = child;
        }
        // Removing a red node leaves every path's black count unchanged, so only a black one needs
        // rebalance.
        if (node.color == 1) {
            rebalance(child, parent);
        }
        return 0;
    }

    /**
     * Lifts the right child into firstNode's place and makes firstNode its left child, and the
     * pivot's old left subtree becomes firstNode's right; firstNode must have a right child.
     * rotateRight is the mirror image and needs a left child.
     */
    public final int rotateLeft(IntTreeNode firstNode) {
        IntTreeNode pivot = firstNode.right;
        firstNode.right = pivot.left;
        if (pivot.left != null) {
            pivot.left.parent = firstNode;
        }
        pivot.parent = firstNode.parent;
        if (firstNode.parent != null) {
            if (firstNode == firstNode.parent.left) {
                firstNode.parent.left = pivot;
            } else {
                firstNode.parent.right = pivot;
            }
        } else {
            root = pivot;
        }
        pivot.left = firstNode;
        firstNode.parent = pivot;
        return 0;
    }

    public final int rotateRight(IntTreeNode firstNode) {
        IntTreeNode pivot = firstNode.left;
        firstNode.left = pivot.right;
        if (pivot.right != null) {
            pivot.right.parent = firstNode;
        }
        pivot.parent = firstNode.parent;
        if (firstNode.parent != null) {
            if (firstNode == firstNode.parent.right) {
                firstNode.parent.right = pivot;
            } else {
                firstNode.parent.left = pivot;
            }
        } else {
            root = pivot;
        }
        pivot.right = firstNode;
        firstNode.parent = pivot;
        return 0;
    }

    public final IntTreeNode insertNode(int key, EventSlot value) {
        IntTreeNode node = root;
        IntTreeNode parentNode;
        int cmp = 0;
        // parentNode trails node and cmp keeps the last comparison, which decides the side the new
        // node is linked on.
        for (parentNode = null; node != null; node = cmp > 0 ? node.right : node.left) {
            cmp = compare(key, node.key);
            parentNode = node;
            if (cmp > 0) {
                continue;
            }
            if (cmp < 0) {
                continue;
            }
            node.value = value;
            return null;
        }
        // A pooled node is reused when one is available; either way the node starts red (-1) under
        // parentNode.
        if (nodePool != null && nodePool.count() > 0) {
            node = nodePool.pop();
            node.reset(key, value, -1, parentNode);
        } else {
            node = new IntTreeNode();
            node.init(key, value, -1, parentNode);
        }
        ++size;
        if (parentNode != null) {
            if (cmp > 0) {
                parentNode.right = node;
            } else {
                parentNode.left = node;
            }
            fixAfterInsertion(node);
        } else {
            // The first node becomes the root without any repair, and it stays red until a later
            // insert's repair paints the root black.
            root = node;
        }
        return node;
    }

    /**
     * true creates a pool if none exists; false drops the pool together with the nodes it holds.
     */
    public final int setPooling(boolean enabled) {
        if (nodePool != null) {
            if (!enabled) {
                nodePool = null;
            }
        } else if (enabled) {
            LabelStack pool = new LabelStack();
            pool.init();
            nodePool = pool;
        }
        return 0;
    }

    static boolean checksEnabled;
    LabelStack nodePool = null;
    IntTreeNode root = null;
    int size = 0;

    /**
     * Must return a positive value when first sorts after second, a negative one when it sorts
     * before, and zero for equal keys.
     */
    public abstract int compare(int first, int second);

    RedBlackTree6() {
    }
}
