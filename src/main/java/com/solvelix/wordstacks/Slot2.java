package com.solvelix.wordstacks;

/** The element Slot2Stack holds; nothing reads a member of it. */
class Slot2
{
}
