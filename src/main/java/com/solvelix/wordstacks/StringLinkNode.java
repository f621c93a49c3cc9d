package com.solvelix.wordstacks;

/**
 * Tree node holding a String label with only left and right links.
 */
class StringLinkNode {
    String label;
    StringLinkNode left;
    StringLinkNode right;
}
