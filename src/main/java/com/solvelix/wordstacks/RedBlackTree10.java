/*
 * Red-black tree mapping String keys to PlayerEntry values, ordered by the subclass's compare,
 * where order -1 plays red and 1 black. Keys that compare greater go under firstChild and lesser
 * ones under nextSibling, while rotations and fix-ups treat firstChild as the left link and
 * nextSibling as the right, so first, following nextSibling, reaches the least key. put inserts or
 * replaces and then calls fixInsert; remove finds the node and hands it to deleteNode, which
 * splices out one node and calls fixDelete when that node was black. Both fix-ups change shape
 * only through rotateLeft and rotateRight, which keep root current.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree10 {
    public final RedBlackTree10 self() {
        return this;
    }

    /**
     * Drops every node at once by clearing root.
     */
    public final int clear() {
        this.root = null;
        return 0;
    }

    /**
     * The sign decides placement: positive sends the key down firstChild, negative down
     * nextSibling, zero is a match; put, find and remove agree only if it is consistent.
     */
    public abstract int compare(String a, String b);

    /**
     * Restores equal black counts after deleteNode removed a black node. node is the child that
     * took its place and may be null, which counts as black, so parent is passed separately. Each
     * pass either moves the shortfall up one level by turning the sibling red, or fixes it with
     * one or two rotations and then sets node to root to stop.
     */
    public final int fixDelete(TreeNode4 node, TreeNode4 parent) {
        while (node != this.root) {
            if (node != null && node.order != 1) {
                break;
            }
            // With node null this test still picks the right side, because deleteNode has just
            // stored null in the slot it vacated, and under a black removed node the sibling slot
            // is not null.
            if (node == parent.nextSibling) {
                TreeNode4 sibling = parent.firstChild;
                // A red sibling is recolored and rotated up so the new sibling is black, which
                // reduces this to one of the cases below.
                if (sibling.order == -1) {
                    sibling.order = 1;
                    parent.order = -1;
                    this.rotateRight(parent);
                    sibling = parent.firstChild;
                }
                TreeNode4 sibRight = sibling.nextSibling;
                if (sibRight == null || sibRight.order == 1) {
                    TreeNode4 sibLeft = sibling.firstChild;
                    // With both of the sibling's children black, turning the sibling red evens the
                    // two sides and the shortfall moves up to parent.
                    if (sibLeft == null || sibLeft.order == 1) {
                        sibling.order = -1;
                        node = parent;
                        parent = node.parent;
                        continue;
                    }
                }
                TreeNode4 sibLeft = sibling.firstChild;
                // A black far child means the near child is red; rotating at the sibling moves
                // that red child into the sibling's place so the final case applies.
                if (sibLeft == null || sibLeft.order == 1) {
                    sibling.nextSibling.order = 1;
                    sibling.order = -1;
                    this.rotateLeft(sibling);
                    sibling = parent.firstChild;
                }
                // Final case: the sibling takes parent's order, parent and the sibling's far child
                // turn black, and rotating at parent adds the missing black on node's side.
                sibling.order = parent.order;
                parent.order = 1;
                TreeNode4 sibLeft2 = sibling.firstChild;
                sibLeft2.order = 1;
                this.rotateRight(parent);
                node = this.root;
            } else {
                // Mirror of the branch above, with firstChild and nextSibling swapped.
                TreeNode4 sibling = parent.nextSibling;
                if (sibling.order == -1) {
                    sibling.order = 1;
                    parent.order = -1;
                    this.rotateLeft(parent);
                    sibling = parent.nextSibling;
                }
                TreeNode4 sibLeft = sibling.firstChild;
                if (sibLeft == null || sibLeft.order == 1) {
                    TreeNode4 sibRight = sibling.nextSibling;
                    if (sibRight == null || sibRight.order == 1) {
                        sibling.order = -1;
                        node = parent;
                        parent = node.parent;
                        continue;
                    }
                }
                TreeNode4 sibRight = sibling.nextSibling;
                if (sibRight == null || sibRight.order == 1) {
                    sibling.firstChild.order = 1;
                    sibling.order = -1;
                    this.rotateRight(sibling);
                    sibling = parent.nextSibling;
                }
                sibling.order = parent.order;
                parent.order = 1;
                TreeNode4 sibRight3 = sibling.nextSibling;
                sibRight3.order = 1;
                this.rotateLeft(parent);
                node = this.root;
            }
        }
        // The loop stops on a red node or the root; painting it black absorbs the extra black. A
        // null node is skipped.
        if (node != null) {
            node.order = 1;
        }
        return 0;
    }

    /**
     * Walks down from root by compare and returns the matching node, or null when the key is
     * absent or the tree is empty.
     */
    public final TreeNode4 find(String key) {
        TreeNode4 node = this.root;
        while (node != null) {
            int cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.firstChild;
            } else if (cmp < 0) {
                node = node.nextSibling;
            } else {
                break;
            }
        }
        return node;
    }

    /**
     * Returns the node with the least key, reached by following nextSibling from root, or null for
     * an empty tree.
     */
    public final TreeNode4 first() {
        TreeNode4 node = this.root;
        if (node == null) {
            return null;
        }
        while (node.nextSibling != null) {
            node = node.nextSibling;
        }
        return node;
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public final PlayerEntry get(String key) {
        TreeNode4 node = this.find(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    /**
     * Rebalances after put links a new node with order -1, looping while its parent is red. A red
     * uncle is handled by recoloring and moving up two levels; a black or missing uncle by at most
     * two rotations, after which the parent is black and the next pass stops.
     */
    public final int fixInsert(TreeNode4 node) {
        while (true) {
            TreeNode4 parent = node.parent;
            if (parent == null || parent.order != -1) {
                break;
            }
            TreeNode4 gp = parent.parent;
            // A red parent with no parent is the root; the loop stops and the last line turns it
            // black.
            if (gp == null) {
                break;
            }
            if (parent == gp.nextSibling) {
                TreeNode4 uncle = gp.firstChild;
                if (uncle == null || uncle.order != -1) {
                    // When node sits on the inner side, rotating at its parent turns this into the
                    // outer case, with the old parent now acting as node.
                    if (node == node.parent.firstChild) {
                        TreeNode4 p = node.parent;
                        this.rotateRight(p);
                        node = p;
                    }
                    node.parent.order = 1;
                    TreeNode4 gpp = node.parent.parent;
                    gpp.order = -1;
                    this.rotateLeft(gpp);
                    continue;
                }
                // Red uncle: parent and uncle turn black and the grandparent red, and checking
                // restarts from the grandparent because its own parent may be red.
                parent.order = 1;
                uncle.order = 1;
                node = gp;
                node.order = -1;
                continue;
            }
            // parent is on gp's firstChild side here; the same steps follow, mirrored.
            TreeNode4 uncle = gp.nextSibling;
            if (uncle == null || uncle.order != -1) {
                if (node == node.parent.nextSibling) {
                    TreeNode4 p = node.parent;
                    this.rotateLeft(p);
                    node = p;
                }
                node.parent.order = 1;
                TreeNode4 gpp = node.parent.parent;
                gpp.order = -1;
                this.rotateRight(gpp);
                continue;
            }
            parent.order = 1;
            uncle.order = 1;
            node = gp;
            node.order = -1;
        }
        // Recoloring can leave the root red; making it black adds one black to every path, so all
        // paths stay equal.
        this.root.order = 1;
        return 0;
    }

    /**
     * Lifts node's nextSibling child into node's place and hangs node under it as firstChild; that
     * child's old firstChild subtree moves to node's nextSibling, which keeps the key order.
     * Updates root when node was the root. node must have a nextSibling.
     */
    public final int rotateLeft(TreeNode4 node) {
        TreeNode4 right = node.nextSibling;
        TreeNode4 rightLeft = right.firstChild;
        node.nextSibling = rightLeft;
        if (rightLeft != null) {
            rightLeft.parent = node;
        }
        right.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.firstChild) {
                node.parent.firstChild = right;
            } else {
                node.parent.nextSibling = right;
            }
        } else {
            this.root = right;
        }
        right.firstChild = node;
        node.parent = right;
        return 0;
    }

    /**
     * Mirror of rotateLeft: lifts node's firstChild and moves that child's nextSibling subtree to
     * node's firstChild. node must have a firstChild.
     */
    public final int rotateRight(TreeNode4 node) {
        TreeNode4 left = node.firstChild;
        TreeNode4 leftRight = left.nextSibling;
        node.firstChild = leftRight;
        if (leftRight != null) {
            leftRight.parent = node;
        }
        left.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.nextSibling) {
                node.parent.nextSibling = left;
            } else {
                node.parent.firstChild = left;
            }
        } else {
            this.root = left;
        }
        left.nextSibling = node;
        node.parent = left;
        return 0;
    }

    /**
     * Unlinks node. With two children, node takes the key and value of the firstChild-most node
     * under its nextSibling, the nearest key below its own, and that node is unlinked instead, so
     * the node really removed has at most one child, which takes its place.
     */
    public final int deleteNode(TreeNode4 node) {
        TreeNode4 replacement = node.nextSibling;
        TreeNode4 replacement2;
        if (replacement == null) {
            replacement2 = node.firstChild;
        } else if (node.firstChild != null) {
            while (replacement.firstChild != null) {
                replacement = replacement.firstChild;
            }
            replacement2 = replacement.nextSibling;
            node.key = replacement.key;
            node.value = replacement.value;
            node = replacement;
        } else {
            replacement2 = replacement;
        }
        TreeNode4 parent = node.parent;
        // replacement2 is null when the removed node had no children.
        if (replacement2 != null) {
            replacement2.parent = parent;
        }
        if (parent == null) {
            this.root = replacement2;
            return 0;
        }
        if (node == parent.nextSibling) {
            parent.nextSibling = replacement2;
        } else {
            parent.firstChild = replacement2;
        }
        // Removing a red node leaves black counts unchanged, so only a black one needs fixDelete.
        if (node.order == 1) {
            this.fixDelete(replacement2, parent);
        }
        return 0;
    }

    /**
     * Returns 1 when a node was removed and 0 when the key was absent.
     */
    public final int remove(String key) {
        TreeNode4 node = this.find(key);
        if (node == null) {
            return 0;
        }
        this.deleteNode(node);
        return 1;
    }

    /**
     * Returns false after replacing the value of an existing key and true after adding a node. cmp
     * keeps the last comparison, so the new node goes on the side where the search ended.
     */
    public final boolean put(String key, PlayerEntry value) {
        TreeNode4 node = this.root;
        TreeNode4 parent = null;
        int cmp = 0;
        while (node != null) {
            cmp = this.compare(key, node.key);
            if (cmp > 0) {
                parent = node;
                node = node.firstChild;
            } else if (cmp < 0) {
                parent = node;
                node = node.nextSibling;
            } else {
                node.value = value;
                return false;
            }
        }
        TreeNode4 newNode = new TreeNode4();
        // New nodes start with order -1, the red role, so black counts along paths stay equal and
        // only a red parent needs fixing.
        newNode.init(key, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) {
                parent.firstChild = newNode;
            } else {
                parent.nextSibling = newNode;
            }
            this.fixInsert(newNode);
        } else {
            this.root = newNode;
        }
        return true;
    }

    /**
     * Returns a new TreeSnapshot built from this tree by its init.
     */
    public final TreeSnapshot snapshot() {
        TreeSnapshot snapshot = new TreeSnapshot();
        snapshot.init(this);
        return snapshot;
    }

    TreeNode4 root;

    RedBlackTree10() {
        this.root = null;
    }
}
