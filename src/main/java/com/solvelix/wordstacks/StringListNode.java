package com.solvelix.wordstacks;

/**
 * A link of a chain of strings (the keys a PooledItem walks); getNext is null at the end.
 */
class StringListNode
{
  String value = "";
  StringListNode next = null;

  public final StringListNode set(String value)
  {
    this.value = value;
    this.next = null;
    return this;
  }

  public final StringListNode getNext()
  {
    return this.next;
  }
}
