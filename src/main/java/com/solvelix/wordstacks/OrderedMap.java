package com.solvelix.wordstacks;

/**
 * Text lines by template (TextLineStore's index of one token count). Red-black tree ordered by compare: greater templates go right. Color 1 is black
 * and -1 is red.
 */
abstract class OrderedMap {
    TextLineNode root = null;
    int size = 0;

    public final OrderedMap init() {
        return this;
    }

    public abstract int compare(Template first, Template second);


    /**
     * Returns null when the key is absent. Greater keys go right.
     */
    public final TextLineNode findNode(Template key) {
        TextLineNode node = this.root;
        while (node != null) {
            int result = this.compare(node.key, key);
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

    public final TextLine get(Template key) {
        TextLineNode node = this.findNode(key);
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
    public final int fixAfterInsertion(TextLineNode node) {
        while (true) {
            TextLineNode parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }

            TextLineNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            TextLineNode rightUncle = grandparent.right;
            if (parent == rightUncle) {
                TextLineNode uncle = grandparent.left;
                if (uncle == null || uncle.color != -1) {
                    TextLineNode currentParent = node.parent;
                    if (node == currentParent.left) {
                        this.rotateLeft(currentParent);
                        node = currentParent;
                    }

                    TextLineNode newParent = node.parent;
                    newParent.color = 1;
                    TextLineNode newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                parent.color = 1;
                uncle.color = 1;
                // node becomes the grandparent, which is painted red below.
                node = uncle.parent;
            } else {
                if (rightUncle == null || rightUncle.color != -1) {
                    TextLineNode currentParent = node.parent;
                    if (node == currentParent.right) {
                        this.rotateRight(currentParent);
                        node = currentParent;
                    }

                    TextLineNode newParent = node.parent;
                    newParent.color = 1;
                    TextLineNode newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateLeft(newGrandparent);
                    continue;
                }

                parent.color = 1;
                rightUncle.color = 1;
                node = rightUncle.parent;
            }

            node.color = -1;
        }

        // The root is always left black.
        this.root.color = 1;
        return 0;
    }

    /**
     * Lifts node's left child into node's place, and node becomes that child's right child.
     */
    public final int rotateLeft(TextLineNode node) {
        TextLineNode pivot = node.left;
        TextLineNode inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        TextLineNode parent = node.parent;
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
    public final int rotateRight(TextLineNode node) {
        TextLineNode pivot = node.right;
        TextLineNode inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        TextLineNode parent = node.parent;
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
    public final TextLineNode put(Template key, TextLine value) {
        TextLineNode node = this.root;
        int result = 0;
        TextLineNode parent = null;
        TextLineNode next;
        // Descends the same way as find and keeps the last comparison, so the new entry goes on
        // the matching side of parent.
        for (; node != null; node = next) {
            result = this.compare(node.key, key);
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
        TextLineNode entry = new TextLineNode();
        entry.set(key, value, -1, parent);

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
     * Drops every entry.
     */
    public final int clear() {
        this.root = null;
        this.size = 0;
        return 0;
    }

    /**
     * The node of the least template, or null when empty.
     */
    public final TextLineNode firstNode() {
        TextLineNode node = this.root;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
        }
        return node;
    }

    public final OrderedMapValues values() {
        return new OrderedMapValues().setSource(this);
    }
}
