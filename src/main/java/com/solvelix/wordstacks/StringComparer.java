/*
 * Orders strings for the base StringTree with String.compareTo, lexicographic by UTF-16 code unit;
 * init calls the base self() and returns this.
 */
package com.solvelix.wordstacks;

class StringComparer extends StringTree
{
    @Override
    public final int compareStrings(String a, String b)
    {
        return a.compareTo(b);
    }

    public final StringComparer init()
    {
        super.self();
        return this;
    }
}
