package com.solvelix.wordstacks;

/**
 * An element of ListElementStack. The stack only holds it: no caller reads a member of it.
 */
class ListElement {
}
