/*
 * Growable array of LevelTheme values with bounds-checked reads, clearing and an in-place
 * quicksort ordered by compare(), which a subclass must override. sort turns its flag into a
 * direction of 1 or -1 that the needsSwap helpers multiply with compare's result, so one
 * comparison serves both orders.
 */
package com.solvelix.wordstacks;

class TouchEventList
{
    static LevelTheme emptyValue;
    /**
     * Static: 0 until createIterator first runs, and shared by all instances.
     */
    static int pooled;

    LevelTheme[] items = new LevelTheme[0];

    int count = 0;

    public final TouchEventList self()
    {
        return this;
    }

    public final void clear()
    {
        // Slots are overwritten with emptyValue while the array keeps its capacity.
        for (int i = 0; i < this.count; i += 1)
        {
            this.items[i] = TouchEventList.emptyValue;
        }
        this.count = 0;
    }

    // Subclasses supply the ordering used by sort().
    public int compare(LevelTheme a, LevelTheme b)
    {
        Utils.throwRuntime("Unable to compare items");
        // Reached only if throwRuntime returns, and then throws NullPointerException; either way
        // the base compare never returns normally.
        throw null;
    }

    public final LevelTheme get(int index)
    {
        if (index < 0 || index >= this.count)
        {
            return null;
        }

        return this.items[index];
    }

    public final int getCount()
    {
        return this.count;
    }

    // The first call uses the pooled variant; later calls use the base iterator.
    public final LevelThemeIterator createIterator()
    {
        LevelThemeIterator handle;
        // While pooled is 0 this returns PooledEffect.obtain(this); afterwards
        // LevelThemeIterator.create(this).
        if (TouchEventList.pooled != 0)
        {
            handle = LevelThemeIterator.create(this);
        }
        else
        {
            handle = PooledEffect.obtain(this);
        }
        TouchEventList.pooled = 1;
        return handle;
    }

    public final void add(LevelTheme v)
    {
        if (this.count == Utils.arrayLength(this.items))
            this.items = (LevelTheme[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelTheme.class);
        this.items[this.count] = v;
        this.count += 1;
    }

    public final void sort(boolean ascending)
    {
        if (this.count == 0)
        {
            return;
        }

        int dir = ascending ? 1 : -1;

        this.quickSort(0, this.count - 1, dir);
    }

    /**
     * True when items[a] must come before items[b]: a compare result of -1 gives true for dir 1
     * and false for dir -1.
     */
    public final boolean needsSwap(int a, int b, int dir)
    {
        return this.compare(this.items[a], this.items[b]) * dir < 0;
    }

    public final boolean needsSwapValue(int a, LevelTheme baseVal, int dir)
    {
        return this.compare(this.items[a], baseVal) * dir < 0;
    }

    public final boolean needsSwapValueFirst(LevelTheme baseVal, int a, int dir)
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
                // Two elements: swap only if the one at hi belongs first.
                if (this.needsSwap(hi, lo, dir))
                {
                    this.swap(hi, lo);
                }

                return;
            }
            else
            {
                // lo + (hi - lo) / 2 keeps the sum from overflowing; lo 0 and hi 4 give 2.
                int mid = (((hi - lo) / 2) + lo);

                // These conditional swaps order items[lo], items[mid] and items[hi], so the pivot
                // is the median of the three.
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

                // Scans start inside the ends because items[lo] and items[hi] already sit on the
                // correct sides of the pivot and stop the inner loops, given a consistent compare.
                int j = hi - 1;
                int lb = lo + 1;
                int ij = mid;
                // The pivot value is copied out since partition swaps may move the element at mid.
                LevelTheme baseVal = this.items[ij];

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

                // Now lo..j holds nothing that sorts after the pivot and lb..hi nothing that sorts
                // before it; recurse on the left part and loop on the right by moving lo to lb.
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
        LevelTheme temp = this.items[a];
        this.items[a] = this.items[b];
        this.items[b] = temp;
    }
}
