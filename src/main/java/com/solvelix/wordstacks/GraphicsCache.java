/*
 * Keeps static, name-keyed sprite effect entries and a list of text holders. init must run before
 * the lookup and create methods, because they use the containers it builds. getFrame goes from a
 * name to an entry and then to the effect nearest a given time.
 */
package com.solvelix.wordstacks;

class GraphicsCache {
    static StringComparator3 spriteCache = null;
    static KeyValueHolderList textList = null;
    static boolean ready = false;
    static boolean enabled = false;

    /**
     * Creates and registers the entry on first use of a name. getOrCreateEffect is called on every
     * call, whether or not the entry is new.
     */
    public static EffectCache getOrCreateSprite(String name, float offsetX, String atlasPath, float scaleX, float scaleY, boolean flipX, float offsetY, float duration) {
        EffectCache value = spriteCache.get(name);
        if (value == null) {
            value = new EffectCache();
            value.setName(name);
            spriteCache.put(name, value);
        }
        value.getOrCreateEffect(offsetX, atlasPath, scaleX, scaleY, flipX, offsetY, duration);
        return value;
    }

    /**
     * The holder is appended to the shared text list and also returned, so the caller and the list
     * refer to the same object.
     */
    public static KeyValueHolder createText(int index, String text) {
        KeyValueHolder ret = new KeyValueHolder();
        ret.set(index, text);
        textList.add(ret);
        return ret;
    }

    public static int init() {
        StringComparator3 sc = new StringComparator3();
        sc.initialize();
        spriteCache = sc;
        KeyValueHolderList list = new KeyValueHolderList();
        list.init();
        textList = list;
        return 0;
    }

    public static EffectCache findSprite(String name) {
        return spriteCache.get(name);
    }

    /**
     * Returns null when no entry has this name; otherwise returns the entry's effect nearest to
     * the given time.
     */
    public static LevelLayout getFrame(String name, float time) {
        EffectCache pi = findSprite(name);
        if (pi == null) {
            return null;
        }

        return pi.findNearestEffect(time);
    }

    public static int setEnabled(boolean b_enable) {
        enabled = b_enable;
        return 0;
    }
}
