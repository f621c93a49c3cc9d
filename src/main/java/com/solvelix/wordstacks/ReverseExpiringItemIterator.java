package com.solvelix.wordstacks;

/**
 * An iterator as ReverseExpiringItemIteratorStack keeps it for reuse; nothing reads a member of one.
 */
class ReverseExpiringItemIterator
{
}
