package com.solvelix.wordstacks;

/**
 * A token as PooledTokenStack holds it; nothing reads a member of one.
 */
class PooledToken
{
}
