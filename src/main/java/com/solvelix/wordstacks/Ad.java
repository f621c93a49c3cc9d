package com.solvelix.wordstacks;

/** An ad entry, held by AdList; no caller reads a member of it. */
class Ad {
}
