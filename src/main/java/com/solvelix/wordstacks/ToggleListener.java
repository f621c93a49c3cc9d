package com.solvelix.wordstacks;

/**
 * Called with the new toggled state and returns an int result.
 */
interface ToggleListener {
   int onToggle(boolean toggled);
}
