package com.solvelix.wordstacks;

/**
 * A cell as PooledCellStack holds it; nothing reads a member of one.
 */
class PooledCell
{
}
