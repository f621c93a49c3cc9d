/*
 * Red-black tree keyed by int, with order set by the subclass's compare, where each node holds a
 * boolean. Insert walks down to a leaf, takes a node from the optional pool or makes a new one,
 * colours it red, and fixAfterInsert restores balance with rotateLeft and rotateRight. clear hands
 * the whole tree back to the pool when there is one, and size reports a cached count that only
 * updateSize(true) recounts.
 */
package com.solvelix.wordstacks;

abstract class IntRedBlackTree3 {

    /**
     * Shared by every instance: when set, refresh switches on the node pool.
     */
    static boolean dirty;
    /**
     * Stack of released nodes reused by insert; while null, clear simply drops the nodes.
     */
    TreeNode11Stack pool = null;
    TreeNode11 root = null;
    /**
     * Cached node count, raised by insert only when a new node is added and zeroed by clear.
     */
    int size = 0;

    public final IntRedBlackTree3 refresh() {
        if (dirty) enableCache(true);
        return this;
    }

    public final int clear() {
        // An empty tree returns at once, so size is left as it is.
        if (root == null) return 0;
        final TreeNode11Stack p = this.pool;
        if (p != null) root.release(p, true);
        root = null;
        this.size = 0;
        return 0;
    }

    public final boolean contains(int key) {
        return find(key) != null;
    }

    public final int updateSize(boolean force) {
        if (root == null) return 0;
        // Without force the cached count is returned; an empty root always gives 0.
        if (force) size = root.countNodes(0);
        return this.size;
    }

    public final TreeNode11 find(int key) {
        TreeNode11 curr = root;
        while (curr != null) {
            int cmp = compare(key, curr.key);
            // A positive compare result moves right, so keys rise from left to right.
            if (cmp > 0) curr = curr.right;
            else if (cmp < 0) curr = curr.left;
            else break;
        }
        return curr;
    }

    public abstract int compare(int a, int b);

    /**
     * Leftmost node, which is the lowest key under compare, or null when empty.
     */
    public final TreeNode11 first() {
        TreeNode11 c = root;
        if (c == null) return null;
        while (c.left != null) c = c.left;
        return c;
    }

    // Red-black rebalancing after an insert; -1 marks a red node, 1 a black one.
    public final int fixAfterInsert(TreeNode11 node) {
        // Example with natural int order: inserting 1, 2 and 3 leaves 2 as the red child of black
        // 1; the red 3 then has a red parent and no uncle, so 2 turns black, 1 turns red, and
        // rotateLeft(1) makes 2 the black root with red 1 and 3 beneath it.
        while (true) {
            TreeNode11 p = node.parent;
            if (p == null) break;
            if (p.priority != -1) break;
            TreeNode11 g = p.parent;
            if (g == null) break;
            if (p == g.left) {
                TreeNode11 u = g.right;
                // A red uncle means recolouring only: parent and uncle turn black, grandparent
                // red, and the check repeats two levels up.
                if (u != null && u.priority == -1) {
                    p.priority = 1;
                    u.priority = 1;
                    g.priority = -1;
                    node = g;
                    continue;
                }
                // An inner child is first rotated into the outer position so that one rotation at
                // the grandparent is enough.
                if (node == p.right) {
                    node = p;
                    rotateLeft(node);
                    p = node.parent;
                }
                p.priority = 1;
                g = p.parent;
                g.priority = -1;
                rotateRight(g);
            } else {
                TreeNode11 y = g.left;
                if (y != null && y.priority == -1) {
                    p.priority = 1;
                    y.priority = 1;
                    g.priority = -1;
                    node = g;
                    continue;
                }
                if (node == p.left) {
                    node = p;
                    rotateRight(node);
                    p = node.parent;
                }
                p.priority = 1;
                g = p.parent;
                g.priority = -1;
                rotateLeft(g);
            }
        }
        // The loop may leave the root red after recolouring, and the root must be black.
        root.priority = 1;
        return 0;
    }

    public final IntTreeIterator iterator() {
        return IntTreeIterator.of(this);
    }

    public final int size() {
        return updateSize(false);
    }

    /**
     * Lifts node's right child into node's place; node must have a right child. The parent link
     * and root are updated so callers need not fix them.
     */
    public final int rotateLeft(TreeNode11 node) {
        TreeNode11 R = node.right;
        node.right = R.left;
        if (R.left != null) R.left.parent = node;
        R.parent = node.parent;
        if (node.parent == null) root = R;
        else if (node == node.parent.left) node.parent.left = R;
        else node.parent.right = R;
        R.left = node;
        node.parent = R;
        return 0;
    }

    /**
     * Mirror of rotateLeft: lifts the left child, which must exist.
     */
    public final int rotateRight(TreeNode11 node) {
        TreeNode11 l = node.left;
        node.left = l.right;
        if (l.right != null) l.right.parent = node;
        l.parent = node.parent;
        if (node.parent == null) root = l;
        else if (node == node.parent.right) node.parent.right = l;
        else node.parent.left = l;
        l.right = node;
        node.parent = l;
        return 0;
    }

    /**
     * Returns the new node, or null when the key already existed and only its marked value was
     * replaced; size does not change in that case.
     */
    public final TreeNode11 insert(int key, boolean value) {
        TreeNode11 curr = root;
        TreeNode11 parent = null;
        int cmp = 0;
        while (curr != null) {
            cmp = compare(key, curr.key);
            parent = curr;
            if (cmp > 0) curr = curr.right;
            else if (cmp < 0) curr = curr.left;
            else {
                curr.marked = value;
                return null;
            }
        }
        TreeNode11Stack p = pool;
        TreeNode11 node;
        // A pooled node is re-initialised rather than allocated; both routes start red (-1) under
        // parent.
        if (p != null && p.size() > 0) {
            node = p.pop();
            node.reinit(key, value, -1, parent);
        } else {
            node = new TreeNode11();
            node.setup(key, value, -1, parent);
        }
        ++this.size;
        // cmp still holds the result from the last node visited, which picks the side the new leaf
        // goes on.
        if (parent != null) {
            if (cmp > 0) parent.right = node;
            else parent.left = node;
            fixAfterInsert(node);
        } else root = node;
        return node;
    }

    /**
     * A true flag keeps an existing pool or creates one; a false flag drops it, and nodes still in
     * it go with it.
     */
    public final int enableCache(boolean flag) {
        TreeNode11Stack s = pool;
        if (s != null) {
            if (!flag) pool = null;
        } else {
            if (flag) {
                TreeNode11Stack stack = new TreeNode11Stack();
                stack.self();
                pool = stack;
            }
        }
        return 0;
    }
}
