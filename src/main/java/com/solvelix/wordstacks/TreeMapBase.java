/*
 * An ordered map from int keys to LevelTheme values, stored as a red-black tree whose order comes
 * from the subclass's compare. insert walks down from the root and either overwrites an existing
 * key or adds a new red node. For a non-root node, fixAfterInsert then recolors and rotates using
 * rotateLeft and rotateRight, which also update root when the pivot reaches the top. New nodes
 * come from the sentinel NodeCache when it holds any, and are created fresh otherwise.
 * setSentinelEnabled creates or drops that cache, and enableChecks turns it on only when the
 * static debugChecks flag is set.
 */
package com.solvelix.wordstacks;

abstract class TreeMapBase {
    /**
     * A cache that supplies reused nodes to insert. When it is null, every insert creates a new
     * node.
     */
    NodeCache sentinel;
    ThemeTreeNode root;
    int size;
    static boolean debugChecks;

    TreeMapBase() {
        this.sentinel = null;
        this.root = null;
        this.size = 0;
    }

    public final TreeMapBase enableChecks() {
        if (debugChecks) {
            this.setSentinelEnabled(true);
        }

        return this;
    }

    /**
     * Behaves exactly like insert, so it returns null when the key was already present.
     */
    public final ThemeTreeNode put(int key, LevelTheme value) {
        return this.insert(key, value);
    }

    /**
     * Returns a positive value when first sorts after second and zero on a match. Callers go right
     * on positive and left on negative.
     */
    public abstract int compare(int first, int second);

    public final ThemeTreeNode findNode(int key) {
        ThemeTreeNode node = this.root;
        while (node != null) {
            int result = this.compare(key, node.key);
            if (result > 0) {
                node = node.right;
                continue;
            }

            // A result of zero means the key matched this node.
            if (result >= 0) {
                break;
            }

            node = node.left;
        }

        return node;
    }

    /**
     * Follows left children from the root to the leftmost node, which is the one compare orders
     * first. An empty tree gives null.
     */
    public final ThemeTreeNode maximum() {
        ThemeTreeNode node = this.root;
        if (node == null) {
            return null;
        }

        while (true) {
            ThemeTreeNode left = node.left;
            if (left == null) {
                return node;
            }

            node = left;
        }
    }

    public final LevelTheme get(int key) {
        ThemeTreeNode node = this.findNode(key);
        // A null result can mean there is no node for the key, or a node that stores null.
        return node != null ? node.value : null;
    }

    // Red-black rebalancing after an insert; color -1 is red, 1 is black.
    public final int fixAfterInsert(ThemeTreeNode node) {
        while (true) {
            ThemeTreeNode parent = node.parent;
            // Stops once the node's parent is black or missing, because only a red node under a
            // red parent needs fixing.
            if (parent == null || parent.color != -1) {
                break;
            }

            ThemeTreeNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            ThemeTreeNode grandLeft = grandparent.left;
            if (parent == grandLeft) {
                ThemeTreeNode uncle = grandparent.right;
                // The uncle is black or missing. An inner-side node is first rotated to the outer
                // side, then the parent turns black and the grandparent red, and the grandparent
                // is rotated. On the next pass the parent is black, so the loop ends.
                if (uncle == null || uncle.color != -1) {
                    if (node == node.parent.right) {
                        ThemeTreeNode pivot = node.parent;
                        this.rotateLeft(pivot);
                        node = pivot;
                    }

                    ThemeTreeNode newParent = node.parent;
                    newParent.color = 1;
                    ThemeTreeNode newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                // The uncle is red. The parent and uncle turn black, the walk moves up to the
                // grandparent, and the end of the loop turns it red and checks it again.
                parent.color = 1;
                uncle.color = 1;
                node = uncle.parent;
            } else {
                // This is the mirror case, with the parent as a right child. grandLeft is the
                // uncle here.
                if (grandLeft == null || grandLeft.color != -1) {
                    if (node == node.parent.left) {
                        ThemeTreeNode pivot = node.parent;
                        this.rotateRight(pivot);
                        node = pivot;
                    }

                    ThemeTreeNode newParent = node.parent;
                    newParent.color = 1;
                    ThemeTreeNode newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateLeft(newGrandparent);
                    continue;
                }

                parent.color = 1;
                grandLeft.color = 1;
                node = grandLeft.parent;
            }

            node.color = -1;
        }

        // The root is left black after every insert that goes through this method.
        this.root.color = 1;
        return 0;
    }

    /**
     * node.right must not be null. For example, if A has right child B and B has left child C,
     * then B takes A's place, A becomes B's left child and C becomes A's right child.
     */
    public final int rotateLeft(ThemeTreeNode node) {
        ThemeTreeNode pivot = node.right;
        ThemeTreeNode child = pivot.left;
        node.right = child;
        if (child != null) {
            child.parent = node;
        }

        pivot.parent = node.parent;
        // child now holds node's old parent, which is linked to the pivot, or root is updated when
        // there is no parent.
        child = node.parent;
        if (child != null) {
            if (node == child.left) {
                child.left = pivot;
            } else {
                child.right = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.left = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * This mirrors rotateLeft, so node.left must not be null.
     */
    public final int rotateRight(ThemeTreeNode node) {
        ThemeTreeNode pivot = node.left;
        ThemeTreeNode child = pivot.right;
        node.left = child;
        if (child != null) {
            child.parent = node;
        }

        pivot.parent = node.parent;
        child = node.parent;
        if (child != null) {
            if (node == child.right) {
                child.right = pivot;
            } else {
                child.left = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.right = node;
        node.parent = pivot;
        return 0;
    }

    // Returns null when the key already existed and only its value was replaced.
    public final ThemeTreeNode insert(int key, LevelTheme value) {
        ThemeTreeNode node = this.root;
        int result = 0;
        ThemeTreeNode parent = null;
        ThemeTreeNode next;
        // The last compare result is kept so the new node is attached on the correct side of the
        // last node visited.
        for (; node != null; node = next) {
            result = this.compare(key, node.key);
            if (result > 0) {
                next = node.right;
            } else {
                if (result >= 0) {
                    node.value = value;
                    return null;
                }

                next = node.left;
            }

            parent = node;
        }

        NodeCache cache = this.sentinel;
        ThemeTreeNode created;
        if (cache != null && cache.size() > 0) {
            created = this.sentinel.take();
            // New nodes start red (-1) with the last node visited as their parent.
            created.reinit(key, value, -1, parent);
        } else {
            created = new ThemeTreeNode();
            created.init(key, value, -1, parent);
        }

        // size only grows when a new key is added, not when a value is overwritten.
        this.size++;
        if (parent != null) {
            if (result > 0) {
                parent.right = created;
            } else {
                parent.left = created;
            }

            this.fixAfterInsert(created);
        } else {
            // A first node becomes the root directly, and fixAfterInsert is not run for it.
            this.root = created;
        }

        return created;
    }

    public final PooledRequest iterator() {
        return PooledRequest.obtain(this);
    }

    /**
     * Enabling when a cache already exists, or disabling when there is none, does nothing.
     * Disabling drops the cache along with any nodes it held.
     */
    public final int setSentinelEnabled(boolean enabled) {
        NodeCache cache;
        if (this.sentinel != null) {
            if (enabled) {
                return 0;
            }

            cache = null;
        } else {
            if (!enabled) {
                return 0;
            }

            cache = new NodeCache();
            cache.init();
        }

        this.sentinel = cache;
        return 0;
    }
}
