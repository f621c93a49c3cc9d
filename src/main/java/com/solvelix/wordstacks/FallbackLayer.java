/*
 * A FloatList subtype that adds no members, so it behaves exactly like FloatList.
 */
package com.solvelix.wordstacks;

class FallbackLayer extends FloatList {
}
