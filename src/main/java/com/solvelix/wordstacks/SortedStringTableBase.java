package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * String -> boolean map (a Mission's invalid words, its Dictionary). Keys are kept in the order of
 * compare, which defaults to the subclass's compareKeys and which a subclass may order otherwise;
 * a TreeMap (a red-black tree) holds them.
 */
abstract class SortedStringTableBase
{
  TreeMap<String, Boolean> map = new TreeMap<String, Boolean>(this::compare);

  public final SortedStringTableBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  public int compare(String a, String b)
  {
    return this.compareKeys(a, b);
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

  public final int size()
  {
    return this.map.size();
  }

  public final int count()
  {
    return this.map.size();
  }
}
