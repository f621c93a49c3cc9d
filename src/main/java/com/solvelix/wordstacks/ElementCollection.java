package com.solvelix.wordstacks;

/**
 * Elements (SceneNode2) by int key: a tree of TreeNode17 (firstChild the smaller side, nextSibling
 * the greater), walked by NodeIterator2.
 */
class ElementCollection {
    TreeNode17 root = null;

    /**
     * The node of the greatest key, where the walk of NodeIterator2 starts (it steps to smaller
     * keys); null when the tree is empty.
     */
    public final TreeNode17 getHead() {
        TreeNode17 node = this.root;
        if (node != null) {
            while (node.nextSibling != null) {
                node = node.nextSibling;
            }
        }
        return node;
    }
}
