package com.solvelix.wordstacks;

/** The value of an IntIndexedObjectNode, which only holds it; no caller reads a member of it. */
class IndexedObject {
}
