package com.solvelix.wordstacks;

/**
 * A skeleton's queued slot attachments by slot name. Red-black tree ordered by compareKeys: greater keys go right. Color 1 is black
 * and -1 is red.
 */
abstract class SortedStringRingBase {
    WordNode root = null;
    int size = 0;

    public final SortedStringRingBase self() {
        return this;
    }

    public abstract int compareKeys(String first, String second);


    /**
     * Returns null when the key is absent. Greater keys go right.
     */
    public final WordNode findNode(String key) {
        WordNode node = this.root;
        while (node != null) {
            int result = this.compareKeys(node.text, key);
            if (result > 0) {
                node = node.leftChild;
                continue;
            }

            if (result >= 0) {
                break;
            }

            node = node.rightChild;
        }

        return node;
    }

    public final SpineSlotAttachment get(String key) {
        WordNode node = this.findNode(key);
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
    public final int fixAfterInsertion(WordNode node) {
        while (true) {
            WordNode parent = node.parent;
            if (parent == null || parent.weight != -1) {
                break;
            }

            WordNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            WordNode rightUncle = grandparent.rightChild;
            if (parent == rightUncle) {
                WordNode uncle = grandparent.leftChild;
                if (uncle == null || uncle.weight != -1) {
                    WordNode currentParent = node.parent;
                    if (node == currentParent.leftChild) {
                        this.rotateLeft(currentParent);
                        node = currentParent;
                    }

                    WordNode newParent = node.parent;
                    newParent.weight = 1;
                    WordNode newGrandparent = newParent.parent;
                    newGrandparent.weight = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                parent.weight = 1;
                uncle.weight = 1;
                // node becomes the grandparent, which is painted red below.
                node = uncle.parent;
            } else {
                if (rightUncle == null || rightUncle.weight != -1) {
                    WordNode currentParent = node.parent;
                    if (node == currentParent.rightChild) {
                        this.rotateRight(currentParent);
                        node = currentParent;
                    }

                    WordNode newParent = node.parent;
                    newParent.weight = 1;
                    WordNode newGrandparent = newParent.parent;
                    newGrandparent.weight = -1;
                    this.rotateLeft(newGrandparent);
                    continue;
                }

                parent.weight = 1;
                rightUncle.weight = 1;
                node = rightUncle.parent;
            }

            node.weight = -1;
        }

        // The root is always left black.
        this.root.weight = 1;
        return 0;
    }

    /**
     * Lifts node's left child into node's place, and node becomes that child's right child.
     */
    public final int rotateLeft(WordNode node) {
        WordNode pivot = node.leftChild;
        WordNode inner = pivot.rightChild;
        node.leftChild = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        WordNode parent = node.parent;
        if (parent != null) {
            if (node == parent.rightChild) {
                parent.rightChild = pivot;
            } else {
                parent.leftChild = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.rightChild = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * Lifts node's right child into node's place, and node becomes that child's left child.
     */
    public final int rotateRight(WordNode node) {
        WordNode pivot = node.rightChild;
        WordNode inner = pivot.leftChild;
        node.rightChild = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        WordNode parent = node.parent;
        if (parent != null) {
            if (node == parent.leftChild) {
                parent.leftChild = pivot;
            } else {
                parent.rightChild = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.leftChild = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * Inserts a key/value pair into the tree.
     * Returns the new entry, or null if an existing entry's value was replaced.
     */
    public final WordNode put(String key, SpineSlotAttachment value) {
        WordNode node = this.root;
        int result = 0;
        WordNode parent = null;
        WordNode next;
        // Descends the same way as find and keeps the last comparison, so the new entry goes on
        // the matching side of parent.
        for (; node != null; node = next) {
            result = this.compareKeys(node.text, key);
            if (result > 0) {
                next = node.leftChild;
            } else {
                // An equal key replaces the value in place, and size does not change.
                if (result >= 0) {
                    node.data = value;
                    return null;
                }

                next = node.rightChild;
            }

            parent = node;
        }

        // New entries start red.
        WordNode entry = new WordNode();
        entry.assign(key, value, -1, parent);

        ++this.size;
        if (parent != null) {
            if (result > 0) {
                parent.leftChild = entry;
            } else {
                parent.rightChild = entry;
            }

            this.fixAfterInsertion(entry);
        } else {
            this.root = entry;
        }

        return entry;
    }

    /**
     * The value is read first because deleteNode may overwrite this entry's key and value with
     * another entry's.
     */
    public final SpineSlotAttachment remove(String key) {
        WordNode node = this.findNode(key);
        if (node == null) {
            return null;
        }

        SpineSlotAttachment value = node.getData();
        this.deleteNode(node);
        return value;
    }

    /**
     * An entry with two children takes the key and value of the leftmost entry of its right
     * subtree. That entry has no left child and is removed in its place, so the object passed in
     * can stay in the tree holding different data.
     */
    public final int deleteNode(WordNode node) {
        WordNode child = node.rightChild;
        if (child == null) {
            child = node.leftChild;
        } else if (node.leftChild != null) {
            while (true) {
                WordNode next = child.leftChild;
                if (next == null) {
                    break;
                }

                child = next;
            }

            WordNode successorChild = child.rightChild;
            node.text = child.text;
            node.data = child.data;
            node = child;
            child = successorChild;
        }

        WordNode parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }

        --this.size;
        if (parent == null) {
            this.root = child;
            return 0;
        }

        if (node == parent.rightChild) {
            parent.rightChild = child;
        } else {
            parent.leftChild = child;
        }

        // Removing a red entry keeps black heights equal, so only a black one needs fixing.
        if (node.weight == 1) {
            this.fixAfterDeletion(child, parent);
        }

        return 0;
    }

    /** Restores the red-black balance after a removal; color 1 is black, -1 is red. */
    public final int fixAfterDeletion(WordNode node, WordNode parent) {
        // node may be null when the removed entry had no child, which is why parent is passed
        // separately.
        while (node != this.root && (node == null || node.weight == 1)) {
            WordNode rightChild = parent.rightChild;
            rebalance: {
                // node is on the right, so its sibling is the left child.
                if (node == rightChild) {
                    WordNode sibling = parent.leftChild;
                    // A red sibling is turned black and lifted above parent, so the cases below
                    // always see a black sibling.
                    if (sibling.weight == -1) {
                        sibling.weight = 1;
                        parent.weight = -1;
                        this.rotateLeft(parent);
                        sibling = parent.leftChild;
                    }

                    WordNode siblingRight = sibling.rightChild;
                    // If the sibling has two black children, make it red and carry the missing
                    // black up to parent.
                    if (siblingRight == null || siblingRight.weight == 1) {
                        WordNode siblingLeft = sibling.leftChild;
                        if (siblingLeft == null || siblingLeft.weight == 1) {
                            sibling.weight = -1;
                            break rebalance;
                        }
                    }

                    WordNode siblingLeft = sibling.leftChild;
                    // If the far child (sibling.leftChild) is black, rotate so that a red far child
                    // sits under a black sibling.
                    if (siblingLeft == null || siblingLeft.weight == 1) {
                        sibling.rightChild.weight = 1;
                        sibling.weight = -1;
                        this.rotateRight(sibling);
                        sibling = parent.leftChild;
                    }

                    // In the final rotation the sibling takes parent's color and absorbs the extra
                    // black, so the loop ends.
                    sibling.weight = parent.weight;
                    parent.weight = 1;
                    sibling.leftChild.weight = 1;
                    this.rotateLeft(parent);
                } else {
                    // Mirror of the branch above, with the sibling on the right.
                    if (rightChild.weight == -1) {
                        rightChild.weight = 1;
                        parent.weight = -1;
                        this.rotateRight(parent);
                        rightChild = parent.rightChild;
                    }

                    WordNode siblingLeft = rightChild.leftChild;
                    if (siblingLeft == null || siblingLeft.weight == 1) {
                        WordNode siblingRight = rightChild.rightChild;
                        if (siblingRight == null || siblingRight.weight == 1) {
                            rightChild.weight = -1;
                            break rebalance;
                        }
                    }

                    WordNode siblingRight = rightChild.rightChild;
                    if (siblingRight == null || siblingRight.weight == 1) {
                        rightChild.leftChild.weight = 1;
                        rightChild.weight = -1;
                        this.rotateLeft(rightChild);
                        rightChild = parent.rightChild;
                    }

                    rightChild.weight = parent.weight;
                    parent.weight = 1;
                    rightChild.rightChild.weight = 1;
                    this.rotateRight(parent);
                }

                // Setting node to root ends the loop.
                node = this.root;
                continue;
            }

            // Move one level up and repeat.
            WordNode grandparent = parent.parent;
            WordNode previous = parent;
            parent = grandparent;
            node = previous;
        }

        // Stopping on a red node or the root paints it black, which restores the black count.
        if (node != null) {
            node.weight = 1;
        }

        return 0;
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
     * The node of the least key, or null when empty.
     */
    public final WordNode getHead() {
        WordNode node = this.root;
        if (node != null) {
            while (node.leftChild != null) {
                node = node.leftChild;
            }
        }
        return node;
    }

    public final SpineSlotAttachmentStackBuilder values() {
        return new SpineSlotAttachmentStackBuilder().setSource(this);
    }
}
