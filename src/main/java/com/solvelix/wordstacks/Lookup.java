/*
 * Looks up a key, filling a JsonObject result and returning an int.
 */
package com.solvelix.wordstacks;

interface Lookup {
   int find(String key, JsonObject result);
}
