package com.solvelix.wordstacks;

/**
 * A link of a chain of level set collections, which SetEntryIterator follows through getNext.
 */
class SetEntry
{
  SetCollection set = null;

  SetEntry next = null;

  public final SetEntry getNext()
  {
    return next;
  }
}
