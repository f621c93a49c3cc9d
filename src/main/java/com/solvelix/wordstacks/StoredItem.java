package com.solvelix.wordstacks;

/**
 * The element StoredItemStack holds; no member of it is called.
 */
class StoredItem {
}
