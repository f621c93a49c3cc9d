/*
 * Supplies the base tree's string ordering through String.compareTo, lexicographic by UTF-16 code
 * unit; init runs the base refresh() and returns this.
 */
package com.solvelix.wordstacks;

class OrderedStringComparer extends StringRedBlackTree3
{
    @Override
    public final int compare(String a, String b)
    {
        return a.compareTo(b);
    }

    public final OrderedStringComparer init()
    {
        super.refresh();
        return this;
    }
}
