/*
 * Pooled forward iterator over a TileRowList: obtain takes an instance from the static pool or
 * builds one, sets the source, resets index to 0 and calls schedule. next advances index first and
 * returns the slot just passed, so rows come out as 0, 1, 2 while index is below source.size().
 * execute clears source and returns the instance to pool.
 */
package com.solvelix.wordstacks;

class TileRowIterator extends PoolableBase
    {
        static TileRowIteratorStack pool;
        TileRowList source = null;
        int index = 0;
        TileRowIterator()
        {
        }

        public static TileRowIterator obtain( TileRowList tileRowList)
        {
            TileRowIterator acquire = acquire();
            acquire.source = tileRowList;
            acquire.index = 0;
            acquire.schedule();
            return acquire;
        }

        public static TileRowIterator acquire()
        {
            if (pool.isEmpty())
            return new TileRowIterator().reset();
            return pool.pop();
        }

        @Override
        public int execute()
        {
            source = null;
            pool.push(this);
            return 0;
        }

        public final TileRowIterator reset()
        {
            super.self();
            return this;
        }

        public boolean hasNext()
        {
            return index < source.size();
        }

        public TileRow next()
        {
            TileRowList tileRowList = source;
            int i = index + 1;
            index = i;
            return tileRowList.items[i - 1];
        }
    }
