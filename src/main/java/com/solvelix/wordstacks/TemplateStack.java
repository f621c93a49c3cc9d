/*
 * LIFO stack of Template on a growable array with push, pop and isEmpty.
 */
package com.solvelix.wordstacks;

class TemplateStack
{
    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final Template pop ()
    {
        if (this.size > 0)
        {
            // The pre-decrement returns the top item, items[size - 1], and shrinks size by one.
            final Template item = this.items[-- this.size];
            // The slot is reset to empty so the array no longer refers to the popped template.
            this.items[this.size] = empty;
            return item;
        }
        // An empty stack gives null.
        return null;
    }

    public final void push (final Template item)
    {
        // A full array regrows to size * 2 + 10 slots.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (Template[]) Utils.resizeArray(this.items, this.size * 2 + 10, Template.class);
        this.items[this.size ++] = item;
    }

    int size;

    Template[] items;
    TemplateStack ()
    {
        int initialCapacity = 0;
        this.items = new Template[initialCapacity];
        this.size = 0;
    }

    public final TemplateStack self ()
    {
        return this;
    }

    static Template empty;
}
