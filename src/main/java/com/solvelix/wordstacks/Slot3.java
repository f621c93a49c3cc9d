/*
 * A plain record of an index, two display nodes, a flag and a count. set overwrites them, and
 * setAndReturn does the same and returns the object for chaining. clear resets only the index and
 * both nodes, leaving the flag and count as they were.
 */
package com.solvelix.wordstacks;

class Slot3
{
    int index;
    DisplayNode first;
    DisplayNode second;
    boolean flag;
    int count;
    Slot3() {
        super();
        this.index = 0;
        this.first = null;
        this.second = null;
        this.flag = false;
        this.count = 0;
    }

    public final Slot3 setAndReturn(final int n, final DisplayNode displayNode, final DisplayNode displayNode2, final boolean b, final int n2, final int n3) {
        this.set(n, displayNode, displayNode2, b, n2, n3);
        return this;
    }

    public final int clear() {
        this.index = 0;
        this.first = null;
        this.second = null;
        return 0;
    }

    public final int set(final int index, final DisplayNode displayNode, final DisplayNode displayNode2, final boolean flag, final int count, final int n) {
        this.index = index;
        this.first = displayNode;
        this.second = displayNode2;
        this.flag = flag;
        this.count = count;
        return 0;
    }
}
