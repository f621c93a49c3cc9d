package com.solvelix.wordstacks;

/**
 * Chooses animations by name.
 */
interface NameFilter {
    boolean accept(String name);
}
