package com.solvelix.wordstacks;

/** An element of VeList, handed out by GdIterator; no caller reads a member of it. */
class VeItem {
}
