/*
 * Callback that takes an int code and returns an int result.
 */
package com.solvelix.wordstacks;

interface CodeListener {
   int onCode(int code);
}
