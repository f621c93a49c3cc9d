package com.solvelix.wordstacks;

/** The value of an IntIndexedEntryNode, which only holds it; no caller reads a member of it. */
class IndexedEntry {
}
