package com.solvelix.wordstacks;

/**
 * Tree node that stores a Movie under a String label with a priority and a parent link; assign
 * sets those fields and returns the node.
 */
class StringMovieNode {
    String label = "";
    StringMovieNode left = null;
    StringMovieNode right = null;
    Movie value = null;
    int priority = 0;
    StringMovieNode parent = null;
    public final StringMovieNode assign(String label, Movie value, int priority, StringMovieNode parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
