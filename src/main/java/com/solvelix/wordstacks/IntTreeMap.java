/*
 * Red-black tree mapping int keys to int values, ordered by the subclass's compare(). insertNode()
 * walks down the same way findNode() does and overwrites the value on an equal key. Otherwise it
 * links a new red node, taken from the IntValueNodePool when that pool has one, and calls
 * fixAfterInsert(). That method recolors nodes, rotates with rotateLeft/rotateRight and sets the
 * root black. initPool() turns pooling on only when the static usePool flag is set.
 */
package com.solvelix.wordstacks;

abstract class IntTreeMap {
    static boolean usePool;
    IntValueNode root;
    IntValueNodePool pool;
    int size;

    /**
     * Negative, zero or positive as key sorts before, equal to or after nodeKey; findNode and
     * insertNode branch only on this sign.
     */
    public abstract int compare(int key, int nodeKey);

    public final IntValueNode findNode(int key) {
        IntValueNode current = this.root;

        while (current != null) {
            final int cmp = this.compare(key, current.key);

            if (cmp > 0) {
                current = current.right;
            } else {
                if (cmp >= 0) {
                    break;
                }

                current = current.left;
            }
        }

        return current;
    }

    /**
     * A missing key yields 0, so a stored 0 can't be told apart from absence here; findNode()
     * returning null can.
     */
    public final int getValue(int key) {
        final IntValueNode node = this.findNode(key);
        if (node != null) {
            return node.value;
        }

        return 0;
    }

    // red-black rebalance after insertion (-1 = red, 1 = black)
    public final int fixAfterInsert(IntValueNode node) {
        // Loops while the node and its parent are both red. In the red-uncle cases it recolors and
        // moves up to the grandparent. The other cases rotate once or twice so a black node tops
        // the subtree, and the next pass exits.
        while (true) {
            final IntValueNode parent = node.parent;

            if (parent == null || parent.color != -1) {
                break;
            }

            final IntValueNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            if (parent == grandparent.left) {
                final IntValueNode uncle = grandparent.right;

                if (uncle != null && uncle.color == -1) {
                    parent.color = 1;
                    uncle.color = 1;
                    // uncle.parent is the grandparent; it turns red and becomes the node checked
                    // on the next pass.
                    node = uncle.parent;
                    node.color = -1;
                } else {
                    IntValueNode gp2 = node.parent;

                    // Inner child case: rotating at the parent first turns it into the
                    // straight-line case below, with node now the former parent.
                    if (node == gp2.right) {
                        this.rotateLeft(gp2);
                        node = gp2;
                    }

                    gp2 = node.parent;
                    gp2.color = 1;
                    gp2 = gp2.parent;
                    gp2.color = -1;
                    this.rotateRight(gp2);
                }
            } else if (grandparent.left == null || grandparent.left.color != -1) {
                IntValueNode gp2 = node.parent;

                if (node == gp2.left) {
                    this.rotateRight(gp2);
                    node = gp2;
                }

                gp2 = node.parent;
                gp2.color = 1;
                gp2 = gp2.parent;
                gp2.color = -1;
                this.rotateLeft(gp2);
            } else {
                grandparent.left.color = 1;
                parent.color = 1;
                node = grandparent.left.parent;
                node.color = -1;
            }
        }

        // Recoloring can turn the root red; forcing it black restores the root rule.
        this.root.color = 1;
        return 0;
    }

    /**
     * Precondition: pivot.right is non-null. It takes pivot's place under pivot's parent, or as
     * root. Pivot becomes its left child and receives its old left subtree as pivot.right.
     */
    public final int rotateLeft(IntValueNode pivot) {
        final IntValueNode nd = pivot.right;
        pivot.right = nd.left;
        if (nd.left != null) {
            nd.left.parent = pivot;
        }

        nd.parent = pivot.parent;
        if (pivot.parent != null) {
            if (pivot == pivot.parent.left) {
                pivot.parent.left = nd;
            } else {
                pivot.parent.right = nd;
            }
        } else {
            this.root = nd;
        }

        nd.left = pivot;
        pivot.parent = nd;
        return 0;
    }

    public final int rotateRight(IntValueNode pivot) {
        final IntValueNode nd = pivot.left;
        pivot.left = nd.right;
        if (nd.right != null) {
            nd.right.parent = pivot;
        }

        nd.parent = pivot.parent;
        if (pivot.parent != null) {
            if (pivot == pivot.parent.right) {
                pivot.parent.right = nd;
            } else {
                pivot.parent.left = nd;
            }
        } else {
            this.root = nd;
        }

        nd.right = pivot;
        pivot.parent = nd;
        return 0;
    }

    /**
     * Returns null when the key already exists, in which case only the value changes and size
     * stays the same; otherwise it returns the new node.
     */
    public final IntValueNode insertNode(int key, int value) {
        IntValueNode node = this.root;
        IntValueNode parent = null;
        int cmp = 0;

        while (node != null) {
            parent = node;
            cmp = this.compare(key, node.key);

            if (cmp > 0) {
                node = node.right;
                continue;
            }

            if (cmp >= 0) {
                node.value = value;
                return null;
            }

            node = node.left;
        }

        IntValueNode fresh;

        if (this.pool != null && this.pool.size() > 0) {
            fresh = this.pool.pop();
            fresh.reset(key, value, -1, parent);
        } else {
            fresh = new IntValueNode();
            fresh.init(key, value, -1, parent);
        }

        ++this.size;

        if (parent != null) {
            // cmp still holds the last comparison made on the way down, which decides the side of
            // parent the new node goes on.
            if (cmp > 0) {
                parent.right = fresh;
            } else {
                parent.left = fresh;
            }

            this.fixAfterInsert(fresh);
        } else {
            this.root = fresh;
        }

        return fresh;
    }

    public final IntTreeMap initPool() {
        if (IntTreeMap.usePool) {
            setPooling(true);
        }

        return this;
    }

    public final int setPooling(boolean enable) {
        if (this.pool != null) {
            if (enable) {
                return 0;
            }
            this.pool = null;
        } else {
            if (!enable) {
                return 0;
            }

            this.pool = new IntValueNodePool();
            this.pool.asSelf();
        }

        return 0;
    }
}
