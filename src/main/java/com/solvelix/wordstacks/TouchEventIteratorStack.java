/*
 * Keeps LevelThemeIterator handles as a LIFO stack on a growable array; isEmpty tells whether pop
 * has anything, and pop returns null otherwise.
 */
package com.solvelix.wordstacks;

class TouchEventIteratorStack
{
    static LevelThemeIterator emptyValue;

    LevelThemeIterator[] items = new LevelThemeIterator[0];

    int count = 0;

    public final TouchEventIteratorStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final LevelThemeIterator pop()
    {
        if (this.count > 0)
        {
            LevelThemeIterator v = this.items[this.count - 1];
            LevelThemeIterator[] items = this.items;
            int i = this.count - 1;
            this.count = i;
            // Replace the popped entry with emptyValue so the array drops its reference to it.
            items[i] = TouchEventIteratorStack.emptyValue;
            return v;
        }
        return null;
    }

    public final void push(LevelThemeIterator v)
    {
        // Storage grows to count * 2 + 10 when full: 0 to 10 to 30 to 70.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (LevelThemeIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelThemeIterator.class);
        LevelThemeIterator[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
