/*
 * Contract for a callback that takes no arguments and returns nothing.
 */
package com.solvelix.wordstacks;

interface Callback3 {
    public abstract void run();
}
