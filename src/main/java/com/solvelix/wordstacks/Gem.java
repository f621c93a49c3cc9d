package com.solvelix.wordstacks;

/** The element GemStack holds; nothing reads a member of it. */
class Gem {
}
