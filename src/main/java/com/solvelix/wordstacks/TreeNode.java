/*
 * A binary-tree node with text, a listener collection, a depth and a parent link. init sets all of
 * these, while left and right stay null until assigned.
 */
package com.solvelix.wordstacks;

class TreeNode
{

    public final TreeNode init(String text, ItemCollection listener, int depth, TreeNode parent)
    {
        this.text = text;
        this.listener = listener;
        this.depth = depth;
        this.parent = parent;
        return this;
    }

    public TreeNode() {}
    String text = "";
    TreeNode left = null;
    TreeNode right = null;
    ItemCollection listener = null;
    int depth = 0;
    TreeNode parent = null;
}
