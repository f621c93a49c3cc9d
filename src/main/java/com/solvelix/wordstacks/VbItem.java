package com.solvelix.wordstacks;

/** An entry of VbStack, which only holds it; no caller reads a member of it. */
class VbItem {
}
