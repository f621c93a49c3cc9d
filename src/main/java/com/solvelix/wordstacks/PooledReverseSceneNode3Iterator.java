/*
 * Reusable iterator that walks a SceneNode3List from its last item to its first, using the source
 * and index fields inherited from SceneNode3Iterator. Instances come from the static pool5, or are
 * created and set up with init4. execute clears source and pushes the instance back onto pool5.
 */
package com.solvelix.wordstacks;

class PooledReverseSceneNode3Iterator extends SceneNode3Iterator
{
    static ReverseSceneNode3IteratorPool pool5;
    PooledReverseSceneNode3Iterator()
    {
    }

    public static PooledReverseSceneNode3Iterator obtain(SceneNode3List s)
    {
        PooledReverseSceneNode3Iterator pooled_reverse_iterator;
        pooled_reverse_iterator = acquire4();
        pooled_reverse_iterator.source = s;
        // index starts one past the last item: with count 3, next returns items[2], items[1],
        // items[0], and then hasNext is false. With count 0 nothing is returned.
        pooled_reverse_iterator.index = s.count;
        pooled_reverse_iterator.schedule();
        return pooled_reverse_iterator;
    }

    public static PooledReverseSceneNode3Iterator acquire4()
    {
        PooledReverseSceneNode3Iterator pooled_reverse_iterator;
        // pool5 must be assigned before the first call.
        if (pool5.isEmpty())
        {
            pooled_reverse_iterator = new PooledReverseSceneNode3Iterator();
            pooled_reverse_iterator.init4();
        }
        else
        {
            pooled_reverse_iterator = pool5.pop();
        }
        return pooled_reverse_iterator;
    }

    @Override
    public final int execute()
    {
        source = null;
        pool5.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext()
    {
        return index > 0;
    }

    @Override
    public final SceneNode3 next()
    {
        // Decrementing before the read keeps index equal to the position of the item just
        // returned.
        index--;
        return source.items[index];
    }

    public final PooledReverseSceneNode3Iterator init4()
    {
        super.init();
        return this;
    }


}
