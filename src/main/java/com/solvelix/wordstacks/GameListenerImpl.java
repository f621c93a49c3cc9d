package com.solvelix.wordstacks;

/**
 * Declares no members of its own.
 */
class GameListenerImpl implements WordCallback {
}
