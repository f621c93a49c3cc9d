package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Flags by string key (Team's blocked users). Keys are kept in the order of compare, which the
 * subclass gives; a TreeMap (a red-black tree) holds them.
 */
abstract class SortedKeyTree
{
  TreeMap<String, Boolean> map = new TreeMap<String, Boolean>(this::compare);

  public abstract int compare(String a, String b);

  public final int init()
  {
    this.map.clear();
    return 0;
  }

  public final boolean isEmpty()
  {
    return this.map.isEmpty();
  }

  public final boolean contains(String key)
  {
    return this.map.containsKey(key);
  }

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, boolean value)
  {
    return this.map.put(key, value) == null;
  }
}
