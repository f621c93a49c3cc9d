package com.solvelix.wordstacks;

/**
 * An iterator as PuStack keeps it for reuse; nothing reads a member of one.
 */
class PooledAosIterator
{
}
