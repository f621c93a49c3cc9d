package com.solvelix.wordstacks;

/**
 * A part as PartList holds it; nothing reads a member of one.
 */
class Part
{
}
