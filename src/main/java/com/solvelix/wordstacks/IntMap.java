/*
 * Ordered map from int keys to Widget values, kept as a red-black tree of SpriteNode objects. In
 * each node, zOrder holds the key, sprite the value and layer the colour. Ordering comes from the
 * subclass's compare(first, second), and a negative result sends a key left. put and removeNode
 * relink nodes and then call fixInsertion or fixDeletion, which use rotateLeft and rotateRight to
 * rebalance and update root whenever the top node moves. entries returns a NodeStack whose top is
 * first(), the smallest key.
 */
package com.solvelix.wordstacks;

abstract class IntMap {
    SpriteNode root = null;

    /**
     * Binary search that returns the node whose key compares equal, or null once the path runs off
     * the tree.
     */
    public final SpriteNode findNode(int key) {
        SpriteNode node = this.root;
        while (true) {
            if (node != null) {
                int result = compare(key, node.zOrder);
                if (result <= 0) {
                    if (result < 0) {
                        node = node.left;
                    } else {
                        break;
                    }
                } else {
                    node = node.right;
                }
            } else {
                break;
            }
        }
        return node;
    }

    public final SpriteNode first() {
        if (this.root == null) {
            return null;
        }
        SpriteNode node = this.root;
        while (node.left != null) {
            node = node.left;
        }
        return node;
    }

    public final Widget get(int key) {
        SpriteNode node = findNode(key);
        return node != null ? node.sprite : null;
    }

    /**
     * When the key is already present, put only replaces the sprite and returns false. Otherwise
     * it links a new red node (layer -1) on the side given by the last comparison and returns
     * true. A node put into an empty tree becomes root without rebalancing and keeps layer -1
     * until a later insertion ends by setting the root to 1.
     */
    public final boolean put(int key, Widget widget) {
        SpriteNode node = this.root;
        int result = 0;
        SpriteNode parent = null;
        SpriteNode next;
        for (; node != null; node = next) {
            result = compare(key, node.zOrder);
            if (result > 0) {
                next = node.right;
            } else {
                if (result >= 0) {
                    node.sprite = widget;
                    return false;
                }
                next = node.left;
            }
            parent = node;
        }
        SpriteNode inserted = new SpriteNode();
        inserted.set(key, widget, -1, parent);
        if (parent != null) {
            if (result > 0) {
                parent.right = inserted;
            } else {
                parent.left = inserted;
            }
            fixInsertion(inserted);
        } else {
            this.root = inserted;
        }
        return true;
    }

    // layer -1 marks a red node, 1 a black one
    public final int fixInsertion(SpriteNode node) {
        while (true) {
            SpriteNode parent = node.parent;
            if (parent == null || parent.layer != -1) {
                break;
            }
            SpriteNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }
            SpriteNode leftUncle = grandparent.left;
            if (parent == leftUncle) {
                SpriteNode uncle = grandparent.right;
                if (uncle != null && uncle.layer == -1) {
                    parent.layer = 1;
                    uncle.layer = 1;
                    node = uncle.parent;
                    node.layer = -1;
                    continue;
                }
                SpriteNode nodeParent = node.parent;
                if (node == nodeParent.right) {
                    // The node is the inner grandchild here, and rotating at its parent turns that
                    // parent into the outer child that the recolour and rotateRight below expect.
                    rotateLeft(nodeParent);
                    node = nodeParent;
                }
                SpriteNode newParent = node.parent;
                newParent.layer = 1;
                SpriteNode newGrandparent = newParent.parent;
                newGrandparent.layer = -1;
                rotateRight(newGrandparent);
                continue;
            }
            if (leftUncle != null && leftUncle.layer == -1) {
                parent.layer = 1;
                leftUncle.layer = 1;
                node = leftUncle.parent;
                node.layer = -1;
                continue;
            }
            SpriteNode nodeParent = node.parent;
            if (node == nodeParent.left) {
                rotateRight(nodeParent);
                node = nodeParent;
            }
            SpriteNode newParent = node.parent;
            newParent.layer = 1;
            SpriteNode newGrandparent = newParent.parent;
            newGrandparent.layer = -1;
            rotateLeft(newGrandparent);
        }
        this.root.layer = 1;
        return 0;
    }

    /**
     * node may be null (the empty slot left by a removed leaf), so its parent is passed
     * separately, and null counts as black. A red sibling is first made black by a rotation. A
     * sibling with two black children is then turned red and the deficit moves up; otherwise
     * rotations make the far nephew usable and setting node to root ends the loop. The sibling is
     * never expected to be null while the tree is valid.
     */
    public final int fixDeletion(SpriteNode node, SpriteNode parent) {
        while (node != this.root && (node == null || node.layer == 1)) {
            SpriteNode sibling = parent.left;
            if (node == sibling) {
                sibling = parent.right;
                if (sibling.layer == -1) {
                    sibling.layer = 1;
                    parent.layer = -1;
                    rotateLeft(parent);
                    sibling = parent.right;
                }
                if ((sibling.left == null || sibling.left.layer == 1) && (sibling.right == null || sibling.right.layer == 1)) {
                    sibling.layer = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                if (sibling.right == null || sibling.right.layer == 1) {
                    sibling.left.layer = 1;
                    sibling.layer = -1;
                    rotateRight(sibling);
                    sibling = parent.right;
                }
                sibling.layer = parent.layer;
                parent.layer = 1;
                sibling.right.layer = 1;
                rotateLeft(parent);
                node = this.root;
                continue;
            }
            if (sibling.layer == -1) {
                sibling.layer = 1;
                parent.layer = -1;
                rotateRight(parent);
                sibling = parent.left;
            }
            if ((sibling.right == null || sibling.right.layer == 1) && (sibling.left == null || sibling.left.layer == 1)) {
                sibling.layer = -1;
                node = parent;
                parent = parent.parent;
                continue;
            }
            if (sibling.left == null || sibling.left.layer == 1) {
                sibling.right.layer = 1;
                sibling.layer = -1;
                rotateLeft(sibling);
                sibling = parent.left;
            }
            sibling.layer = parent.layer;
            parent.layer = 1;
            sibling.left.layer = 1;
            rotateRight(parent);
            node = this.root;
        }
        if (node != null) {
            node.layer = 1;
            return 0;
        }
        return 0;
    }

    /**
     * Requires a non-null left child. That child takes node's place, or becomes root, and node
     * becomes its right child, taking over the pivot's former right subtree as its left;
     * rotateLeft below is the mirror image.
     */
    public final int rotateRight(SpriteNode node) {
        SpriteNode pivot = node.left;
        node.left = pivot.right;
        if (pivot.right != null) {
            pivot.right.parent = node;
        }
        pivot.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = pivot;
            } else {
                node.parent.left = pivot;
            }
        } else {
            this.root = pivot;
        }
        pivot.right = node;
        node.parent = pivot;
        return 0;
    }

    public final int rotateLeft(SpriteNode node) {
        SpriteNode pivot = node.right;
        node.right = pivot.left;
        if (pivot.left != null) {
            pivot.left.parent = node;
        }
        pivot.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = pivot;
            } else {
                node.parent.right = pivot;
            }
        } else {
            this.root = pivot;
        }
        pivot.left = node;
        node.parent = pivot;
        return 0;
    }

    public final int remove(int key) {
        SpriteNode found = findNode(key);
        if (found == null) {
            return 0;
        }
        removeNode(found);
        return 1;
    }

    /**
     * A node with two children is not unlinked itself. It takes the key and sprite of its in-order
     * predecessor, the largest key in its left subtree, and that predecessor, which has no right
     * child, is unlinked instead. A caller holding the predecessor's SpriteNode is left with a
     * detached node.
     */
    public final int removeNode(SpriteNode node) {
        SpriteNode child = node.left;
        if (child == null) {
            child = node.right;
        } else if (node.right != null) {
            SpriteNode predecessor = child;
            while (predecessor.right != null) {
                predecessor = predecessor.right;
            }
            child = predecessor.left;
            node.zOrder = predecessor.zOrder;
            node.sprite = predecessor.sprite;
            node = predecessor;
        }
        SpriteNode parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }
        if (parent == null) {
            this.root = child;
            return 0;
        }
        if (node == parent.left) {
            parent.left = child;
        } else {
            parent.right = child;
        }
        // Removing a red node leaves every path's black count unchanged, so only a black removal
        // calls fixDeletion, with the child that took its slot, which may be null.
        if (node.layer != 1) {
            return 0;
        }
        fixDeletion(child, parent);
        return 0;
    }

    public final NodeStack entries() {
        NodeStack self = new NodeStack();
        self.setTop(first());
        return self;
    }

    public final ViewBuilder createBuilder() {
        ViewBuilder viewBuilder = new ViewBuilder();
        viewBuilder.setSource(this);
        return viewBuilder;
    }

    public final IntMap self() {
        return this;
    }

    public abstract int compare(int first, int second);
}
