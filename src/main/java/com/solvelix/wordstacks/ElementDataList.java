/*
 * Growable array of Keyframe values: add appends at count and enlarges storage when full, get
 * reads by index, and toSnapshot hands this list to a new ElementDataIterator through setSource.
 */
package com.solvelix.wordstacks;

class ElementDataList
{
    Keyframe[] items = new Keyframe[0];

    int count = 0;

    public final ElementDataList self()
    {
        return this;
    }

    /**
     * Only the array bounds the index, so one between count and the array length returns a slot
     * add has not filled.
     */
    public final Keyframe get(int index)
    {
        return this.items[index];
    }

    public final int getCount()
    {
        return this.count;
    }

    public final ElementDataIterator toSnapshot()
    {
        ElementDataIterator it = new ElementDataIterator();
        it.setSource(this);
        return it;
    }

    public final void add(Keyframe v)
    {
        // When full, storage is replaced with count * 2 + 10 slots: 0 to 10, then 30, then 70.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (Keyframe[]) Utils.resizeArray(this.items, this.count * 2 + 10, Keyframe.class);
        Keyframe[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
