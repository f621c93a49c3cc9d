package com.solvelix.wordstacks;

/**
 * An iterator as PooledItemIteratorStack and PooledItemIteratorPool keep it for reuse; nothing reads a member of one.
 */
class PooledItemIterator
{
}
