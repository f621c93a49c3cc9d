package com.solvelix.wordstacks;

/** An entry of ValueIteratorStack (a pool of these walks), which only holds it; no caller reads a member of it. */
class ValueIterator {
}
