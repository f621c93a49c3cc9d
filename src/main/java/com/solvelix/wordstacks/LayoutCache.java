/*
 * Caches Layout objects by name: the first request loads and stores one, and later requests return
 * it. initCache must run before getLayout.
 */
package com.solvelix.wordstacks;

class LayoutCache {
    static SortedStringQueue cache;

    public static int initCache() {
        cache = new SortedStringQueue().init();
        return 0;
    }

    public static Layout getLayout(String name) {
        Layout cached = cache.get(name);
        if (cached != null) return cached;
        Layout layout = new Layout().load(name);
        cache.put(name, layout);
        return layout;
    }

}
