/*
 * Abstract base that implements WordCallback and adds no members of its own.
 */
package com.solvelix.wordstacks;

abstract class GameListenerImpl implements WordCallback {
}
