package com.solvelix.wordstacks;

/**
 * A node of the named-node kind as NamedEntryNodeStack holds it; nothing reads a member of one.
 */
class NamedEntryNode
{
}
