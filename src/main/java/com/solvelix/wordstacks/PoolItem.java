package com.solvelix.wordstacks;

/**
 * An item as PoolItemStack holds it; nothing reads a member of one.
 */
class PoolItem
{
}
