package com.solvelix.wordstacks;

/**
 * Base of the event-name lookup a skeleton's sound events are counted in (SkeletonResource and
 * TextureRequest pass it on); the subclass gives the key order.
 */
abstract class SortedStringLookupBase
{
  public abstract int compareKeys(String a, String b);
}
