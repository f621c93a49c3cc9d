package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Tables by name. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringSealBase
{
  TreeMap<String, TableSet> map = new TreeMap<String, TableSet>(this::compare);

  public final SortedStringSealBase self()
  {
    return this;
  }

  public abstract int compare(String a, String b);

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, TableSet value)
  {
    return this.map.put(key, value) == null;
  }

  /**
   * Returns null for a missing key.
   */
  public final TableSet find(String key)
  {
    return this.map.get(key);
  }
}
