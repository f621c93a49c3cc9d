package com.solvelix.wordstacks;

/**
 * Append-only list of LevelTheme. get returns null outside 0..size-1.
 */
class ThemeList
{
    public final void add (final LevelTheme item)
    {
        if (this.size == Utils.arrayLength(this.items))
            this.items = (LevelTheme[]) Utils.resizeArray(this.items, this.size * 2 + 10, LevelTheme.class);
        this.items[this.size ++] = item;
    }

    LevelTheme[] items;
    public final void clear ()
    {
        // Only live slots are reset to empty, and capacity is kept.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    int size;

    static LevelTheme empty;

    static int initialized;

    public final ThemeIterator iterator ()
    {
        // initialized is static, so only the first iterator() on any ThemeList gets a pooled iterator;
        // later calls create new ones.
        final ThemeIterator i = initialized != 0 ? ThemeIterator.create(this) : PooledThemeIterator.obtain(this);
        initialized = 1;
        return i;
    }

    public final int getSize ()
    {
        return this.size;
    }

    public final LevelTheme get (final int index)
    {
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    ThemeList ()
    {
        int initialCapacity = 0;
        this.items = new LevelTheme[initialCapacity];
        this.size = 0;
    }

    public final ThemeList self ()
    {
        return this;
    }

    boolean dirty;

    /**
     * Marks the list as changed, as after its themes' level locks were reassigned.
     */
    public final int setDirty (final boolean dirty)
    {
        this.dirty = dirty;
        return 0;
    }
}
