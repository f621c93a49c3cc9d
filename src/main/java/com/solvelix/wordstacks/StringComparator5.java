/*
 * Comparator that orders strings by String.compareTo, which compares char values lexicographically
 * and is case-sensitive; init runs the base setup.
 */
package com.solvelix.wordstacks;

class StringComparator5 extends Request2
{
    @Override
    public final int compare(String left, String right)
    {
        return left.compareTo(right);
    }
    
    public final StringComparator5 init()
    {
        super.initBase();
        return this;
    }
}
