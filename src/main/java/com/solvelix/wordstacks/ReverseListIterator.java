package com.solvelix.wordstacks;

/**
 * An iterator as ReverseListIteratorStack and ReverseListIteratorPool keep it for reuse; nothing reads a member of one.
 */
class ReverseListIterator
{
}
