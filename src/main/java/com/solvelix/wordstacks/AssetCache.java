/*
 * Holds two process-wide caches that fill on demand: animations as CharacterBuilder objects and
 * sprites as MovieData objects. Each entry is built on its first request and reused after that.
 * initCaches must run before either loader, because both static caches stay null until it does.
 */
package com.solvelix.wordstacks;

class AssetCache {
    static RedBlackTree7 animCache;
    static StringSorter spriteCache;

    public static int initCaches() {
        StringSorter sorter = new StringSorter();
        sorter.init();
        spriteCache = sorter;
        RedBlackTree7 cache = new CharacterCache();
        cache.self();
        animCache = cache;
        return 0;
    }

    /**
     * The cache key is name plus suffix, but the file read is name + ".anim". Asking for "hero"
     * with suffixes "_a" and "_b" therefore parses hero.anim twice and caches two separate
     * builders.
     */
    public static CharacterBuilder loadAnimation(String name, String suffix) {
        CharacterBuilder characterBuilder = animCache.getValue(name + suffix);
        if (characterBuilder != null) {
            return characterBuilder;
        }
        String encodedText = SessionState.getEncodedText(name + ".anim");
        JsonObject jsonObject = new JsonObject();
        jsonObject.parse(encodedText);
        CharacterBuilder created = new CharacterBuilder();
        created.applyAnimation(name + suffix, jsonObject);
        animCache.put(name + suffix, created);
        return created;
    }

    /**
     * Each name is loaded once; later calls return the same MovieData.
     */
    public static MovieData loadSprite(String name) {
        MovieData levelData = spriteCache.get(name);
        if (levelData != null) {
            return levelData;
        }
        MovieData created = new MovieData();
        created.loadMovie(name);
        spriteCache.put(name, created);
        return created;
    }
}
