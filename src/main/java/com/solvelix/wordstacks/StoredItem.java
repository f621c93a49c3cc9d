package com.solvelix.wordstacks;

/** The element StoredItemStack holds; nothing reads a member of it. */
class StoredItem
{
}
