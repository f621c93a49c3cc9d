package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * String values by key. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringPoolBase
{
  TreeMap<String, String> map = new TreeMap<String, String>(this::compareKeys);

  public final SortedStringPoolBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, String value)
  {
    return this.map.put(key, value) == null;
  }

  /**
   * Returns null for a missing key.
   */
  public final String get(String key)
  {
    return this.map.get(key);
  }

  public final int clear()
  {
    this.map.clear();
    return 0;
  }
}
