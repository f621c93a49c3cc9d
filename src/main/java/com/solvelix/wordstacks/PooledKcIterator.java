package com.solvelix.wordstacks;

/**
 * Walks a PathList (the purchases a verification reply lists) from the first item; reads size on
 * each check, as ArrayCursor4 does.
 */
class PooledKcIterator
{
    PathList source = null;
    int index = 0;

    public static PooledKcIterator obtain(PathList list)
    {
        PooledKcIterator o = new PooledKcIterator();
        o.source = list;
        o.index = 0;
        return o;
    }

    public final boolean hasNext()
    {
        return this.index < this.source.size();
    }

    public final PurchaseInfo next()
    {
        this.index++;
        return this.source.get(this.index - 1);
    }
}
