/*
 * Base type whose only member returns the instance itself.
 */
package com.solvelix.wordstacks;

class FluentBase
{
    public final FluentBase self()
    {
        return this;
    }
}
