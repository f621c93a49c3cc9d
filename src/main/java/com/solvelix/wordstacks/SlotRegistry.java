/*
 * Keeps one static, lazily grown array of Pool objects indexed by slot number, shared by every
 * instance. slot(i) grows the array and creates the Pool the first time an index is asked for, so
 * a non-negative index always yields a Pool. bind attaches an instance to the Pool at its index
 * and does nothing while the index is still -1. updateAll calls update on each Pool created so
 * far.
 */
package com.solvelix.wordstacks;

class SlotRegistry
{
    static public int updateAll()
    {
        Pool[] poolArray = SlotRegistry.slots;
        int length = Utils.arrayLength(poolArray);
        int index = 0;

        while (index < length)
        {
            Pool pool = poolArray[index++];
            if (pool != null)
            {
                pool.update();
            }
        }
        return 0;
    }

    public static Pool slot(int slotIndex)
    {
        if (slotIndex < 0)
        {
            String error = "1";
            com.solvelix.wordstacks.Utils.throwRuntime(error);
            throw null;
        }

        // Growth overshoots by 400. Asking for slot 10 while the array holds fewer than 11 entries
        // resizes it to 410, so slots up to 409 need no further resize.
        if (slotIndex >= com.solvelix.wordstacks.Utils.arrayLength(com.solvelix.wordstacks.SlotRegistry.slots))
        {
            Class objClass = com.solvelix.wordstacks.Pool.class;
            Object tempResult = com.solvelix.wordstacks.Utils.resizeArray(com.solvelix.wordstacks.SlotRegistry.slots, slotIndex + 400, objClass);
            com.solvelix.wordstacks.SlotRegistry.slots = (Pool[])tempResult;
        }

        if (com.solvelix.wordstacks.SlotRegistry.slots[slotIndex] == null)
        {
            Pool pool = new Pool();
            pool.init();
            Pool[] slotArray = com.solvelix.wordstacks.SlotRegistry.slots;
            slotArray[slotIndex] = pool;
        }

        return com.solvelix.wordstacks.SlotRegistry.slots[slotIndex];
    }

    public final SlotRegistry setIndex(int index)
    {
        this.index = index;
        return this;
    }

    public int bind()
    {
        if (this.index == -1)
            return 0;

        Pool pool = SlotRegistry.slot(this.index);

        if (pool != null)
            pool.attach(this);

        return 0;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public SlotRegistry()
    {
    }

    int index = -1;

    static Pool[] slots;
}
