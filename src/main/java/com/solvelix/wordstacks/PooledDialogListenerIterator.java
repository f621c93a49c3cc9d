/*
 * Reuses iterators that walk a DialogListenerList from its last item to its first. obtain takes
 * one from the static pool or builds one, sets index to the list's count and calls schedule;
 * execute drops the list and pushes the iterator back.
 */
package com.solvelix.wordstacks;

class PooledDialogListenerIterator extends PooledIteratorBase
{
  static PooledDialogListenerIteratorStack pool;

  public static PooledDialogListenerIterator obtain(DialogListenerList s)
  {
    PooledDialogListenerIterator i = PooledDialogListenerIterator.obtainFromPool();
    i.source = s;
    i.index = s.count;
    i.schedule();
    return i;
  }

  public static PooledDialogListenerIterator obtainFromPool()
  {
    PooledDialogListenerIterator i;
    if (PooledDialogListenerIterator.pool.isEmpty()) {
      i = new PooledDialogListenerIterator();
      i.init();
    } else {
      i = PooledDialogListenerIterator.pool.pop();
    }
    return i;
  }

  @Override
  public final int execute()
  {
    source = null;
    PooledDialogListenerIterator.pool.push(this);
    return 0;
  }

  @Override
  public final boolean hasNext()
  {
    return index > 0;
  }

  @Override
  public final DialogListener next()
  {
    // Decrements before reading, so a count of 3 yields items 2, 1, 0.
    return source.items[--index];
  }

  public final PooledDialogListenerIterator init()
  {
    super.initBase();
    return this;
  }
}
