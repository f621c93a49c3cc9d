/*
 * A node of a red-black tree with String keys and LevelGroup values, linked to its parent and both
 * children and carrying an int color. set and reset load the fields for reuse, release hands the
 * node or its whole subtree to a NodePool, and countNodes counts a subtree.
 */
package com.solvelix.wordstacks;

class TreeNode14 {

    public final TreeNode14 set(String key, LevelGroup value, int color, TreeNode14 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * With deep true, the right and then the left subtree go back first; the links are cleared
     * before the push, so a pooled node holds no references into the tree.
     */
    public final int release(NodePool pool, boolean deep) {
        if (deep) {
            if (right != null) {
                right.release(pool, true);
            }
            if (left != null) {
                left.release(pool, true);
            }
        }
        parent = null;
        right = null;
        left = null;
        if (pool != null) {
            pool.push(this);
        }
        return 0;
    }

    /**
     * Adds the number of nodes in this subtree to count; a lone leaf called with 0 returns 1.
     */
    public final int countNodes(int count) {
        if (right != null) {
            count = right.countNodes(count);
        }
        if (left != null) {
            count = left.countNodes(count);
        }
        ++count;
        return count;
    }

    /**
     * Unlike set, this also drops both child links.
     */
    public final int reset(String key, LevelGroup value, int color, TreeNode14 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        right = null;
        left = null;
        return 0;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Returns the node just before this one in left-to-right order: the rightmost node of the left
     * subtree, or else the first ancestor reached from a right child, or null at the leftmost
     * node.
     */
    public final TreeNode14 successor() {
        TreeNode14 node;
        if (left != null) {
            node = left;
            while (node.right != null) {
                node = node.right;
            }
            return node;
        } else {
            node = this;
            TreeNode14 ancestor = parent;
            while (ancestor != null && node == ancestor.left) {
                node = ancestor;
                ancestor = ancestor.parent;
            }
            return ancestor;
        }
    }

    public final LevelGroup getValue() {
        return value;
    }

    String key;
    TreeNode14 left;
    TreeNode14 right;
    LevelGroup value;
    TreeNode14 parent;
    int color;

    TreeNode14() {
        key = "";
        left = null;
        right = null;
        value = null;
        parent = null;
        color = 0;
    }
}
