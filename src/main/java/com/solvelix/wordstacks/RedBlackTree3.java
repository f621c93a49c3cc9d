/*
 * Keeps int keys with String values in a red-black tree ordered by the subclass's compare, where
 * priority -1 marks a red node and 1 a black one. Searches and inserts go left when compare(key,
 * node key) is positive, so the rightmost node is the one the comparator ranks lowest. add and put
 * link a new red node at a null child and then call rebalanceAfterInsert. remove unlinks through
 * deleteNode, which calls rebalanceAfterDelete when a black node leaves. Both fix-ups restructure
 * the tree only through rotateLeft and rotateRight, which also update root.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree3 {

    /**
     * node is the child that replaced the removed black node and may be null, so nodeParent is
     * passed separately, and a null node counts as black. Each pass either moves the missing black
     * one level up or resolves it with rotations.
     */
    public final int rebalanceAfterDelete(IntTreeNode2 node, IntTreeNode2 nodeParent) {
        IntTreeNode2 sibling;

        // Start fixing at nodeParent until we hit the root or find a red node.
        while (node != root && (node == null || node.priority == 1)) {
            if (node == nodeParent.left) {
                sibling = nodeParent.right;
                if (sibling.priority == -1) {
                    // Case 1: Sibling is red.
                    // Recolor sibling and nodeParent to swap their colors, and then rotate left on nodeParent.
                    sibling.priority = 1;
                    nodeParent.priority = -1;
                    rotateLeft(nodeParent);
                    // The rotation put a new node under nodeParent.right, so sibling is read
                    // again.
                    sibling = nodeParent.right;
                }

                if ((sibling.left == null || sibling.left.priority == 1) &&
                        (sibling.right == null || sibling.right.priority == 1)) {
                    // Case 2: Both sibling's children are black.
                    // Recolor sibling, and move to next level.
                    sibling.priority = -1;
                    // Recoloring the sibling leaves nodeParent short one black. If nodeParent is
                    // red, the loop exits and the final step paints it black.
                    node = nodeParent;
                    nodeParent = nodeParent.parent;
                } else {
                    if (sibling.right == null || sibling.right.priority == 1) {
                        // Case 3: Right child is black.
                        // Recolor left child and sibling, and then rotate right on sibling.
                        sibling.left.priority = 1;
                        sibling.priority = -1;
                        rotateRight(sibling);
                        sibling = nodeParent.right;
                    }

                    // Case 4: Right child is red.
                    // Swap nodeParent and sibling colors, recolor black right child, and rotate left on nodeParent.
                    sibling.priority = nodeParent.priority;
                    nodeParent.priority = 1;
                    sibling.right.priority = 1;
                    rotateLeft(nodeParent);

                    // We should be done now.
                    node = root;
                }
            } else {
                // Symetrical.
                sibling = nodeParent.left;
                if (sibling.priority == -1) {
                    // Case 1.
                    sibling.priority = 1;
                    nodeParent.priority = -1;
                    rotateRight(nodeParent);
                    sibling = nodeParent.left;
                }
                if ((sibling.right == null || sibling.right.priority == 1) &&
                        (sibling.left == null || sibling.left.priority == 1)) {
                    // Case 2.
                    sibling.priority = -1;
                    node = nodeParent;
                    nodeParent = nodeParent.parent;
                } else {
                    if (sibling.left == null || sibling.left.priority == 1) {
                        // Case 3.
                        sibling.right.priority = 1;
                        sibling.priority = -1;
                        rotateLeft(sibling);
                        sibling = nodeParent.left;
                    }

                    // Case 4.
                    sibling.priority = nodeParent.priority;
                    nodeParent.priority = 1;
                    sibling.left.priority = 1;
                    rotateRight(nodeParent);

                    // We should be done now.
                    node = root;
                }
            }
        }

        // A red node reaching this point absorbs the extra black; a null node needs nothing.
        if (node != null)
            node.priority = 1;

        return 0;
    }


    /**
     * A negative compare moves right, a positive one moves left, and zero returns the node. With
     * key-minus-node-key, looking up 7 at a node holding 4 gives 3, so the search moves left.
     * Returns null on an empty tree or a missing key.
     */
    public final IntTreeNode2 findNode(int key) {
        IntTreeNode2 t = root;
        // Traverse tree to find the key
        while (t != null) {
            int cmp = compare(key, t.key);
            if (cmp < 0)
                t = t.right;
            else if (cmp > 0)
                t = t.left;
            else {
                return t;
            }
        }
        return null;
    }

    /**
     * Only new keys are inserted; an existing key is left unchanged and the method returns false.
     * cmp keeps the last comparison, which picks the side the new node hangs on.
     */
    public final boolean add(int key, String value) {
        int cmp = 0;
        IntTreeNode2 parent = null;

        // Traverse tree to find insertion point
        IntTreeNode2 t = root;
        while (t != null) {
            parent = t;
            cmp = compare(key, t.key);
            if (cmp > 0) {
                t = t.left;
            }
            else if (cmp < 0) {
                t = t.right;
            }
            else {
                return false;
            }
        }

        // A new entry is needed.
        IntTreeNode2 node = new IntTreeNode2();
        // New nodes start red so black heights stay equal; only a red child under a red parent can
        // then need fixing.
        node.init(key, value,-1, parent);

        if (parent != null) {
            if (cmp > 0) {
                parent.left = node;
            }
            else {
                parent.right = node;
            }
            rebalanceAfterInsert(node);
        }
        else {
            root = node;
        }

        return true;
    }

    /**
     * Follows right links to the end, or returns null when the tree is empty.
     */
    public final IntTreeNode2 lastNode() {
        if (this.root == null)
            return null;
        else {
            IntTreeNode2 tmp = this.root;
            while (tmp.right != null)
                tmp = tmp.right;
            return tmp;
        }
    }

    /**
     * Hands the rightmost node to a new TaskQueue as its head; an empty tree gives a null head.
     */
    public final TaskQueue iterator() {
        TaskQueue items = new TaskQueue();
        IntTreeNode2 tmp = lastNode();
        items.setHead(tmp);
        return items;
    }

    /**
     * A missing key gives "", the same as a stored empty value. Use has to tell them
     * apart.
     */
    public final String getString(int key) {
        IntTreeNode2 node = findNode(key);
        if (node != null) {
            return node.value;
        }
        else
            return "";
    }

    /**
     * From here on, node means the node actually unlinked, which has at most one child. realNode
     * is that child, possibly null, and it moves up into the unlinked node's place.
     */
    public final int deleteNode(IntTreeNode2 node) {
        // Find real node for deletion (node with only one child).
        IntTreeNode2 realNode;
        if (node.right == null) {
            realNode = node.left;
        } else {
            if (node.left == null) {
                realNode = node.right;
            } else {
                // This is the hard part: handle the 2-child case.
                // Convert to 1-child case by finding the successor, copying the
                // successor's contents to node, and deleting the successor instead.
                realNode = node.right;
                // The leftmost node of the right subtree has no left child and is node's in-order
                // neighbour. Copying its key and value into node keeps the order, and that
                // neighbour is the node unlinked instead.
                while (realNode.left != null)
                    realNode = realNode.left;
                IntTreeNode2 successor = realNode;
                realNode = realNode.right; // this is the 1-child case.
                node.key = successor.key;
                node.value = successor.value;
                node = successor;
            }
        }

        // Relink child to its grandparent, and peel out node
        IntTreeNode2 nodeParent = node.parent;
        if (realNode != null)
            realNode.parent = nodeParent;

        // With no parent, the child simply becomes root and no recoloring runs.
        if (nodeParent == null) {
            // Root
            root = realNode;
        } else {
            if (node == nodeParent.right) {
                nodeParent.right = realNode;
            } else {
                nodeParent.left = realNode;
            }

            // Now rebalance/recolor, if delete fixup is needed.
            if (node.priority == 1)
                rebalanceAfterDelete(realNode, nodeParent);
        }
        return 0;
    }

    /**
     * Returns 1 when a node was removed and 0 when the key was absent.
     */
    public final int remove(int key) {
        IntTreeNode2 node = findNode(key);
        if (node == null) return 0;
        else {
            deleteNode(node);
            return 1;
        }
    }

    /**
     * Returns the same count as size.
     */
    public final int getRootValue() {
        if (root != null) return root.countSubtree(0);
        return 0;
    }

    /**
     * Runs while node and its parent are both red. A red uncle turns parent and uncle black and
     * the grandparent red, then the check repeats from the grandparent. A black or missing uncle
     * first rotates an inner child to the outer side. It then swaps colours and rotates the
     * grandparent, leaving a black parent on top.
     */
    public final int rebalanceAfterInsert(IntTreeNode2 node) {
        IntTreeNode2 parent;
        IntTreeNode2 grandParent;
        IntTreeNode2 uncle;

        while (true) {
            parent = node.parent;
            if (parent == null || parent.priority != -1) break;
            grandParent = parent.parent;
            // A red parent with no grandparent is the root, which the line after the loop turns
            // black.
            if (grandParent == null) break;
            if (parent == grandParent.right) {
                uncle = grandParent.left;
                if (uncle != null && uncle.priority == -1) {
                    parent.priority = 1;
                    uncle.priority = 1;
                    node = grandParent;
                    node.priority = -1;
                } else {
                    if (node == parent.left) {
                        rotateRight(parent);
                        // After the inner rotation the old parent is the lower node, so the two
                        // roles swap before the outer rotation.
                        node = parent;
                        parent = node.parent;
                    }

                    parent.priority = 1;
                    grandParent.priority = -1;
                    rotateLeft(grandParent);
                }
            } else {
                uncle = grandParent.right;
                if (uncle != null && uncle.priority == -1) {
                    parent.priority = 1;
                    uncle.priority = 1;
                    node = grandParent;
                    node.priority = -1;
                } else {
                    if (node == parent.right) {
                        rotateLeft(parent);
                        node = parent;
                        parent = node.parent;
                    }

                    parent.priority = 1;
                    grandParent.priority = -1;
                    rotateRight(grandParent);
                }
            }
        }
        root.priority = 1;

        return 0;
    }



    /**
     * Defines the ordering: a positive result sends a key left, a negative one right, and zero
     * means the keys are equal.
     */
    abstract public int compare(int firstKey, int secondKey);

    /**
     * target.left must exist; that child takes target's place and target becomes its right child.
     * The child's old right subtree becomes target's left, and the parent links and root are
     * updated. For example, B with left child A and A's right subtree X becomes A over B, with X
     * as B's left.
     */
    public final int rotateRight(IntTreeNode2 target) {
        IntTreeNode2 next = target.left;
        target.left = next.right;
        if (next.right != null)
            next.right.parent = target;

        next.parent = target.parent;
        if(target.parent != null) {
            if(target == target.parent.right)
                target.parent.right = next;
            else
                target.parent.left = next;
        }
        else
            root = next;

        next.right = target;
        target.parent = next;

        return 0;
    }

    /**
     * Mirror of rotateRight: target's right child, which must exist, takes target's place, and its
     * old left subtree becomes target's right.
     */
    public final int rotateLeft(IntTreeNode2 target) {
        IntTreeNode2 next = target.right;
        target.right = next.left;
        if (next.left != null)
            next.left.parent = target;

        next.parent = target.parent;
        if(target.parent != null) {
            if(target == target.parent.left)
                target.parent.left = next;
            else
                target.parent.right = next;
        }
        else
            root = next;

        next.left = target;
        target.parent = next;

        return 0;
    }

    IntTreeNode2 root = null;

    public final boolean has(int needle) {
        return findNode(needle) != null;
    }

    /**
     * Like add, but an existing key receives the new value and the method still returns false, so
     * true only means a node was created.
     */
    public final boolean put(int key, String value) {
        IntTreeNode2 t = root;

        // Traverse tree to find insertion point
        int cmp = 0;
        IntTreeNode2 parent = null;
        while (t != null) {
            parent = t;
            cmp = compare(key, t.key);
            if (cmp > 0) {
                t = t.left;
            }
            else if (cmp < 0) {
                t = t.right;
            }
            else {
                t.value = value;
                return false;
            }
        }

        // Neither key was found in the tree; create new node.
        IntTreeNode2 node = new IntTreeNode2();
        node.init(key, value, -1, parent);

        if (parent != null) {
            if (cmp > 0) {
                parent.left = node;
            }
            else {
                parent.right = node;
            }
            rebalanceAfterInsert(node);
        }
        else {
            root = node;
        }

        return true;
    }

    public final RedBlackTree3 getSelf() { return this; }

    /**
     * Delegates to countSubtree(0) on root; an empty tree gives 0.
     */
    public final int size() {
        if (root == null)
            return 0;
        return root.countSubtree(0);
    }

    /**
     * Drops the root reference, which leaves every node unreachable from this tree without
     * modifying any of them.
     */
    public final int clear() {
        root = null;
        return 0;
    }
}
