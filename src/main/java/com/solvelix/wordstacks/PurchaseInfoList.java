/*
 * Growable array of PurchaseInfo with bounds-checked reads and iterator handles; obtainHandle
 * reads and sets a static flag, so its choice of iterator is shared by every PurchaseInfoList.
 */
package com.solvelix.wordstacks;

class PurchaseInfoList
{
    /**
     * 0 until an obtainHandle call sets it to 1.
     */
    static int pooled;

    PurchaseInfo[] items = new PurchaseInfo[0];

    int count = 0;

    public final PurchaseInfoList self()
    {
        return this;
    }

    public final PurchaseInfo get(int index)
    {
        // Negative or too-large indexes yield null instead of throwing.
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
    public final PurchaseInfoIterator obtainHandle()
    {
        PurchaseInfoIterator it;
        // While pooled is still 0 this takes the ReversePurchaseInfoIterator branch; once a call
        // has set it, PurchaseInfoIterator.obtain is used.
        if (PurchaseInfoList.pooled != 0)
        {
            it = PurchaseInfoIterator.obtain(this);
        }
        else
        {
            it = ReversePurchaseInfoIterator.obtain(this);
        }
        PurchaseInfoList.pooled = 1;
        return it;
    }

    public final void add(PurchaseInfo v)
    {
        // Grows to count * 2 + 10 slots when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (PurchaseInfo[]) Utils.resizeArray(this.items, this.count * 2 + 10, PurchaseInfo.class);
        PurchaseInfo[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
