package com.solvelix.wordstacks;

/** An entry of SlStack, which only holds it; no caller reads a member of it. */
class SlItem {
}
