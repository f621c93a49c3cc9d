package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * StoreManager's offer cooldowns: sku -> ProgressRecord. Keys are kept in the order of
 * compareKeys, which the subclass gives; a TreeMap (a red-black tree) holds them.
 */
abstract class CooldownMapBase
{
  TreeMap<String, ProgressRecord> map = new TreeMap<String, ProgressRecord>(this::compareKeys);

  public abstract int compareKeys(String a, String b);

  /**
   * The map keeps no node pool of its own, so this only returns the map.
   */
  public final CooldownMapBase withPool()
  {
    return this;
  }

  public final boolean isEmpty()
  {
    return this.map.isEmpty();
  }

  public final int size()
  {
    return this.map.size();
  }

  public final boolean containsKey(String key)
  {
    return this.map.containsKey(key);
  }

  /**
   * Returns null for a missing key.
   */
  public final ProgressRecord get(String key)
  {
    return this.map.get(key);
  }

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, ProgressRecord value)
  {
    return this.map.put(key, value) == null;
  }

  public final ProgressRecord remove(String key)
  {
    return this.map.remove(key);
  }

  public final int clear()
  {
    this.map.clear();
    return 0;
  }

  public final CooldownKeys keySetView()
  {
    return new CooldownKeys().setSource(this);
  }

  public final CooldownValues values()
  {
    return new CooldownValues().setSource(this);
  }
}
