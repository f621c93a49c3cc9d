/*
 * Maps animation file names to loaded AnimationDef objects in one static cache. initCache must run
 * before getCachedEntry, which loads and stores each name on its first request.
 */
package com.solvelix.wordstacks;

class SharedCache
{
    static StringComparator4 cache;

    public static int initCache()
    {
        final StringComparator4 tm = new StringComparator4();
        tm.init();
        SharedCache.cache = tm;
        return 0;
    }
    
    public static AnimationDef getCachedEntry(final String fileName)
    {
        AnimationDef entry = SharedCache.cache.find(fileName);
        if (entry != null)
        {
            return entry;
        }
        entry = new AnimationDef();
        entry.loadAnim(fileName);
        SharedCache.cache.put(fileName, entry);
        return entry;
    }
}
