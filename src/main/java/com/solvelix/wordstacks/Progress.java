/*
 * Declares two queries, isDone and getCount, with no implementation here.
 */
package com.solvelix.wordstacks;

interface Progress {
   boolean isDone();

   int getCount();
}
