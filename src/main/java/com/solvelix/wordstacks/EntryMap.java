package com.solvelix.wordstacks;

/**
 * ResourceManager's loaded resources by source path: String keys to ItemCollection values, in
 * String.compareTo order.
 */
class EntryMap extends StringTreeMap5 {
    @Override
    public final int compare(String a, String b) {
        // Case-sensitive, ordering by UTF-16 code units.
        return a.compareTo(b);
    }

    public final EntryMap init() {
        super.self();
        return this;
    }
}
