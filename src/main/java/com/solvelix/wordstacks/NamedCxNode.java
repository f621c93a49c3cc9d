package com.solvelix.wordstacks;

/**
 * A node of the named-node kind as NamedCxNodeStack holds it; nothing reads a member of one.
 */
class NamedCxNode
{
}
