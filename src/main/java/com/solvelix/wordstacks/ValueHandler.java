package com.solvelix.wordstacks;

/**
 * The handler a ValueHolder fires.
 */
interface ValueHandler {
    void invoke();
}
