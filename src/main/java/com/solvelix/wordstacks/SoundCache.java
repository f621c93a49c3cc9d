package com.solvelix.wordstacks;

/**
 * Queue of sound jobs that ResourceManager.update drains; count, get and clear are what it uses.
 */
class SoundCache
{
    Runnable[] items = new Runnable[0];
    int size = 0;

    public final int count()
    {
        return this.size;
    }

    public final Runnable get(int index)
    {
        return this.items[index];
    }

    public final int clear()
    {
        for (int i = 0; i < this.size; i++)
        {
            this.items[i] = null;
        }
        this.size = 0;
        return 0;
    }
}
