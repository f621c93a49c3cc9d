package com.solvelix.wordstacks;

/** An entry of HistoryStack, which only holds it; no caller reads a member of it. */
class Chain {
}
