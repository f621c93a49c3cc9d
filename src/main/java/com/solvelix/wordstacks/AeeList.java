/*
 * Keeps Dialog references in an array-backed list with bounds-checked get and identity-based
 * contains and removal. In unordered mode, removal fills the hole with the last item instead of
 * shifting the later ones. Slots at and above size are reset to the shared static empty value.
 */
package com.solvelix.wordstacks;

class AeeList
{
    public final int getSize ()
    {
        return this.size;
    }

    public final EntityIterator acquire ()
    {
        // initialized is static, so the first acquire on any AeeList returns
        // DialogReverseIterator.create and every later call returns EntityIterator.wrap.
        EntityIterator i = initialized != 0 ? EntityIterator.wrap(this) : DialogReverseIterator.create(this);
        initialized = 1;
        return i;
    }

    static int initialized;

    Dialog[] items;

    int size;

    /**
     * When true, removal moves the last item into the gap, so the indices of surviving items can
     * change.
     */
    boolean unordered;

    public final Dialog get (final int index)
    {
        // An out-of-range index gives null rather than throwing.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    public final boolean contains (final Dialog item)
    {
        // isSame compares references, so only the very same object counts, not an equal one.
        for (int i = 0; i < this.size; i ++)
            if (this.isSame(this.items[i], item))
                return true;
        return false;
    }

    public final boolean removeAt (int index)
    {
        if (index < 0 || index >= this.size)
            return false;
        // For [a,b,c,d] with index 1 removed, unordered mode gives [a,d,c] and ordered mode shifts
        // to [a,c,d]. Either way the vacated last slot is then set to empty.
        if (this.unordered)
        {
            if (this.size > 0)
                this.items[index] = this.items[this.size - 1];
        }
        else
            while (index < this.size - 1)
            {
                this.items[index] = this.items[index + 1];
                index ++;
            }
        this.size --;
        this.items[this.size] = empty;
        return true;
    }

    public final int removeAllMatching (final Dialog item)
    {
        int result = 0;
        if (this.unordered)
        {
            // After a match i is not advanced, because removeAt has moved the last item into slot
            // i and that item still needs checking.
            for (int i = 0; i < this.size; )
                if (this.isSame(this.items[i], item))
                {
                    removeAt(i);
                    result ++;
                }
                else
                    i ++;
        }
        else
        {
            // Ordered mode compacts in one pass: kept items slide down to newSize, and matches are
            // only counted.
            int newSize = 0;
            for (int i = 0; i < this.size; i ++)
            {
                if (this.isSame(this.items[i], item))
                    result ++;
                else
                {
                    if (i != newSize)
                        this.items[newSize] = this.items[i];
                    newSize ++;
                }
            }
            // getSize() still returns the old size here, because size is reduced only afterwards.
            // For example, [x,a,x,b] with x removed leaves newSize 2, clears slots 2 and 3, then
            // size becomes 4 - 2 = 2.
            while (newSize < this.getSize())
            {
                this.items[newSize] = empty;
                newSize ++;
            }
            this.size -= result;
        }
        return result;
    }

    static Dialog empty;

    AeeList ()
    {
        // Capacity starts at zero, and the removal methods never grow the array.
        int initialCapacity = 0;
        this.items = new Dialog[initialCapacity];
        this.size = 0;
        this.unordered = false;
    }

    public final AeeList self ()
    {
        return this;
    }

    public final boolean isSame (final Dialog a, final Dialog b)
    {
        return a == b;
    }
}
