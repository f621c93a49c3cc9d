/*
 * Callback receiving a DataBuffer together with a string of characters.
 */
package com.solvelix.wordstacks;

interface DoneListener {
   void onDone(DataBuffer buffer, String chars);
}
