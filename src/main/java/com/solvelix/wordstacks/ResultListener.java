/*
 * Callback receiving the DataRequest whose result is ready.
 */
package com.solvelix.wordstacks;

interface ResultListener {
   void onResult(DataRequest request);
}
