package com.solvelix.wordstacks;

/**
 * The element GemStack holds; no member of it is called.
 */
class Gem {
}
