/*
 * Growable array of Widget values supporting append, positional insert, writes past the end,
 * identity search, reversal, merging and an in-place quicksort ordered by an overridable
 * compare(). With reuseSlots set, insert moves the displaced item to the end instead of shifting
 * the tail. iterator() chooses between two factories through a static flag shared by every
 * WidgetList, which reset() clears.
 */
package com.solvelix.wordstacks;

class WidgetList
{
    static Widget emptyValue;
    /**
     * Class-wide: while 0, iterator() uses PooledWidgetIterator.obtain, and each iterator() call
     * sets it to 1.
     */
    static int pooled;

    Widget[] items = new Widget[0];

    int count = 0;
    boolean reuseSlots = false;

    /**
     * The next iterator call on any list uses the pooled variant again.
     */
    public final WidgetList reset()
    {
        WidgetList.pooled = 0;
        return this;
    }

    public final void clear()
    {
        // Stale references are replaced with emptyValue; capacity is kept.
        for (int i = 0; i < this.count; i += 1)
        {
            this.items[i] = WidgetList.emptyValue;
        }
        this.count = 0;
    }

    // Subclasses supply the ordering used by sort().
    public int compare(Widget a, Widget b)
    {
        Utils.throwRuntime("Unable to compare items");
        // Runs only if throwRuntime returns, so the base compare always ends in a throw; sorting
        // two or more items needs an override.
        throw null;
    }

    public final Widget get(int index)
    {
        if (index < 0 || index >= this.count)
        {
            return null;
        }

        return this.items[index];
    }

    /**
     * [A,B,C] with insert(1,X) gives [A,X,B,C]; with reuseSlots B moves to the end instead, giving
     * [A,X,C,B]. An index at or past count goes to set, a negative one is ignored.
     */
    public final void insert(int i, Widget value)
    {
        if (i < 0)
        {
            return;
        }
        if (i < this.count)
        {
            // Grow before writing, since both branches store into items[count].
            if (this.count == Utils.arrayLength(this.items))
                this.items = (Widget[]) Utils.resizeArray(this.items, this.count * 2 + 10, Widget.class);

            if (this.reuseSlots)
            {
                this.items[this.count] = this.items[i];
            }
            else
            {
                // Moving from the end down to i + 1 reads each slot before it is overwritten.
                for (int k = this.count; k > i; k -= 1)
                {
                    this.items[k] = this.items[k - 1];
                }
            }

            this.items[i] = value;
            this.count += 1;
        }
        else
        {
            this.set(i, value);
        }
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final boolean isNotEmpty()
    {
        return this.count > 0;
    }

    public final int size()
    {
        return this.count;
    }

    // The first call uses the pooled variant; later calls use the base iterator.
    public final WidgetIterator iterator()
    {
        WidgetIterator handle;
        // First call, with pooled 0, returns PooledWidgetIterator.obtain(this); later ones return
        // WidgetIterator.create(this) until reset().
        if (WidgetList.pooled != 0)
        {
            handle = WidgetIterator.create(this);
        }
        else
        {
            handle = PooledWidgetIterator.obtain(this);
        }
        WidgetList.pooled = 1;
        return handle;
    }

    public final void add(Widget v)
    {
        if (this.count == Utils.arrayLength(this.items))
            this.items = (Widget[]) Utils.resizeArray(this.items, this.count * 2 + 10, Widget.class);
        this.items[this.count] = v;
        this.count += 1;
    }

    /**
     * Writes at any non-negative index, raising count to index + 1 when past the end: index 5 on
     * an empty list asks for 20 slots, count becomes 6 and slots 0..4 keep what the array held.
     */
    public final void set(int index, Widget value)
    {
        if (index < 0)
        {
            return;
        }
        if (index >= Utils.arrayLength(this.items))
            this.items = (Widget[]) Utils.resizeArray(this.items, index * 2 + 10, Widget.class);

        if (index >= this.count)
        {
            this.count = index + 1;
        }

        this.items[index] = value;
    }

    public final void sort(boolean ascending)
    {
        if (this.count == 0)
        {
            return;
        }

        // The needsSwap helpers multiply compare's result by dir, so one comparison yields both
        // orders.
        int dir = ascending ? 1 : -1;

        this.quickSort(0, this.count - 1, dir);
    }

    public final boolean needsSwap(int a, int b, int dir)
    {
        return this.compare(this.items[a], this.items[b]) * dir < 0;
    }

    public final boolean needsSwapValue(int a, Widget baseVal, int dir)
    {
        return this.compare(this.items[a], baseVal) * dir < 0;
    }

    public final boolean needsSwapValueFirst(Widget baseVal, int a, int dir)
    {
        return this.compare(baseVal, this.items[a]) * dir < 0;
    }

    // Median-of-three quicksort; dir is 1 for ascending, -1 for descending.
    public final void quickSort(int lo, int hi, int dir)
    {
        while (true)
        {
            if (hi <= lo)
            {
                return;
            }
            else if ((lo + 1) == hi)
            {
                if (this.needsSwap(hi, lo, dir))
                {
                    this.swap(hi, lo);
                }

                return;
            }
            else
            {
                // Midpoint without the overflow risk of lo + hi; lo 3 and hi 8 give 5.
                int mid = (((hi - lo) / 2) + lo);

                // After these swaps items[lo], items[mid] and items[hi] are in the requested
                // order, so the pivot is their middle value.
                if (this.needsSwap(mid, lo, dir))
                {
                    this.swap(mid, lo);
                }

                if (this.needsSwap(hi, mid, dir))
                {
                    this.swap(hi, mid);

                    if (this.needsSwap(mid, lo, dir))
                    {
                        this.swap(mid, lo);
                    }
                }

                // Scanning from lo + 1 and hi - 1 relies on items[lo] and items[hi] already lying
                // on the right sides of the pivot to stop the loops, given a consistent compare.
                int j = hi - 1;
                int lb = lo + 1;
                int ij = mid;
                // Held in a local because partition swaps can move the element at mid.
                Widget baseVal = this.items[ij];

                while (true)
                {
                    while (this.needsSwapValue(lb, baseVal, dir))
                    {
                        lb += 1;
                    }

                    while (this.needsSwapValueFirst(baseVal, j, dir))
                    {
                        j -= 1;
                    }

                    if (lb > j)
                    {
                        break;
                    }

                    // Exchange an item that belongs after the pivot with one that belongs before
                    // it; equal indexes need no swap.
                    if (lb < j)
                    {
                        this.swap(lb, j);
                        if (ij == lb)
                        {
                            ij = j;
                        }
                        else if (ij == j)
                        {
                            ij = lb;
                        }
                    }

                    lb += 1;
                    j -= 1;

                    if (lb > j)
                    {
                        break;
                    }
                }

                // lo..j now holds nothing that sorts after the pivot and lb..hi nothing that sorts
                // before it; recurse on the left part and reuse this loop for the right.
                if (lo < j)
                {
                    this.quickSort(lo, j, dir);
                }
                lo = lb;
            }
        }
    }

    public final void swap(int a, int b)
    {
        Widget temp = this.items[a];
        this.items[a] = this.items[b];
        this.items[b] = temp;
    }

    public final WidgetList init()
    {
        return this;
    }

    /**
     * Appends every item of other, in its order.
     */
    public final void addAll(WidgetList other)
    {
        // other.count is reread each pass, so other must not be this list, or each add would raise
        // the bound.
        for (int i = 0; i < other.count; i += 1)
        {
            this.add(other.items[i]);
        }
    }

    /**
     * The first index at or after start that holds value (by identity), or -1.
     */
    public final int indexOf(Widget value, int start)
    {
        // Matches by ==, not equals: [A,B,A] with indexOf(A,1) returns 2.
        for (int i = start; i < this.count; i += 1)
        {
            if (this.items[i] == value)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reverses the order of the items in place.
     */
    public final void reverse()
    {
        // Swap the ends inward until they meet; an odd count leaves the middle item in place, and
        // count 0 or 1 skips the loop.
        int i = 0;
        int j = this.count - 1;
        while (i < j)
        {
            Widget t = this.items[i];
            this.items[i] = this.items[j];
            this.items[j] = t;
            i += 1;
            j -= 1;
        }
    }
}
