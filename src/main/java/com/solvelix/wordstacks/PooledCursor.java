package com.solvelix.wordstacks;

/**
 * A cursor as PooledCursorStack holds it; nothing reads a member of one.
 */
class PooledCursor
{
}
