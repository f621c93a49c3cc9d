/*
 * A tree node with a key, an EffectCache value, a color and a parent link; set fills those four
 * and leaves the caller to link the children.
 */
package com.solvelix.wordstacks;

class TreeNode5 {
    String key;
    TreeNode5 left;
    TreeNode5 right;
    EffectCache value;
    int color;
    TreeNode5 parent;

    public TreeNode5() {
        key = "";
        left = null;
        right = null;
        value = null;
        color = 0;
        parent = null;
    }

    public final TreeNode5 set(String key, EffectCache value, int color, TreeNode5 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
