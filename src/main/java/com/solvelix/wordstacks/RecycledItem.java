package com.solvelix.wordstacks;

/**
 * An item as RecycledItemStack keeps it for reuse; nothing reads a member of one.
 */
class RecycledItem
{
}
