/*
 * Maps string keys to Texture values in a red-black tree whose ordering comes entirely from the
 * subclass's compare. put walks down from the root to a free leaf position and attaches a new red
 * node. Unless that node became the root, put then calls fixAfterInsert, which recolors and
 * rotates through rotateLeft and rotateRight until no red node has a red parent. get and findNode
 * follow the same comparisons down, and iterator starts a NodeStack2 at the smallest key, found by
 * firstNode.
 */
package com.solvelix.wordstacks;

// Red-black tree keyed by strings; a color of -1 marks a red node, 1 a black one.
abstract class SortedTree3 {
    /**
     * Null for an empty tree; rotations replace it when they move the current root.
     */
    Node2 root = null;

    /**
     * Must be consistent: positive when a sorts after b, negative when it sorts before, and zero
     * for equal keys, which put rejects and findNode matches.
     */
    public abstract int compare(String a, String b);

    // Returns false when the key is already present.
    public final boolean put(String key, Texture value) {
        // A duplicate key leaves the stored value unchanged.
        int cmp = 0;
        Node2 parent = null;
        Node2 current = this.root;

        while (current != null) {
            cmp = compare(key, current.key);
            // cmp keeps the last comparison, which decides below whether the new node hangs right
            // or left of parent.
            if (cmp > 0) {
                parent = current;
                current = current.right;
            } else {
                if (cmp < 0) {
                    parent = current;
                    current = current.left;
                } else {
                    return false;
                }
            }
        }

        Node2 node = new Node2();
        node.init(key, value, -1, parent);

        if (parent != null) {
            if (cmp > 0) {
                parent.right = node;
            } else {
                parent.left = node;
            }
            fixAfterInsert(node);
        } else {
            this.root = node;
        }

        return true;
    }

    public final Node2 findNode(String key) {
        Node2 current = this.root;
        int cmp = 0;

        while (current != null) {
            cmp = compare(key, current.key);
            if (cmp > 0) {
                current = current.right;
            } else {
                if (cmp >= 0) {
                    return current;
                }
                current = current.left;
            }
        }

        return null;
    }

    /**
     * Leftmost node, which holds the smallest key; null for an empty tree.
     */
    public final Node2 firstNode() {
        Node2 current = this.root;
        if (current == null) {
            return null;
        }

        Node2 next;
        while ((next = current.left) != null) {
            current = next;
        }

        return current;
    }

    public final Texture get(String key) {
        Node2 node = findNode(key);
        return node != null ? node.value : null;
    }

    public final int fixAfterInsert(Node2 node) {
        while (true) {
            Node2 parent = node.parent;
            // The loop ends once the node's parent is black or missing. A missing grandparent
            // means the parent is the root, which is turned black at the end.
            if (parent == null || parent.color != -1) {
                break;
            }

            Node2 parentParent = parent.parent;
            if (parentParent == null) {
                break;
            }

            if (parent == parentParent.left) {
                Node2 rightUncle = parentParent.right;
                // Red uncle: parent and uncle turn black, the grandparent turns red, and the check
                // moves up two levels to the grandparent.
                if (rightUncle != null && rightUncle.color == -1) {
                    parent.color = 1;
                    rightUncle.color = 1;
                    parentParent = rightUncle.parent;
                    parentParent.color = -1;
                    node = parentParent;
                } else {
                    Node2 parentNode = node.parent;
                    // Black or missing uncle: an inner child is first rotated to the outside, so
                    // one rotation at the grandparent restores balance.
                    if (node == parentNode.right) {
                        rotateLeft(parentNode);
                        node = parentNode;
                    }

                    // The parent turns black and the grandparent red, and rotating the grandparent
                    // right lifts the parent into its place, which ends the loop.
                    parentNode = node.parent;
                    parentNode.color = 1;
                    parentParent = parentNode.parent;
                    parentParent.color = -1;
                    Node2 rotationNode = parentParent;
                    rotateRight(rotationNode);
                }
            } else {
                // Mirror of the branch above, for a parent that is a right child. Example, with
                // compare ordering a before b before c and inserting a, b, c: c's parent b is red
                // with no left uncle, so b turns black, a turns red, and rotateLeft(a) makes b the
                // root over a and c.
                Node2 leftUncle = parentParent.left;
                if (leftUncle != null && leftUncle.color == -1) {
                    parent.color = 1;
                    leftUncle.color = 1;
                    node = parentParent;
                    node.color = -1;
                } else {
                    Node2 parentNode = node.parent;
                    if (node == parentNode.left) {
                        rotateRight(parentNode);
                        node = parentNode;
                    }

                    parentNode = node.parent;
                    parentNode.color = 1;
                    parentParent = parentNode.parent;
                    parentParent.color = -1;
                    Node2 rotationNode = parentParent;
                    rotateLeft(rotationNode);
                }
            }
        }

        // The root always ends black.
        this.root.color = 1;
        return 0;
    }

    public final NodeStack2 iterator() {
        NodeStack2 stack = new NodeStack2();
        stack.push(this.firstNode());
        return stack;
    }

    /**
     * Lifts node's right child into node's place: that child's left subtree becomes node's right
     * subtree, and node becomes its left child. The root is updated when node was the root, and
     * node.right must be non-null.
     */
    public final int rotateLeft(Node2 node) {
        Node2 right = node.right;
        Node2 rightLeft = right.left;
        node.right = rightLeft;

        if (rightLeft != null) {
            rightLeft.parent = node;
        }

        right.parent = node.parent;
        Node2 parent = node.parent;
        if (parent != null) {
            if (node == parent.left) {
                parent.left = right;
            } else {
                parent.right = right;
            }
        } else {
            this.root = right;
        }

        right.left = node;
        node.parent = right;
        return 0;
    }

    /**
     * Mirror of rotateLeft: node.left rises and node becomes its right child.
     */
    public final int rotateRight(Node2 node) {
        Node2 left = node.left;
        Node2 leftRight = left.right;
        node.left = leftRight;

        if (leftRight != null) {
            leftRight.parent = node;
        }

        left.parent = node.parent;
        Node2 parent = node.parent;
        if (parent != null) {
            if (node == parent.right) {
                parent.right = left;
            } else {
                parent.left = left;
            }
        } else {
            this.root = left;
        }

        left.right = node;
        node.parent = left;
        return 0;
    }

    public final SortedTree3 getSelf() {
        return this;
    }

}
