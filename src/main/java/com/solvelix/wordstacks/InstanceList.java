package com.solvelix.wordstacks;

/**
 * Growable array of Instance that InstanceIterator walks; only the first count slots are in use.
 */
class InstanceList {
    Instance[] items = new Instance[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
