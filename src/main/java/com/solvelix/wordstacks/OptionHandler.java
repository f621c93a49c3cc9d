/*
 * Callback contract with two selection methods, taking two flags or one.
 */
package com.solvelix.wordstacks;

interface OptionHandler {
    int onSelectPair(boolean y, boolean n);

    int onSelect(boolean left);
}
