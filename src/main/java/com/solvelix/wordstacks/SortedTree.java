/*
 * Abstract red-black tree mapping String keys to LevelGroup values, ordered by the subclass's
 * compare. A key that compares positive against a node goes to its left, a negative one to its
 * right, and an equal key replaces the value. So first() is the rightmost node, holding the lowest
 * key by compare, and the rotations are mirrored to match this orientation. put and deleteNode
 * change the structure, then rebalance through fixAfterInsertion or fixAfterDeletion, both built
 * on rotateLeft and rotateRight. An optional NodePool recycles removed nodes.
 */
package com.solvelix.wordstacks;

abstract class SortedTree {
    /**
     * When set, init turns on node pooling.
     */
    static boolean debugChecks;
    /**
     * Null unless pooling is enabled. It receives nodes released by clear and deleteNode, and put
     * reuses them.
     */
    NodePool pool;
    TreeNode14 root;
    /**
     * Node count kept up to date by put and deleteNode; countNodes(true) recomputes it.
     */
    int size;

    SortedTree() {
        super();
        this.pool = null;
        this.root = null;
        this.size = 0;
    }

    public final SortedTree init() {
        if (SortedTree.debugChecks) {
            this.setPoolEnabled(true);
        }

        return this;
    }

    /**
     * With a pool, releases the whole tree into it recursively. Without one, the nodes are simply
     * dropped.
     */
    public final int clear() {
        TreeNode14 root = this.root;
        if (root == null) {
            return 0;
        }

        NodePool pool = this.pool;
        if (pool != null) {
            root.release(pool, true);
        }

        this.root = null;
        this.size = 0;
        return 0;
    }

    /**
     * A positive result sends first to the left, a negative one to the right, and zero marks equal
     * keys.
     */
    public abstract int compare(String first, String second);

    /**
     * An empty tree returns 0 without touching size. Otherwise, recount walks the nodes and stores
     * the result, while false returns the cached size.
     */
    public final int countNodes(boolean recount) {
        TreeNode14 root = this.root;
        if (root == null) {
            return 0;
        }

        if (recount) {
            this.size = root.countNodes(0);
        }

        return this.size;
    }

    /** Restores the red-black balance after a removal; color 1 is black, -1 is red. */
    public final int fixAfterDeletion(TreeNode14 node, TreeNode14 parent) {
        // node is the child that took the removed black node's place and may be null; null counts
        // as black. parent is passed in because a null node cannot supply it.
        while (node != this.root && (node == null || node.color == 1)) {
            TreeNode14 rightChild = parent.right;
            rebalance: {
                // node is on the right, so its sibling is parent.left.
                if (node == rightChild) {
                    TreeNode14 sibling = parent.left;
                    // Red sibling: recolor, then rotate parent so that the new sibling is black.
                    if (sibling.color == -1) {
                        sibling.color = 1;
                        parent.color = -1;
                        this.rotateLeft(parent);
                        sibling = parent.left;
                    }

                    TreeNode14 siblingRight = sibling.right;
                    // Both of the sibling's children are black: paint the sibling red and leave
                    // the labeled block to move one level up.
                    if (siblingRight == null || siblingRight.color == 1) {
                        TreeNode14 siblingLeft = sibling.left;
                        if (siblingLeft == null || siblingLeft.color == 1) {
                            sibling.color = -1;
                            break rebalance;
                        }
                    }

                    TreeNode14 siblingLeft = sibling.left;
                    // The sibling's outer (left) child is black. Rotate the sibling first to bring
                    // its red right child to the outer side.
                    if (siblingLeft == null || siblingLeft.color == 1) {
                        sibling.right.color = 1;
                        sibling.color = -1;
                        this.rotateRight(sibling);
                        sibling = parent.left;
                    }

                    // Terminal case: the sibling takes parent's color, parent and the sibling's
                    // left child turn black, and rotating parent removes the deficit.
                    sibling.color = parent.color;
                    parent.color = 1;
                    sibling.left.color = 1;
                    this.rotateLeft(parent);
                } else {
                    if (rightChild.color == -1) {
                        rightChild.color = 1;
                        parent.color = -1;
                        this.rotateRight(parent);
                        rightChild = parent.right;
                    }

                    TreeNode14 siblingLeft = rightChild.left;
                    if (siblingLeft == null || siblingLeft.color == 1) {
                        TreeNode14 siblingRight = rightChild.right;
                        if (siblingRight == null || siblingRight.color == 1) {
                            rightChild.color = -1;
                            break rebalance;
                        }
                    }

                    TreeNode14 siblingRight = rightChild.right;
                    if (siblingRight == null || siblingRight.color == 1) {
                        rightChild.left.color = 1;
                        rightChild.color = -1;
                        this.rotateLeft(rightChild);
                        rightChild = parent.right;
                    }

                    rightChild.color = parent.color;
                    parent.color = 1;
                    rightChild.right.color = 1;
                    this.rotateRight(parent);
                }

                // Setting node to root ends the loop after a terminal rotation.
                node = this.root;
                continue;
            }

            // Reached only through break rebalance. The missing black moves up: parent becomes the
            // node to fix, and its own parent becomes the next parent.
            TreeNode14 grandparent = parent.parent;
            TreeNode14 previous = parent;
            parent = grandparent;
            node = previous;
        }

        // Blackens the node where the loop stopped, which absorbs the extra black when that node
        // is red or is the root.
        if (node != null) {
            node.color = 1;
        }

        return 0;
    }

    /**
     * Descends left on a positive comparison and right on a negative one, stopping at an equal
     * key. Returns null when no key matches.
     */
    public final TreeNode14 find(String key) {
        TreeNode14 node = this.root;
        while (node != null) {
            int result = this.compare(key, node.key);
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
     * Returns the rightmost node, or null for an empty tree.
     */
    public final TreeNode14 first() {
        TreeNode14 node = this.root;
        if (node == null) {
            return null;
        }

        while (true) {
            TreeNode14 next = node.right;
            if (next == null) {
                return node;
            }

            node = next;
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public final LevelGroup get(String key) {
        TreeNode14 node = this.find(key);
        if (node != null) {
            return node.value;
        }

        return null;
    }

    /**
     * Loops while the node's parent is red (-1); put has already colored the new node red.
     */
    public final int fixAfterInsertion(TreeNode14 node) {
        while (true) {
            TreeNode14 parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }

            TreeNode14 grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            TreeNode14 rightUncle = grandparent.right;
            // The parent is the grandparent's right child, so the uncle is grandparent.left.
            if (parent == rightUncle) {
                TreeNode14 uncle = grandparent.left;
                // Black or missing uncle. If node is an inner (left) child, it is first rotated
                // outward. Then the parent is blackened, the grandparent reddened and rotated, and
                // the loop stops at the now-black parent.
                if (uncle == null || uncle.color != -1) {
                    TreeNode14 currentParent = node.parent;
                    if (node == currentParent.left) {
                        this.rotateLeft(currentParent);
                        node = currentParent;
                    }

                    TreeNode14 newParent = node.parent;
                    newParent.color = 1;
                    TreeNode14 newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                // Red uncle: blacken the parent and the uncle, then continue from the grandparent,
                // which is reddened below.
                parent.color = 1;
                uncle.color = 1;
                node = uncle.parent;
            } else {
                if (rightUncle == null || rightUncle.color != -1) {
                    TreeNode14 currentParent = node.parent;
                    if (node == currentParent.right) {
                        this.rotateRight(currentParent);
                        node = currentParent;
                    }

                    TreeNode14 newParent = node.parent;
                    newParent.color = 1;
                    TreeNode14 newGrandparent = newParent.parent;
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

        // Keeps the root black whatever the loop did.
        this.root.color = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    public final int size() {
        return this.countNodes(false);
    }

    public final TreeKey entries() {
        return TreeKey.obtain(this.first());
    }

    /**
     * Returns the removed value, or null when the key is absent.
     */
    public final LevelGroup remove(String key) {
        TreeNode14 node = this.find(key);
        if (node == null) {
            return null;
        }

        LevelGroup value = node.getValue();
        this.deleteNode(node);
        return value;
    }

    /**
     * A node with two children takes the key and value of the leftmost node in its right subtree,
     * and that node, which has no left child, is unlinked instead. Example: removing a root with
     * children L and R, where R has no left child. R's key and value are copied into the root, and
     * R.right takes R's place.
     */
    public final int deleteNode(TreeNode14 node) {
        TreeNode14 child = node.right;
        if (child == null) {
            child = node.left;
        } else if (node.left != null) {
            while (true) {
                TreeNode14 next = child.left;
                if (next == null) {
                    break;
                }

                child = next;
            }

            TreeNode14 successorChild = child.right;
            node.key = child.key;
            node.value = child.value;
            node = child;
            child = successorChild;
        }

        TreeNode14 parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }

        NodePool pool = this.pool;
        if (pool != null) {
            node.release(pool, false);
        }

        // The replacement child takes over the removed node's slot in its parent, or becomes the
        // root.
        --this.size;
        if (parent == null) {
            this.root = child;
            return 0;
        }

        if (node == parent.right) {
            parent.right = child;
        } else {
            parent.left = child;
        }

        // Removing a red node leaves every black count unchanged, so only a black removal needs
        // rebalancing.
        if (node.color == 1) {
            this.fixAfterDeletion(child, parent);
        }

        return 0;
    }

    /**
     * Lifts node's left child into node's place and updates root when node had no parent. node
     * becomes the pivot's right child and takes the pivot's former right subtree as its left.
     */
    public final int rotateLeft(TreeNode14 node) {
        TreeNode14 pivot = node.left;
        TreeNode14 inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        TreeNode14 parent = node.parent;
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
     * Lifts node's right child into node's place. node becomes the pivot's left child and takes
     * the pivot's former left subtree as its right.
     */
    public final int rotateRight(TreeNode14 node) {
        TreeNode14 pivot = node.right;
        TreeNode14 inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        TreeNode14 parent = node.parent;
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
    public final TreeNode14 put(String key, LevelGroup value) {
        TreeNode14 node = this.root;
        // Keeps the last comparison, so the new entry is attached on the matching side of parent.
        int result = 0;
        TreeNode14 parent = null;
        TreeNode14 next;
        for (; node != null; node = next) {
            result = this.compare(key, node.key);
            if (result > 0) {
                next = node.left;
            } else {
                if (result >= 0) {
                    node.value = value;
                    return null;
                }

                next = node.right;
            }

            parent = node;
        }

        NodePool pool = this.pool;
        TreeNode14 entry;
        // Reuses a pooled node when one is available. Either way, the entry starts red (-1) under
        // parent.
        if (pool != null && pool.size() > 0) {
            entry = this.pool.pop();
            entry.reset(key, value, -1, parent);
        } else {
            entry = new TreeNode14();
            entry.set(key, value, -1, parent);
        }

        ++this.size;
        if (parent != null) {
            if (result > 0) {
                parent.left = entry;
            } else {
                parent.right = entry;
            }

            this.fixAfterInsertion(entry);
        } else {
            // The first entry becomes the root with no rebalance.
            this.root = entry;
        }

        return entry;
    }

    /**
     * A limit at or below zero, or at least size, means all entries. Example: with size 5, limit 3
     * copies the first three values, walking from first() via successor(); limit 0 or 8 gives all
     * five.
     */
    public final LevelGroup[] toArray(int limit) {
        int index = 0;
        LevelGroup[] result = new LevelGroup[0];
        int count = this.size();
        if (limit <= 0 || count <= limit) {
            limit = count;
        }

        if (limit > 0) {
            result = (LevelGroup[]) Utils.resizeArray(result, limit, LevelGroup.class);
            TreeNode14 node = this.first();
            do {
                // Returns early if the walk runs out before limit.
                if (node == null) {
                    return result;
                }

                result[index] = node.value;
                node = node.successor();
            } while (++index < limit);
        }

        return result;
    }

    /**
     * Does nothing when the pool state already matches. Enabling creates an empty NodePool;
     * disabling drops the tree's reference to the current pool.
     */
    public final int setPoolEnabled(boolean enabled) {
        NodePool newPool;
        if (this.pool != null) {
            if (enabled) {
                return 0;
            }

            newPool = null;
        } else {
            if (!enabled) {
                return 0;
            }

            newPool = new NodePool();
            newPool.init();
        }

        this.pool = newPool;
        return 0;
    }

    public final TreeView values() {
        return TreeView.of(this);
    }
}
