/*
 * Instances are pooled: obtain reuses one from the static pool or makes a new one, sets source,
 * starts index at the list's count and calls schedule. execute drops the source and pushes the
 * instance back onto pool. next decrements before reading, so a count of 3 yields items 2, 1 and
 * 0, after which hasNext is false.
 */
package com.solvelix.wordstacks;

/**
 * Walks a TransformStack from its last entry down to index 0.
 */
class ReverseTransformIterator extends TransformListIterator
    {
        static ReverseTransformIteratorStack pool;
        public static ReverseTransformIterator obtain( TransformStack transformList)
        {
            ReverseTransformIterator acquire = acquire();
            acquire.source = transformList;
            acquire.index = transformList.count;
            acquire.schedule();
            return acquire;
        }

        public static ReverseTransformIterator acquire()
        {
            if (pool.isEmpty())
            return new ReverseTransformIterator().initPooled();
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
        public final Transform next()
        {
            int i = index - 1; index = i;
            return source.items[i];
        }

        public final ReverseTransformIterator initPooled()
        {
            super.init();
            return this;
        }
    }
