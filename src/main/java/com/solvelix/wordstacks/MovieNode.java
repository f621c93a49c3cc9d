package com.solvelix.wordstacks;

/**
 * Node of SortedNameMap: a String key, a Movie value and a priority (-1 red, 1 black).
 */
class MovieNode {
    String key = "";
    MovieNode left = null;
    MovieNode right = null;
    Movie value = null;
    int priority = 0;
    MovieNode parent = null;

    public final MovieNode assign(String key, Movie value, int priority, MovieNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
