package com.solvelix.wordstacks;

/**
 * A child of a ChildTable: the id and its LayoutElement; next() is the node of the next larger id.
 */
class IntTemplateNode {
    int key = 0;
    LayoutElement value = null;
    IntTemplateNode successor = null;

    public final IntTemplateNode next() {
        return this.successor;
    }

    public final LayoutElement getValue() {
        return this.value;
    }
}
