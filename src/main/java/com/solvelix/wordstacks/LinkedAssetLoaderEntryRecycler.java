package com.solvelix.wordstacks;

/**
 * Holds the free list of recycled LinkedAssetLoaderEntry objects; while pool is null,
 * LinkedAssetLoaderEntry allocates new entries and drops released ones.
 */
class LinkedAssetLoaderEntryRecycler {
    static LinkedAssetLoaderEntryStack pool;
}
