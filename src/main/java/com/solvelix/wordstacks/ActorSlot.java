/*
 * Holds an index, an actor and a target widget; self returns the same instance.
 */
package com.solvelix.wordstacks;

class ActorSlot {
    int index = 0;
    Widget actor = null;
    Widget target = null;

    public final ActorSlot self() {
        return this;
    }
}
