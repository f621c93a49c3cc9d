package com.solvelix.wordstacks;

/**
 * Task2 subclass that adds nothing to its base class.
 */
class NoopTask extends Task2 {
}
