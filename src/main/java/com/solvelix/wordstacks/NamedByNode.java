package com.solvelix.wordstacks;

/**
 * A node of the named-node kind as NamedByNodeStack holds it; nothing reads a member of one.
 */
class NamedByNode
{
}
