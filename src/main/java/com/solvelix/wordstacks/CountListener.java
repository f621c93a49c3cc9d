/*
 * Callback that takes an int count and returns an int result.
 */
package com.solvelix.wordstacks;

interface CountListener {
   int onCount(int count);
}
