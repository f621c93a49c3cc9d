package com.solvelix.wordstacks;

class TreeEntry {
    String key = "";
    TreeEntry left = null;
    TreeEntry right = null;
    EventTracker2 value = null;
    int color = 0;
    TreeEntry parent = null;

    /**
     * The caller supplies the color, so this sets no tree invariant by itself.
     */
    public final TreeEntry init(String key, EventTracker2 value, int color, TreeEntry parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the leftmost node of the right subtree if there is one, else the first ancestor
     * reached from a left child. Returns null when none exists.
     */
    public final TreeEntry successor() {
        TreeEntry current = this.right;
        TreeEntry next;
        if (current != null) {
            while ((next = current.left) != null) {
                current = next;
            }
            return current;
        }
        TreeEntry fallback;
        TreeEntry child = this;
        while ((fallback = child.parent) != null && child == fallback.right) {
            child = fallback;
        }
        return child.parent;
    }
}
