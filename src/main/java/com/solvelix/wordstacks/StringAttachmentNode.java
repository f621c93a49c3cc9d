package com.solvelix.wordstacks;

/**
 * Tree node that stores an Attachment under a String label. next steps through the tree right to
 * left, and assign sets the label, value, priority and parent.
 */
class StringAttachmentNode {
    String label = "";
    StringAttachmentNode left = null;
    StringAttachmentNode right = null;
    Attachment value = null;
    int priority = 0;
    StringAttachmentNode parent = null;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringAttachmentNode next() {
        // When there is a left subtree, the following node is the rightmost node in it.
        if (this.left != null) {
            StringAttachmentNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            StringAttachmentNode node = this.parent;
            StringAttachmentNode child = this;
            // Otherwise climb past ancestors reached from their left side; the first ancestor
            // entered from its right child comes next, and null means none remain.
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final StringAttachmentNode assign(String label, Attachment value, int priority, StringAttachmentNode parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
