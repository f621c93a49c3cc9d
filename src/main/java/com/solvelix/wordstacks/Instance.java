package com.solvelix.wordstacks;

/** An element of InstanceList, handed out by InstanceIterator; no caller reads a member of it. */
class Instance {
}
