/*
 * Returns one shared SkeletonLoader per name, loading it on first request; later calls ignore
 * preload.
 */
package com.solvelix.wordstacks;

class ObjectCache {
    static StringMap cache;

    public static SkeletonLoader getOrCreate(String name, boolean preload) {
        SkeletonLoader t = cache.get(name);
        if (t == null) {
            t = new SkeletonLoader();
            t.load(name, preload);
            cache.put(name, t);
        }
        return t;
    }
}
