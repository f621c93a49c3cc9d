package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Users by user id. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringSpoolBase
{
  TreeMap<String, UserInfo> map = new TreeMap<String, UserInfo>(this::compareKeys);

  public final SortedStringSpoolBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, UserInfo value)
  {
    return this.map.put(key, value) == null;
  }

  public final int clear()
  {
    this.map.clear();
    return 0;
  }
}
