/*
 * Iterates a TokenStack's items backwards, with instances reused through the static pool11 stack.
 * obtainFor reuses a pooled iterator when one exists, sets index to the stack's count and calls
 * schedule(). next() pre-decrements, so a count of 0 yields nothing. execute() clears the source
 * and pushes the instance back.
 */
package com.solvelix.wordstacks;

class PooledTokenIterator extends TokenIteratorBase
{
    static PooledTokenIteratorStack pool11;
    @Override
    public final boolean hasNext()
    {
        return index > 0;
    }

    @Override
    public final Token next()
    {
        return source.items[--index];
    }

    public final PooledTokenIterator initialize()
    {
        super.reset();
        return this;
    }

    @Override
    public final int execute()
    {
        source = null;
        pool11.push(this);
        return 0;
    }

    static public PooledTokenIterator obtain() 
    {
        PooledTokenIterator result;
        if(pool11.isEmpty()) 
        {
            result = new PooledTokenIterator();
            result.initialize();
        }
        else 
        {
            result = pool11.pop();
        }
        return result;
    }

    static public PooledTokenIterator obtainFor(TokenStack elements) 
    {
        PooledTokenIterator it = obtain();
        it.source = elements;
        it.index = elements.count;
        it.schedule();
        return it;
    }
}
