/*
 * Lends out reusable iterators over a WordSlot2List. of fetches one from the static pool, or
 * builds one, binds the list, starts at index 0 and calls schedule. execute unbinds the list and
 * puts the iterator back in the pool.
 */
package com.solvelix.wordstacks;

class WordSlot2Iterator extends PoolableBase
{
    static WordSlot2IteratorStack pool;

    WordSlot2List source;
    int index;

    public WordSlot2Iterator()
    {
        this.source = null;
        this.index = 0;
    }

    public static WordSlot2Iterator of(final WordSlot2List words)
    {
        final WordSlot2Iterator it = WordSlot2Iterator.acquire();
        it.source = words;
        it.index = 0;
        it.schedule();
        return it;
    }

    public static WordSlot2Iterator acquire()
    {
        if (WordSlot2Iterator.pool.isEmpty())
        {
            final WordSlot2Iterator it = new WordSlot2Iterator();
            it.init();
            return it;
        }
        return WordSlot2Iterator.pool.pop();
    }

    @Override
    public int execute()
    {
        this.source = null;
        WordSlot2Iterator.pool.push(this);
        return 0;
    }

    public final WordSlot2Iterator init() {
        super.self();
        return this;
    }

    /**
     * Checks size() on each call, and next does no bounds check, so callers must test hasNext
     * first.
     */
    public boolean hasNext() {
        return this.index < this.source.size();
    }

    public WordSlot2 next()
    {
        return this.source.items[this.index++];
    }


}
