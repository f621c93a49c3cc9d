package com.solvelix.wordstacks;

class TreeNode12 {

    /**
     * The priority argument is stored as color.
     */
    public final TreeNode12 init(String key, NamedBuilder value, int priority, TreeNode12 parent) {
        this.key = key;
        this.value = value;
        this.color = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the next node in key order, or null if there is none.
     */
    public final TreeNode12 successor() {

        // Moves to the adjacent lower in-order position. That is the maximum of the left subtree,
        // else the first ancestor reached from its right side. At the leftmost node it returns
        // null.
        if (left != null) {
            // If left child, get maximum node in left subtree.
            TreeNode12 s = left;
            while (s.right != null)
                s = s.right;
            return s;
        } else {
            // Get next parent, on the left.
            TreeNode12 n = this;
            TreeNode12 p = n.parent;
            while(p != null && n == p.left) {
                n = p;
                p = p.parent;
            }
            return p;
        }
    }

    String key = "";
    TreeNode12 left = null;
    TreeNode12 right = null;
    NamedBuilder value = null;
    int color = 0;
    TreeNode12 parent = null;
}
