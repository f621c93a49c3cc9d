package com.solvelix.wordstacks;

/**
 * An entry as PooledEntryStack and PooledEntryPool hold it; nothing reads a member of one.
 */
class PooledEntry
{
}
