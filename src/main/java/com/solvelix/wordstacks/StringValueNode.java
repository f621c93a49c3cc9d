package com.solvelix.wordstacks;

/**
 * A name of a StringKeyMap with its Attachment; next() is the node of the next larger name.
 */
class StringValueNode {
    String label = "";
    Attachment value = null;
    StringValueNode successor = null;

    public final StringValueNode next() {
        return this.successor;
    }
}
