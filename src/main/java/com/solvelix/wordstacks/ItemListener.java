/*
 * Callback receiving a first index, a StoreItem and a count string.
 */
package com.solvelix.wordstacks;

interface ItemListener {
   int onItem(int first, StoreItem bias, String count);
}
