package com.solvelix.wordstacks;

/**
 * Red-black tree of a level set's levels by name, ordered by compareKeys. Keys that compare
 * greater go left, so the rightmost node holds the least key. The node's count field is its
 * color: 1 is black and -1 is red.
 */
abstract class SortedStringIndexBase {
    NamedDataNode root = null;
    int size = 0;

    public final SortedStringIndexBase self() {
        return this;
    }

    public abstract int compareKeys(String first, String second);

    /**
     * Drops every node.
     */
    public final int clearAll() {
        this.root = null;
        this.size = 0;
        return 0;
    }


    /**
     * Returns the cached size unless recount asks for a walk of the tree. An empty tree gives 0
     * either way.
     */
    public final int countAll(boolean recount) {
        NamedDataNode root = this.root;
        if (root == null) {
            return 0;
        }

        if (recount) {
            this.size = root.countTotal(0);
        }

        return this.size;
    }

    /**
     * Returns null when the key is absent. A positive comparison goes left and a negative one goes
     * right.
     */
    public final NamedDataNode findNode(String key) {
        NamedDataNode node = this.root;
        while (node != null) {
            int result = this.compareKeys(key, node.name);
            if (result > 0) {
                node = node.left;
                continue;
            }

            if (result >= 0) {
                break;
            }

            node = node.right;
        }

        return node;
    }

    /**
     * The rightmost entry, which is the least key under compare.
     */
    public final NamedDataNode first() {
        NamedDataNode node = this.root;
        if (node == null) {
            return null;
        }

        while (true) {
            NamedDataNode next = node.right;
            if (next == null) {
                return node;
            }

            node = next;
        }
    }

    public final Level get(String key) {
        NamedDataNode node = this.findNode(key);
        if (node != null) {
            return node.data;
        }

        return null;
    }

    /**
     * Takes a newly inserted red entry. With a red uncle, recolor and continue from the
     * grandparent. With a black uncle, straighten any zigzag with one rotation, then rotate the
     * grandparent; the parent is then black and the loop stops.
     */
    public final int fixAfterInsertion(NamedDataNode node) {
        while (true) {
            NamedDataNode parent = node.parent;
            if (parent == null || parent.count != -1) {
                break;
            }

            NamedDataNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            NamedDataNode rightUncle = grandparent.right;
            if (parent == rightUncle) {
                NamedDataNode uncle = grandparent.left;
                if (uncle == null || uncle.count != -1) {
                    NamedDataNode currentParent = node.parent;
                    if (node == currentParent.left) {
                        this.rotateLeft(currentParent);
                        node = currentParent;
                    }

                    NamedDataNode newParent = node.parent;
                    newParent.count = 1;
                    NamedDataNode newGrandparent = newParent.parent;
                    newGrandparent.count = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                parent.count = 1;
                uncle.count = 1;
                // node becomes the grandparent, which is painted red below.
                node = uncle.parent;
            } else {
                if (rightUncle == null || rightUncle.count != -1) {
                    NamedDataNode currentParent = node.parent;
                    if (node == currentParent.right) {
                        this.rotateRight(currentParent);
                        node = currentParent;
                    }

                    NamedDataNode newParent = node.parent;
                    newParent.count = 1;
                    NamedDataNode newGrandparent = newParent.parent;
                    newGrandparent.count = -1;
                    this.rotateLeft(newGrandparent);
                    continue;
                }

                parent.count = 1;
                rightUncle.count = 1;
                node = rightUncle.parent;
            }

            node.count = -1;
        }

        // The root is always left black.
        this.root.count = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    /**
     * Lifts node's left child into node's place, and node becomes that child's right child.
     */
    public final int rotateLeft(NamedDataNode node) {
        NamedDataNode pivot = node.left;
        NamedDataNode inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        NamedDataNode parent = node.parent;
        if (parent != null) {
            if (node == parent.right) {
                parent.right = pivot;
            } else {
                parent.left = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.right = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * Lifts node's right child into node's place, and node becomes that child's left child.
     */
    public final int rotateRight(NamedDataNode node) {
        NamedDataNode pivot = node.right;
        NamedDataNode inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        NamedDataNode parent = node.parent;
        if (parent != null) {
            if (node == parent.left) {
                parent.left = pivot;
            } else {
                parent.right = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.left = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * Inserts a key/value pair into the tree.
     * Returns the new entry, or null if an existing entry's value was replaced.
     */
    public final NamedDataNode put(String key, Level value) {
        NamedDataNode node = this.root;
        int result = 0;
        NamedDataNode parent = null;
        NamedDataNode next;
        // Descends the same way as find and keeps the last comparison, so the new entry goes on
        // the matching side of parent.
        for (; node != null; node = next) {
            result = this.compareKeys(key, node.name);
            if (result > 0) {
                next = node.left;
            } else {
                // An equal key replaces the value in place, and size does not change.
                if (result >= 0) {
                    node.data = value;
                    return null;
                }

                next = node.right;
            }

            parent = node;
        }

        // New entries start red.
        NamedDataNode entry = new NamedDataNode();
        entry.assign(key, value, -1, parent);

        ++this.size;
        if (parent != null) {
            if (result > 0) {
                parent.left = entry;
            } else {
                parent.right = entry;
            }

            this.fixAfterInsertion(entry);
        } else {
            this.root = entry;
        }

        return entry;
    }

    /**
     * Returns values from the least key onward, following successor. A limit of zero or less, or
     * one not below size, means all: with 5 entries, limit 3 gives 3 values and limit 0 gives 5.
     */
    public final Level[] toArray(int limit) {
        int index = 0;
        Level[] result = new Level[0];
        int count = this.countAll(false);
        if (limit <= 0 || count <= limit) {
            limit = count;
        }

        if (limit > 0) {
            result = (Level[]) Utils.resizeArray(result, limit, Level.class);
            NamedDataNode node = this.first();
            do {
                if (node == null) {
                    return result;
                }

                result[index] = node.data;
                node = node.predecessor();
            } while (++index < limit);
        }

        return result;
    }

    /**
     * A chain from the least key onward; each pop moves to the next greater key.
     */
    public final NamedDataNodeChain nodeChain() {
        return new NamedDataNodeChain().setHead(this.first());
    }
}
