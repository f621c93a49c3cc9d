/*
 * Callback that takes an int index and returns an int result.
 */
package com.solvelix.wordstacks;

interface IndexListener {
   int onIndex(int index);
}
