/*
 * Callback receiving the dragging and primary-pointer flags, returning an int.
 */
package com.solvelix.wordstacks;

interface FlagsListener {
   int onFlags(boolean isDragging, boolean isPrimaryPointer);
}
