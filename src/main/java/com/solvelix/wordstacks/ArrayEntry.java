package com.solvelix.wordstacks;

/**
 * An entry as EntryArray holds it; nothing reads a member of one.
 */
class ArrayEntry
{
}
