package com.solvelix.wordstacks;

/**
 * What StubBase.getOwner names as its result; no caller reads a member of it.
 */
class Owner
{
}
