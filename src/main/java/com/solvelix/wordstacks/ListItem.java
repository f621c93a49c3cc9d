package com.solvelix.wordstacks;

/**
 * An item of LinkedItemList and of the string-keyed tree of StringListItemNodes. The lists only
 * hold it: no caller reads a member of it.
 */
class ListItem {
}
