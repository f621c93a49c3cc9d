package com.solvelix.wordstacks;

/**
 * Node of a binary tree with an int key, an int priority and a parent link, recycled through a
 * TreeNode11Stack: release detaches links and pushes nodes, and setup or reinit refill them.
 */
class TreeNode11
{
    boolean marked;
    TreeNode11 left = null;
    TreeNode11 right = null;
    TreeNode11 parent = null;
    int key = 0;
    int priority = 0;

    /**
     * Sets key, priority and parent only; left and right keep their old values, unlike reinit.
     */
    public final TreeNode11 setup(int k, boolean v, int p, TreeNode11 par)
    {
        this.key = k;
        this.priority = p;
        this.parent = par;
        return this;
    }

    /**
     * With recursive set, frees the subtree depth-first, left then right, children before the
     * node; links are cleared even without a pool.
     */
    public final int release(TreeNode11Stack pool, boolean recursive)
    {
        if (recursive)
        {
            if (this.left != null)
                this.left.release(pool, true);
            if (this.right != null)
                this.right.release(pool, true);
        }
        this.parent = null;
        this.left = null;
        this.right = null;
        if (pool != null)
        {
            pool.push(this);
        }
        return 0;
    }

    /**
     * Returns acc plus the size of this subtree, e.g. 3 from countNodes(0) on a node with two leaf
     * children.
     */
    public final int countNodes(int acc)
    {
        if (this.left != null)
        {
            acc = this.left.countNodes(acc);
        }
        if (this.right != null)
        {
            acc = this.right.countNodes(acc);
        }
        return acc + 1;
    }

    public final int reinit(int k, boolean v, int p, TreeNode11 par)
    {
        this.key = k;
        this.priority = p;
        this.parent = par;
        this.left = null;
        this.right = null;
        return 0;
    }

    // In-order successor: leftmost node of the right subtree, else the first ancestor reached from its left side.
    public final TreeNode11 successor()
    {
        TreeNode11 node;
        if (this.right != null)
        {
            node = this.right;
            while (node.left != null)
            {
                node = node.left;
            }
            return node;
        }
        // No right subtree: climb while arriving from a right child; the first ancestor entered
        // from its left is next, or null when this is the last node.
        node = this;
        TreeNode11 p = this.parent;
        while (p != null && node == p.right)
        {
            node = p;
            p = p.parent;
        }
        return p;
    }
}
