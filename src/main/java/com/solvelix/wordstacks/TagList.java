/*
 * Growable array of Tag values with positional insert, writes past the end and removal. Setting
 * reuseSlots trades order for speed: set() and removeAt() then move one item to or from the end
 * instead of shifting the tail. createIterator reads a static flag shared by all TagList
 * instances.
 */
package com.solvelix.wordstacks;

class TagList
{
    static int pooled;
    static Tag emptyValue;

    Tag[] items = new Tag[0];

    int count = 0;
    boolean reuseSlots = false;

    public final Tag get(int index)
    {
        if (index < 0 || index >= this.count)
        {
            return null;
        }

        return this.items[index];
    }

    /**
     * An index below count inserts: [A,B,C] with set(1,X) becomes [A,X,B,C], or [A,X,C,B] with
     * reuseSlots. Indexes at or past count go to ensureSet, negative ones are ignored.
     */
    public final void set(int i, Tag v)
    {
        if (i < 0)
        {
            return;
        }
        if (i < this.count)
        {
            // Grow first, since both branches write to items[count].
            if (this.count == Utils.arrayLength(this.items))
                this.items = (Tag[]) Utils.resizeArray(this.items, this.count * 2 + 10, Tag.class);

            if (this.reuseSlots)
            {
                this.items[this.count] = this.items[i];
            }
            else
            {
                for (int k = this.count; k > i; k -= 1)
                {
                    this.items[k] = this.items[k - 1];
                }
            }

            this.items[i] = v;
            this.count += 1;
        }
        else
        {
            this.ensureSet(i, v);
        }
    }

    public final int getCount()
    {
        return this.count;
    }

    // The first call uses the pooled variant; later calls use the base iterator.
    public final TagIterator createIterator()
    {
        TagIterator handle;
        // First call, with pooled 0, returns TagIteratorFactory.obtain; later calls return
        // TagIterator.obtain.
        if (TagList.pooled != 0)
        {
            handle = TagIterator.obtain(this);
        }
        else
        {
            handle = TagIteratorFactory.obtain(this);
        }
        TagList.pooled = 1;
        return handle;
    }

    public final boolean removeAt(int index)
    {
        if (index < 0 || index >= this.count)
        {
            return false;
        }

        // [A,B,C,D] removeAt(1) gives [A,D,C] with reuseSlots, the last item filling the hole, and
        // [A,C,D] by shifting left.
        if (this.reuseSlots)
        {
            if (this.count > 0)
            {
                this.items[index] = this.items[this.count - 1];
            }
        }
        else
        {
            while (index < (this.count - 1))
            {
                this.items[index] = this.items[index + 1];
                index += 1;
            }
        }

        this.count -= 1;
        // After count shrinks, the now-unused last slot gets emptyValue.
        this.items[this.count] = TagList.emptyValue;
        return true;
    }

    public final void ensureSet(int index, Tag value)
    {
        if (index < 0)
        {
            return;
        }
        // Index 5 on an empty list asks for 5 * 2 + 10 = 20 slots; count becomes 6 and slots 0..4
        // keep whatever the array held.
        if (index >= Utils.arrayLength(this.items))
            this.items = (Tag[]) Utils.resizeArray(this.items, index * 2 + 10, Tag.class);

        if (index >= this.count)
        {
            this.count = index + 1;
        }

        this.items[index] = value;
    }

    public final TagList self()
    {
        return this;
    }
}
