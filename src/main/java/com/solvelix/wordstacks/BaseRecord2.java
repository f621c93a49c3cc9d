package com.solvelix.wordstacks;

/**
 * Declares no members beyond those inherited from Task2.
 */
class BaseRecord2 extends Task2 {
}
