package com.solvelix.wordstacks;

/** An entry of DoStack, which only holds it; no caller reads a member of it. */
class DoItem {
}
