/*
 * Reusable iterator that walks a StringList from its last string to its first, using the source
 * and index fields inherited from StringCursor. Instances come from the static pool4, or are
 * created and set up with init3. execute clears source and returns the instance to pool4 for the
 * next obtain.
 */
package com.solvelix.wordstacks;

class PooledReverseStringIterator extends StringCursor
{
    static ReverseStringIteratorPool pool4;

    PooledReverseStringIterator()
    {
    }

    public static PooledReverseStringIterator obtain(StringList pStringList)
    {
        PooledReverseStringIterator pooled_reverse_string_iterator;
        pooled_reverse_string_iterator = acquire();
        pooled_reverse_string_iterator.source = pStringList;
        // With count 2, next yields items[1] and then items[0]; an empty list yields nothing,
        // since index starts at 0.
        pooled_reverse_string_iterator.index = pStringList.count;
        pooled_reverse_string_iterator.schedule();
        return pooled_reverse_string_iterator;
    }

    public static PooledReverseStringIterator acquire()
    {
        PooledReverseStringIterator pooled_reverse_string_iterator;
        // pool4 must be assigned before the first call.
        if (pool4.isEmpty())
        {
            pooled_reverse_string_iterator = new PooledReverseStringIterator();
            pooled_reverse_string_iterator.init3();
        }
        else
        {
            pooled_reverse_string_iterator = pool4.pop();
        }
        return pooled_reverse_string_iterator;
    }

    @Override
    public final int execute()
    {
        source = null;
        pool4.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext()
    {
        return (index > 0);
    }

    @Override
    public final String next()
    {
        // Decrementing before the read keeps index equal to the position of the string just
        // returned.
        index--;
        return source.items[index];
    }

    public final PooledReverseStringIterator init3()
    {
        super.init();
        return this;
    }


}
