/*
 * Walks a DialogList from index 0, where hasNext compares the index with size() and next returns
 * that Dialog, then advances.
 */
package com.solvelix.wordstacks;

class ObjectListIterator {
    DialogList objects = null;
    int index = 0;

     public final ObjectListIterator setObjects(DialogList objects) {
        this.objects = objects;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.objects.size();
    }

     public final Dialog next() {
        ++this.index;
        return this.objects.items[this.index - 1];
    }
}
