package com.solvelix.wordstacks;

/**
 * The records of a CooldownMap in key order. iterator() links them as a chain of ProgressNodes
 * when the walk starts.
 */
class CooldownValues
{
  CooldownMapBase source = null;

  public final CooldownValues setSource(CooldownMapBase source)
  {
    this.source = source;
    return this;
  }

  public final PooledNodeIterator iterator()
  {
    ProgressNode head = null;
    ProgressNode tail = null;
    for (java.util.Map.Entry<String, ProgressRecord> entry : this.source.map.entrySet())
    {
      ProgressNode node = new ProgressNode().set(entry.getKey(), entry.getValue());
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
    return PooledNodeIterator.obtainFor(head);
  }
}
