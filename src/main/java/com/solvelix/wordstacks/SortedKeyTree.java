package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * String -> boolean map (Team's blocked user ids). Keys are kept in the order of compare, which
 * the subclass gives; a TreeMap (a red-black tree) holds them.
 */
abstract class SortedKeyTree
{
  TreeMap<String, Boolean> map = new TreeMap<String, Boolean>(this::compare);

  public abstract int compare(String a, String b);

  public final SortedKeyTree init()
  {
    return this;
  }

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, boolean value)
  {
    return this.map.put(key, Boolean.valueOf(value)) == null;
  }

  public final boolean contains(String key)
  {
    return this.map.containsKey(key);
  }

  public final boolean isEmpty()
  {
    return this.map.isEmpty();
  }
}
