/*
 * Callback taking an int cookie and a PurchaseInfo array, returning an int.
 */
package com.solvelix.wordstacks;

interface Processor {
    int process(int cookie, PurchaseInfo[] items);
}
