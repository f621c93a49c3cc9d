package com.solvelix.wordstacks;

/**
 * A record as PooledRecordStack holds it; nothing reads a member of one.
 */
class PooledRecord
{
}
