package com.solvelix.wordstacks;

class ConfigSetList
{
    ConfigSet[] items = new ConfigSet[0];
    int count = 0;

    public final ConfigSet get(int index)
    {
        return this.items[index];
    }

    public final int size()
    {
        return this.count;
    }

    public final void add(ConfigSet item)
    {
        if (this.count == Utils.arrayLength(this.items))
            this.items = (ConfigSet[]) Utils.resizeArray(this.items, this.count * 2 + 10, ConfigSet.class);
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Shifts the entries after index down by one.
     */
    public final void removeAt(int index)
    {
        for (int i = index; i < this.count - 1; i++)
        {
            this.items[i] = this.items[i + 1];
        }
        this.count--;
        this.items[this.count] = null;
    }
}
