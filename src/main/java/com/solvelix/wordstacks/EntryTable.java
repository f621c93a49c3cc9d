package com.solvelix.wordstacks;

/**
 * A Bundle2's entries: String keys to TextWritable values, in String.compareTo order.
 */
class EntryTable extends StringTreeMap2 {
    @Override
    public final int compare(String s1, String s2) {
        // Case-sensitive, ordering by UTF-16 code units.
        return s1.compareTo(s2);
    }

    public final EntryTable init() {
        super.getSelf();
        return this;
    }
}
