/*
 * List of String with growable storage. Items can be appended singly or in ranges, set at any
 * index, removed by index or at random, shuffled, searched by content and copied to an array.
 * Unlike the other lists here, get returns "" outside the range. The unordered flag, set through
 * setUnordered, decides whether removeAt shifts later items or moves the last one into the gap.
 */
package com.solvelix.wordstacks;

class StringList2
{
    public final void add (final String item)
    {
      if (this.size == Utils.arrayLength(this.items))
          this.items = Utils.resizeStringArray(this.items, this.size * 2 + 10);
      this.items[this.size ++] = item;
    }

    public final void addRange (final String[] items, final int start, final int count)
    {
        // start and count are not checked against the source array, so start + count must not
        // exceed its length.
        for (int i = 0; i < count; i ++)
            add(items[start + i]);
    }

    public final void addAll (final StringList2 other)
    {
        // count and the source array are fixed at the call, so addAll(this) copies the original
        // items exactly once, even when add regrows this list's array.
        if (other.size > 0)
            addRange(other.items, 0, other.size);
    }

    public final boolean isNotEmpty ()
    {
        return this.size > 0;
    }

    public final int getSize ()
    {
        return this.size;
    }

    public final void set (final int index, final String item)
    {
        // Growth here is sized from index, not from size: with capacity 10, set(12, x) grows the
        // array to 34 slots and makes size 13.
        if (index >= Utils.arrayLength(this.items))
            this.items = Utils.resizeStringArray(this.items, index * 2 + 10);
        // Slots between the old size and index become live without being written here.
        if (index >= this.size)
            this.size = index + 1;
        this.items[index] = item;
    }

    public final String get (final int index)
    {
        // An out-of-range index returns "" rather than null.
        if (index < 0 || index >= this.size)
            return "";
        return this.items[index];
    }

    public final String[] toArray (int maxCount)
    {
        final int count = this.getSize();
        // A maxCount of zero or less, or one not below the size, means all items. With 5 items,
        // toArray(3) gives 3 of them and toArray(0) gives all 5.
        if (maxCount <= 0 || count <= maxCount)
            maxCount = count;
        final String[] result = Utils.newEmptyStrings(maxCount);
        for (int i = 0; i < maxCount; i ++)
            result[i] = this.items[i];
        return result;
    }

    public boolean matches (final String a, final String b)
    {
      // Equal content counts as a match. matches is not final, so a subclass can change what
      // contains treats as equal.
      return a.compareTo(b) == 0;
    }

    public final boolean contains (final String item)
    {
        for (int i = 0; i < this.size; i ++)
            if (this.matches(this.items[i], item))
                return true;
        return false;
    }

    boolean unordered;

    public final StringIterator acquire ()
    {
        final StringIterator i = initialized != 0 ? StringIterator.create(this) : PooledStringIterator.obtain(this);
        initialized = 1;
        return i;
    }

    String[] items = Utils.EMPTY_STRINGS;
    public final boolean removeAt (int index)
    {
        if (index < 0 || index >= this.size)
            return false;
        // With unordered set, the last item fills the gap, so [a,b,c,d] with removeAt(1) gives
        // [a,d,c]; otherwise later items shift left to [a,c,d].
        if (this.unordered)
        {
            if (this.size > 0)
                this.items[index] = this.items[this.size - 1];
        }
        else
        {
            while (index < this.size - 1)
            {
                this.items[index] = this.items[index + 1];
                index ++;
            }
        }
        this.size --;
        // The vacated slot is reset to the shared empty value.
        this.items[this.size] = empty;
        return true;
    }

    public final void clear ()
    {
        // Only live slots are reset, and the capacity is kept.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    int size;

    static String empty;

    /**
     * An empty list returns "". Otherwise the item at RandomUtil.randomUpTo(size), cast to int, is
     * returned and removed.
     */
    public final String removeRandom ()
    {
        if (this.size > 0)
        {
            // If the cast index falls outside 0..size-1, get yields "" and removeAt changes
            // nothing.
            final int randomIndex = (int)(RandomUtil.randomUpTo(this.size));
            final String result = this.get(randomIndex);
            this.removeAt(randomIndex);
            return result;
        }
      return "";
    }

    public final int setUnordered (final boolean unordered)
    {
        this.unordered = unordered;
        // Always returns 0.
        return 0;
    }

    static int initialized;

    public JsonArray2 toJsonArray ()
    {
        return null;
    }

    public final StringList2 self ()
    {
        return this;
    }

    StringList2 ()
    {
        this.items = Utils.EMPTY_STRINGS;
        this.size = 0;
    }

    public final void shuffle ()
    {
        // An empty list is left as it is.
        if (this.size == 0)
            return;
        // A fresh array of the same capacity receives the items in the order they are drawn.
        String[] newItems = Utils.newEmptyStrings(Utils.arrayLength(this.items));
        int count = this.size;
        for (int i = 0; i < this.size; i ++)
        {
            // Each draw picks among the count items not yet taken, as long as randomUpTo(count)
            // stays below count.
            final int index = (int)(RandomUtil.randomUpTo(count));
            newItems[i] = this.items[index];
            // The last untaken item moves into the drawn slot, so untaken items stay in
            // 0..count-1. For example, [a,b,c] drawing 0 takes a and leaves [c,b] as the pool.
            if (index < -- count)
                this.items[index] = this.items[count];
        }
        // Only the new array is kept, and the old one, reordered by the draws, is dropped. Slots
        // from size upward hold whatever newEmptyStrings put there.
        this.items = newItems;
    }
}
