/*
 * Turns the node into an empty circular list whose links point to itself.
 */
package com.solvelix.wordstacks;

class ResettableNode extends ListNode2 {
    public final ResettableNode resetState() {
        super.self();
        prev = this;
        next = this;
        value = null;
        return this;
    }
}
