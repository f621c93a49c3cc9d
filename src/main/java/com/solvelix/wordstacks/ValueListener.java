package com.solvelix.wordstacks;

/**
 * Receives one name and value pair on each call.
 */
interface ValueListener {
   void onValue(String name, String value);
}
