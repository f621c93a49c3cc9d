package com.solvelix.wordstacks;

/**
 * A source of int values by index, as NullStub implements it.
 */
interface Renderable {
    int valueAt(int index);
}
