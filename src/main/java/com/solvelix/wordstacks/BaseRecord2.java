package com.solvelix.wordstacks;

/**
 * Declares no members beyond those inherited from PoolableBase.
 */
class BaseRecord2 extends PoolableBase {
}
