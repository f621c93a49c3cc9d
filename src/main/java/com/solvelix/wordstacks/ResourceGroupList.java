package com.solvelix.wordstacks;

/**
 * Array of the resource groups waiting on a resource.
 */
class ResourceGroupList
{
    static ResourceGroup empty;
    ResourceGroup[] items = new ResourceGroup[0];
    int count = 0;

    /**
     * Direct array read; index must be below the count.
     */
    public final ResourceGroup get(final int index)
    {
        return this.items[index];
    }

    public final int size()
    {
        return this.count;
    }
}
