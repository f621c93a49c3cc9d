/*
 * Holds one static ThemeUnlockTracker, sharedRenderer, shared program-wide; it starts null.
 */
package com.solvelix.wordstacks;

class Globals {
    static ThemeUnlockTracker sharedRenderer;
}
