package com.solvelix.wordstacks;

/**
 * The context BonusMeter.getStoredCount takes. The stored count is read from the save (setting 9),
 * so nothing is read from the context itself.
 */
class GameContext {
}
