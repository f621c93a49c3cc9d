package com.solvelix.wordstacks;

/**
 * Pop-only LIFO stack of TreeNode15 nodes; pop has no empty check, so callers test getCount() > 0
 * first, and the vacated slot is set to emptyValue.
 */
class TreeNode15Stack
{
    static TreeNode15 emptyValue;

    TreeNode15[] items = new TreeNode15[0];

    int count = 0;

    public final TreeNode15Stack self()
    {
        return this;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final TreeNode15 pop()
    {
        int i = this.count - 1;
        this.count = i;
        TreeNode15[] items = this.items;
        TreeNode15 node = items[i];
        items[i] = TreeNode15Stack.emptyValue;
        return node;
    }
}
