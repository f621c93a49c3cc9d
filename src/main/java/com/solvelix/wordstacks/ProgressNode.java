package com.solvelix.wordstacks;

/**
 * One sku's cooldown record in a walk over a CooldownMap's values; getNext is null at the end.
 */
class ProgressNode
{
  String key = "";
  ProgressRecord record = null;
  ProgressNode next = null;

  public final ProgressNode set(String key, ProgressRecord record)
  {
    this.key = key;
    this.record = record;
    this.next = null;
    return this;
  }

  public final ProgressNode getNext()
  {
    return this.next;
  }
}
