/*
 * Pooled like the other iterators: obtain pops an instance or creates one, binds the StringSet,
 * sets index to its count and calls schedule. execute clears source and returns the instance to
 * pool. Because next decrements first, a set of count 2 gives items 1 then 0, and a count of 0
 * yields nothing.
 */
package com.solvelix.wordstacks;

/**
 * Walks a StringSet from its last entry down to index 0.
 */
class ReverseValueIterator2 extends PooledIterator
    {
        static ReverseValueIteratorStack pool;

        public static ReverseValueIterator2 obtain( StringSet valueList)
        {
            ReverseValueIterator2 acquire = acquire();
            acquire.source = valueList;
            acquire.index = valueList.count;
            acquire.schedule();
            return acquire;
        }

        public static ReverseValueIterator2 acquire()
        {
            if (pool.isEmpty())
            return new ReverseValueIterator2().initPooled();
            return pool.pop();
        }

        @Override
        public final int execute()
        {
            source = null;
            pool.push(this);
            return 0;
        }

        @Override
        public final boolean hasNext()
        {
            return index > 0;
        }

        @Override
        public final TextWritable next()
        {
            int i = index - 1; index = i;
            return source.items[i];
        }

        public final ReverseValueIterator2 initPooled()
        {
            super.init();
            return this;
        }
    }
