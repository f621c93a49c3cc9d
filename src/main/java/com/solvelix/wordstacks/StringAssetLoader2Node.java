package com.solvelix.wordstacks;

/**
 * Tree node that maps a String label to an AssetLoader2 and carries a priority and a parent. next
 * walks the tree left to right through parent links, and assign refills the node without clearing
 * its children.
 */
class StringAssetLoader2Node {
    StringAssetLoader2Node left = null;
    StringAssetLoader2Node right = null;
    StringAssetLoader2Node parent = null;
    AssetLoader2 value = null;
    String label = "";
    int priority = 0;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringAssetLoader2Node next() {
        // When there is a right subtree, the following node is the leftmost node in it.
        if (this.right != null) {
            StringAssetLoader2Node node;
            for (node = this.right; node.left != null; node = node.left) ;
            return node;
        } else {
            StringAssetLoader2Node node = this.parent;
            StringAssetLoader2Node child = this;
            // Otherwise climb while arriving from a right child; the first ancestor entered from
            // its left side follows this node, or null past the root.
            while (node != null && child == node.right) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final AssetLoader2 getValue() {
        return this.value;
    }
    /**
     * Only the label, value, priority and parent change, and the returned node allows chaining.
     */
    public final StringAssetLoader2Node assign(String label, AssetLoader2 value, int priority, StringAssetLoader2Node parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
