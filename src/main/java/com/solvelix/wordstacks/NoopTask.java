package com.solvelix.wordstacks;

/**
 * PoolableBase subclass that adds nothing to its base class.
 */
class NoopTask extends PoolableBase {
}
