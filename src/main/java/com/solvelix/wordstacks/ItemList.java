/*
 * Growable array of SceneNode: add appends and raises capacity to count*2+10 when full, and toList
 * wraps this list in a new SceneNodeIterator.
 */
package com.solvelix.wordstacks;

class ItemList {
    SceneNode[] items = new SceneNode[0];
    int count = 0;

    public final ItemList self() {
        return this;
    }

    public final int getCount() {
        return count;
    }

    public final SceneNodeIterator toList() {
        var list = new SceneNodeIterator();
        list.setList(this);
        return list;
    }

    public final void add(SceneNode item) {
        if (count == Utils.arrayLength(items)) {
            items = (SceneNode[]) Utils.resizeArray(items, count * 2 + 10, SceneNode.class);
        }
        items[count] = item;
        ++count;
    }
}
