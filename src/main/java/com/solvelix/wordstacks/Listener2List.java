/*
 * A growable list of Listener2 that add grows to size*2+10 when full (0, 10, 30 and so on); get
 * holds meaningful entries only for indexes below count.
 */
package com.solvelix.wordstacks;

class Listener2List {

    public final Listener2 get(int index) {
        return items[index];
    }

    public final int count() {
        return size;
    }

    public final void add(Listener2 item) {
        if (size == Utils.arrayLength(items)) {
            items = (Listener2[]) Utils.resizeArray(items, size * 2 + 10, Listener2.class);
        }
        items[size] = item;
        ++size;
    }

    public final Listener2List self() {
        return this;
    }

    Listener2[] items = new Listener2[0];
    int size = 0;

    Listener2List() {
    }
}
