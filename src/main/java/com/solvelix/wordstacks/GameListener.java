/*
 * Declares the engine callbacks a game reacts to; throw null raises a NullPointerException, so a
 * callback that a subclass leaves alone fails on its first call.
 */
package com.solvelix.wordstacks;

/** Base callbacks; every method throws unless overridden. */
class GameListener {
    void onStart() { throw null; }

    void onResize(int width, int height) { throw null; }

    void onCreate() { throw null; }

    void onPause() { throw null; }

    void onResume() { throw null; }

    void onStop() { throw null; }

    void onTouch(int action, int pointer, float x, float y) { throw null; }

    void onUpdate() { throw null; }
}
