/*
 * Orders keys by String.compareTo, which is lexicographic over UTF-16 characters; a null first
 * argument throws NullPointerException.
 */
package com.solvelix.wordstacks;

class StringComparator extends ComparatorBase<Resource>
{
    public StringComparator()
    {
    }

    public final StringComparator self()
    {
        super.self();
        return this;
    }

    @Override
    public final int compare(String s1, String s2)
    {
        return s1.compareTo(s2);
    }
}
