package com.solvelix.wordstacks;

/**
 * A node as PoolNodeStack holds it; nothing reads a member of one.
 */
class PoolNode
{
}
