package com.solvelix.wordstacks;

/**
 * Holds the free list of recycled LinkedDialogEntry objects; while pool is null,
 * LinkedDialogEntry allocates new entries and drops released ones.
 */
class LinkedDialogEntryRecycler {
    static LinkedDialogEntryStack pool;
}
