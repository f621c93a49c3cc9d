package com.solvelix.wordstacks;

/**
 * The key/value table of a Bundle2: a StringTreeMap2 ordered by String.compareTo, as JsonObject's
 * SortedStringRegistry orders its keys.
 */
class EntryTable extends StringTreeMap2 {
    @Override
    public final int compare(String s1, String s2) {
        return s1.compareTo(s2);
    }

    public final EntryTable init() {
        super.getSelf();
        return this;
    }
}
