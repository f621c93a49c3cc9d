/*
 * Reuses iterators that walk a PlaceholderList from first to last: obtain takes one from the
 * static pool or creates it, starts index at 0 and calls schedule, while execute clears the source
 * and returns the iterator to the pool.
 */
package com.solvelix.wordstacks;

class PooledPlaceholderIterator extends PoolableBase
{
  static PlaceholderIteratorPool pool;

  PlaceholderList source = null;

  int index = 0;

  public static PooledPlaceholderIterator obtain(PlaceholderList s)
  {
    PooledPlaceholderIterator i = obtainFromPool();
    i.source = s;
    i.index = 0;
    i.schedule();
    return i;
  }

  public static PooledPlaceholderIterator obtainFromPool()
  {
    PooledPlaceholderIterator i;
    if (PooledPlaceholderIterator.pool.isEmpty()) {
      i = new PooledPlaceholderIterator();
      i.init();
    } else {
      i = PooledPlaceholderIterator.pool.pop();
    }
    return i;
  }

  @Override
  public int execute()
  {
    source = null;
    PooledPlaceholderIterator.pool.push(this);
    return 0;
  }

  public final PooledPlaceholderIterator init()
  {
    super.self();
    return this;
  }

  public boolean hasNext()
  {
    // Reads source.size() on every call, so items added during iteration are still reached.
    return index < source.size();
  }

  public Placeholder next()
  {
    return source.items[index++];
  }
}
