/*
 * Reuses iterators that walk a PurchaseInfoList from last to first. obtain takes one from the
 * static pool or builds it through initReverse, sets index to the list's count and calls schedule;
 * execute clears the source and pushes the iterator back into the pool for the next obtain.
 */
package com.solvelix.wordstacks;

class ReversePurchaseInfoIterator extends PurchaseInfoIterator
{
  static ReversePurchaseInfoIteratorPool pool;

  public static ReversePurchaseInfoIterator obtain(PurchaseInfoList source)
  {
    ReversePurchaseInfoIterator i = ReversePurchaseInfoIterator.obtainFromPool();
    i.source = source;
    i.index = source.count;
    i.schedule();
    return i;
  }

  public static ReversePurchaseInfoIterator obtainFromPool()
  {
    ReversePurchaseInfoIterator i;
    if (ReversePurchaseInfoIterator.pool.isEmpty()) {
      i = new ReversePurchaseInfoIterator();
      i.initReverse();
    } else {
      i = ReversePurchaseInfoIterator.pool.pop();
    }
    return i;
  }

  @Override
  public final int execute()
  {
    source = null;
    ReversePurchaseInfoIterator.pool.push(this);
    return 0;
  }

  @Override
  public final boolean hasNext()
  {
    return index > 0;
  }

  @Override
  public final PurchaseInfo next()
  {
    // Pre-decrement keeps index equal to the number of items not yet returned.
    return source.items[--index];
  }

  public final ReversePurchaseInfoIterator initReverse()
  {
    super.init();
    return this;
  }
}
