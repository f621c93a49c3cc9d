/*
 * Keeps one translation table per language number and translates keys through the table chosen by
 * index. put creates a language's table on first use. translate returns the key unchanged when the
 * current language has no table; otherwise it looks the key up with the key itself as the
 * fallback.
 */
package com.solvelix.wordstacks;

class LocalizedStrings {
    int index;
    DiffCounter map;
    // The shared tables that Template's wildcard substitutions are translated through.
    static LocalizedStrings instance = new LocalizedStrings();

    LocalizedStrings() {
        DiffCounter tree;
        tree = new DiffCounter();
        tree.init();
        this.map = tree;
        this.index = 0;
    }

    public final LocalizedStrings self() {
        return this;
    }

    public final int put(String key, String value, int lang) {
        DiffCounter counter = this.map;
        if (counter.getValue(lang) == null) {
            StringComparator5 strings = new StringComparator5();
            strings.init();
            this.map.insert(lang, strings);
        }
        this.map.getValue(lang).put(key, value);
        return 0;
    }

    public final String translate(String key) {
        if (this.map.getValue(this.index) != null) {
            return this.map.getValue(this.index).get(key, key);
        }
        return key;
    }

    /**
     * Only selects the language; if that number has no table, translate returns keys as given.
     */
    public final int setIndex(int value) {
        this.index = value;
        return 0;
    }
}
