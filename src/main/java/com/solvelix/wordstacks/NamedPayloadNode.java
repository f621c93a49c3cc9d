/*
 * Tree node keyed by a String name, holding a Payload and a count, with a parent link; reset
 * clears the children, while assign keeps them.
 */
package com.solvelix.wordstacks;

class NamedPayloadNode {
    String name = "";
    NamedPayloadNode left = null;
    NamedPayloadNode right = null;
    Payload value = null;
    int count = 0;
    NamedPayloadNode parent = null;

    /**
     * Clears both children after setting the fields; returns 0.
     */
    public final int reset(String name, Payload value, int count, NamedPayloadNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * Leaves the children as they are and returns this.
     */
    public final NamedPayloadNode assign(String name, Payload value, int count, NamedPayloadNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        return this;
    }
}
