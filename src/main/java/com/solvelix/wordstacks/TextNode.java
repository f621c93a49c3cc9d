/*
 * Node of a binary tree keyed by a String, carrying a StoreItem value, a parent link and an int
 * height. Nodes are recycled through a TextNodeStack: release detaches links and pushes nodes, and
 * setup or reinit fill them again.
 */
package com.solvelix.wordstacks;

class TextNode
{
    String text = "";
    TextNode left = null;
    TextNode right = null;
    StoreItem value = null;
    TextNode parent = null;
    int height = 0;

    public final TextNode setup(String k, StoreItem v, int h, TextNode par)
    {
        this.text = k;
        this.value = v;
        this.height = h;
        this.parent = par;
        return this;
    }

    /**
     * With recursive set, frees the whole subtree depth-first, right child before left and
     * children before the node; a null pool only detaches links.
     */
    public final int release(TextNodeStack pool, boolean recursive)
    {
        if (recursive)
        {
            if (this.right != null)
                this.right.release(pool, true);
            if (this.left != null)
                this.left.release(pool, true);
        }
        this.parent = null;
        this.right = null;
        this.left = null;
        if (pool != null)
        {
            pool.push(this);
        }
        return 0;
    }

    /**
     * Returns acc plus this subtree's node count: a node with two leaf children gives
     * countNodes(0) = 3.
     */
    public final int countNodes(int acc)
    {
        if (this.right != null)
        {
            acc = this.right.countNodes(acc);
        }
        if (this.left != null)
        {
            acc = this.left.countNodes(acc);
        }
        return acc + 1;
    }

    /**
     * Unlike setup, this also clears left and right.
     */
    public final int reinit(String k, StoreItem v, int h, TextNode par)
    {
        this.text = k;
        this.value = v;
        this.height = h;
        this.parent = par;
        this.right = null;
        this.left = null;
        return 0;
    }

    // Next node in traversal order: rightmost node of the left subtree, else the first ancestor reached from its right side.
    public final TextNode successor()
    {
        TextNode node;
        if (this.left != null)
        {
            node = this.left;
            while (node.right != null)
            {
                node = node.right;
            }
            return node;
        }
        // No left subtree: climb while arriving from a left child; the first ancestor reached from
        // its right child is returned, or null past the top.
        node = this;
        TextNode p = this.parent;
        while (p != null && node == p.left)
        {
            node = p;
            p = p.parent;
        }
        return p;
    }
}
