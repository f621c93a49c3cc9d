/*
 * Tree node holding a string key, a ReusableView value, a color and parent and child links, with
 * release and reset for returning it to and taking it from a TreeNode2Pool.
 */
package com.solvelix.wordstacks;

class TreeNode2
{
    TreeNode2 left;
    TreeNode2 right;
    TreeNode2 parent;
    String key;
    ReusableView value;
    int color;

    public TreeNode2()
    {
        this.left = null;
        this.right = null;
        this.parent = null;
        this.key = "";
        this.value = null;
        this.color = 0;
    }

    public final TreeNode2 init(String s, ReusableView it, int n, TreeNode2 parentNode)
    {
        this.key = s;
        this.value = it;
        this.color = n;
        this.parent = parentNode;
        return this;
    }

    /**
     * With recurse true, the whole subtree is released depth-first; in every case the links are
     * cleared before the node is pushed to a non-null pool.
     */
    public final int release(TreeNode2Pool pool, boolean recurse)
    {
        if (recurse)
        {
            if (this.left != null)
            {
                this.left.release(pool, true);
            }
            if (this.right != null)
            {
                this.right.release(pool, true);
            }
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
     * Unlike init, reset also clears left and right, so a pooled node carries no old children.
     */
    public final int reset(String s, ReusableView it, int n, TreeNode2 parentNode)
    {
        this.key = s;
        this.value = it;
        this.color = n;
        this.parent = parentNode;
        this.left = null;
        this.right = null;
        return 0;
    }
}
