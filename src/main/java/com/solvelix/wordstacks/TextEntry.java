/*
 * Tree-shaped entry holding a String text, a SkeletonResource and a count, with left, right and
 * owner links; assign refills it and keeps its children, while reset also clears them.
 */
package com.solvelix.wordstacks;

class TextEntry {
    String text = "";
    TextEntry left = null;
    TextEntry right = null;

    SkeletonResource payload = null;

    int count = 0;
    TextEntry owner = null;

    /**
     * Sets the owner link but leaves left and right as they were; returns this.
     */
    public final TextEntry assign(String text, SkeletonResource payload, int count, TextEntry owner) {
        this.text = text;
        this.payload = payload;
        this.count = count;
        this.owner = owner;
        return this;
    }

    /**
     * Also clears both children; returns 0.
     */
    public final int reset(String text, SkeletonResource payload, int count, TextEntry owner) {
        this.text = text;
        this.payload = payload;
        this.count = count;
        this.owner = owner;
        this.right = null;
        this.left = null;
        return 0;
    }
}
