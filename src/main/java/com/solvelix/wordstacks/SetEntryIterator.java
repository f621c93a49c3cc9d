/*
 * Reuses iterators that follow a chain of SetEntry links through getNext and yield each entry's
 * set; obtain takes one from the static pool and calls schedule, and execute clears the link and
 * pushes it back.
 */
package com.solvelix.wordstacks;

class SetEntryIterator extends PoolableBase
{
  static SetEntryIteratorStack pool;

  SetEntry next = null;

  public static SetEntryIterator obtain(SetEntry next)
  {
    SetEntryIterator n = SetEntryIterator.obtainFromPool();
    n.next = next;
    n.schedule();
    return n;
  }

  public static SetEntryIterator obtainFromPool()
  {
    if (SetEntryIterator.pool.isEmpty()) {
      SetEntryIterator n = new SetEntryIterator();
      n.init();
      return n;
    }
    return SetEntryIterator.pool.pop();
  }

  @Override
  public final int execute()
  {
    next = null;
    SetEntryIterator.pool.push(this);
    return 0;
  }

  public final SetEntryIterator init()
  {
    super.self();
    return this;
  }

  public final boolean hasNext()
  {
    return next != null;
  }

  /**
   * Moves to the following entry before returning, so hasNext turns false after the entry whose
   * getNext is null.
   */
  public final SetCollection next()
  {
    SetEntry result = next;
    next = result.getNext();
    return result.set;
  }
}
