package com.solvelix.wordstacks;

/**
 * ScreenManager's pending key callback: called once with the stored argument and the key.
 */
interface KeyResultCallback {
  int onResult(int arg, int key);
}
