package com.solvelix.wordstacks;

/**
 * A node of the named-node kind as NamedObjectNodeStack holds it; nothing reads a member of one.
 */
class NamedObjectNode
{
}
