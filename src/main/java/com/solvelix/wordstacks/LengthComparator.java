/*
 * Orders strings by length, shorter first, and breaks ties with compareTo: "ox" precedes "ant",
 * which precedes "bee".
 */
package com.solvelix.wordstacks;

class LengthComparator extends StringSortBase {
    @Override
    public final int compare(String a, String b) {
        if (a.length() < b.length()) {
            return -1;
        } else if (a.length() > b.length()) {
            return 1;
        }
        return a.compareTo(b);
    }

    public final LengthComparator reinit() {
        super.self();
        return this;
    }
}
