package com.solvelix.wordstacks;

/**
 * A handle as PooledHandleStack holds it; nothing reads a member of one.
 */
class PooledHandle
{
}
