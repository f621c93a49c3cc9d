package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Loaded layouts by name. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringQueueBase
{
  TreeMap<String, Layout> map = new TreeMap<String, Layout>(this::compareKeys);

  public final SortedStringQueueBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, Layout value)
  {
    return this.map.put(key, value) == null;
  }

  /**
   * Returns null for a missing key.
   */
  public final Layout get(String key)
  {
    return this.map.get(key);
  }
}
