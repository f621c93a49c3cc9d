/*
 * Red-black tree from String keys to StoreItem values, with order set by the subclass's compare
 * and laid out mirrored: a key that compares higher goes to the left. put walks down, reuses a
 * node from the optional pool or makes a new one, colours it red, and fixAfterInsert rebalances
 * with the two rotations. get and find search the same mirrored way, and first returns the
 * rightmost node, the lowest key.
 */
package com.solvelix.wordstacks;

abstract class StringRedBlackTree3 {

    /**
     * Shared by every instance: when set, refresh switches on the node pool.
     */
    static boolean dirty;
    TextNodeStack pool = null;
    TextNode root = null;
    int size = 0;

    public final StringRedBlackTree3 refresh() {
        if (dirty) enableCache(true);
        return this;
    }

    public final int clear() {
        if (root == null) return 0;
        final TextNodeStack p = this.pool;
        if (p != null) root.release(p, true);
        root = null;
        this.size = 0;
        return 0;
    }

    public final int updateSize(boolean force) {
        // An empty root always gives 0; otherwise the cached count is returned unless force asks
        // for a recount.
        if (root == null) return 0;
        if (force) {
            size = root.countNodes(0);
        }
        return this.size;
    }

    public final TextNode find(String key) {
        TextNode curr = root;
        while (curr != null) {
            int cmp = compare(key, curr.text);
            // A positive result goes left, which matches where put places higher keys.
            if (cmp > 0) curr = curr.left;
            else if (cmp < 0) curr = curr.right;
            else break;
        }
        return curr;
    }

    public abstract int compare(String a, String b);

    public final TextNode first() {
        TextNode c = root;
        if (c == null) return null;
        while (c.right != null) c = c.right;
        return c;
    }

    public final StoreItem get(String key) {
        TextNode node = find(key);
        // Null means either a missing key or a stored null value.
        if (node != null) return node.value;
        return null;
    }

    // Red-black rebalancing after an insert; -1 marks a red node, 1 a black one.
    public final int fixAfterInsert(TextNode node) {
        // Example with compareTo: putting "a", "b", "c" hangs each key left of the one before; the
        // red "c" under red "b" has no uncle, so "b" turns black, "a" red, and rotateLeft("a")
        // makes "b" the black root with "c" on its left and "a" on its right.
        while (true) {
            TextNode p = node.parent;
            if (p == null) break;
            if (p.height != -1) break;
            TextNode g = p.parent;
            if (g == null) break;
            if (p == g.right) {
                TextNode u = g.left;
                if (u != null && u.height == -1) {
                    p.height = 1;
                    u.height = 1;
                    g.height = -1;
                    node = g;
                    continue;
                }
                // An inner child is first rotated to the outer side so that one rotation at the
                // grandparent is enough.
                if (node == p.left) {
                    node = p;
                    rotateLeft(node);
                    p = node.parent;
                }
                p.height = 1;
                g = p.parent;
                g.height = -1;
                rotateRight(g);
            } else {
                TextNode y = g.right;
                if (y != null && y.height == -1) {
                    p.height = 1;
                    y.height = 1;
                    g.height = -1;
                    node = g;
                    continue;
                }
                if (node == p.right) {
                    node = p;
                    rotateRight(node);
                    p = node.parent;
                }
                p.height = 1;
                g = p.parent;
                g.height = -1;
                rotateLeft(g);
            }
        }
        // Recolouring can leave the root red, and it must end black.
        root.height = 1;
        return 0;
    }

    public final int size() {
        return updateSize(false);
    }

    /**
     * Lifts node's left child, which must exist, into node's place and fixes the parent link or
     * root.
     */
    public final int rotateLeft(TextNode node) {
        TextNode L = node.left;
        node.left = L.right;
        if (L.right != null) L.right.parent = node;
        L.parent = node.parent;
        if (node.parent == null) root = L;
        else if (node == node.parent.right) node.parent.right = L;
        else node.parent.left = L;
        L.right = node;
        node.parent = L;
        return 0;
    }

    /**
     * Lifts node's right child, which must exist, into node's place.
     */
    public final int rotateRight(TextNode node) {
        TextNode r = node.right;
        node.right = r.left;
        if (r.left != null) r.left.parent = node;
        r.parent = node.parent;
        if (node.parent == null) root = r;
        else if (node == node.parent.left) node.parent.left = r;
        else node.parent.right = r;
        r.left = node;
        node.parent = r;
        return 0;
    }

    /**
     * Returns the new node, or null when the key already existed and only its value was replaced
     * without changing size.
     */
    public final TextNode put(String key, StoreItem value) {
        TextNode curr = root;
        TextNode parent = null;
        int cmp = 0;
        while (curr != null) {
            cmp = compare(key, curr.text);
            parent = curr;
            if (cmp > 0) curr = curr.left;
            else if (cmp < 0) curr = curr.right;
            else {
                curr.value = value;
                return null;
            }
        }
        TextNodeStack p = pool;
        TextNode node;
        if (p != null && p.getSize() > 0) {
            node = p.pop();
            node.reinit(key, value, -1, parent);
        } else {
            node = new TextNode();
            node.setup(key, value, -1, parent);
        }
        ++this.size;
        if (parent != null) {
            // cmp comes from the last node compared; a positive value means the new key is higher,
            // so it becomes the left child.
            if (cmp > 0) parent.left = node;
            else parent.right = node;
            fixAfterInsert(node);
        } else root = node;
        return node;
    }

    /**
     * A true argument keeps or creates the pool; a false one drops it together with any nodes
     * stored in it.
     */
    public final int enableCache(boolean enable) {
        TextNodeStack p = pool;
        if (p != null) {
            if (!enable) pool = null;
        } else {
            if (enable) {
                TextNodeStack s = new TextNodeStack();
                s.self();
                pool = s;
            }
        }
        return 0;
    }

    public final StringTreeIterator entries() {
        return StringTreeIterator.of(this);
    }
}
