package com.solvelix.wordstacks;

/**
 * An iterator as SequenceIteratorPool keeps it for reuse; nothing reads a member of one.
 */
class PooledSequenceIterator
{
}
