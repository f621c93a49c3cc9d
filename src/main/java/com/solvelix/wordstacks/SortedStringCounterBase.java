package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Int values by name. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringCounterBase
{
  TreeMap<String, Integer> map = new TreeMap<String, Integer>(this::compareKeys);

  public final SortedStringCounterBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns 0 for a missing key.
   */
  public final int get(String key)
  {
    Integer value = this.map.get(key);
    return value != null ? value : 0;
  }

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean set(String key, int value)
  {
    return this.map.put(key, value) == null;
  }

  /**
   * The number of keys.
   */
  public final int count()
  {
    return this.map.size();
  }

  /**
   * The id for a new key: one more than the number of keys, so ids start at 1 (0 means absent).
   */
  public final int next()
  {
    return this.map.size() + 1;
  }
}
