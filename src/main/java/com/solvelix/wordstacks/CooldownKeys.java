package com.solvelix.wordstacks;

/**
 * The skus of a CooldownMap in key order. iterator() takes them when the walk starts, as a chain
 * of StringListNodes, so the map may change during the walk.
 */
class CooldownKeys
{
  CooldownMapBase source = null;

  public final CooldownKeys setSource(CooldownMapBase source)
  {
    this.source = source;
    return this;
  }

  public final PooledItem iterator()
  {
    StringListNode head = null;
    StringListNode tail = null;
    for (String key : this.source.map.keySet())
    {
      StringListNode node = new StringListNode().set(key);
      if (tail == null)
      {
        head = node;
      }
      else
      {
        tail.next = node;
      }
      tail = node;
    }
    return PooledItem.obtain(head);
  }
}
