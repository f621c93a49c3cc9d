package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Store items by sku. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringIndexListBase
{
  TreeMap<String, StoreItem> map = new TreeMap<String, StoreItem>(this::compareKeys);

  public final SortedStringIndexListBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, StoreItem value)
  {
    return this.map.put(key, value) == null;
  }

  /**
   * Returns null for a missing key.
   */
  public final StoreItem find(String key)
  {
    return this.map.get(key);
  }

  public final boolean contains(String key)
  {
    return this.map.containsKey(key);
  }
}
