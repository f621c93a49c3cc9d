/*
 * Resolves a DbRef using a compare value and a high flag, returning an int.
 */
package com.solvelix.wordstacks;

interface Resolver {
   int resolve(DbRef request, int compare, boolean high);
}
