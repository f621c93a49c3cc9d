package com.solvelix.wordstacks;

/**
 * An iterator as PooledRecordIteratorStack and PooledRecordIteratorPool keep it for reuse; nothing reads a member of one.
 */
class PooledRecordIterator
{
}
