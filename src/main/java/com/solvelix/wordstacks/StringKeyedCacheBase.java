package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * RemoteConfig's settings sets by id: String -> JsonObject. Keys are kept in the order of
 * compareKeys, which the subclass gives; a TreeMap (a red-black tree) holds them.
 */
abstract class StringKeyedCacheBase
{
  TreeMap<String, JsonObject> map = new TreeMap<String, JsonObject>(this::compareKeys);

  public final StringKeyedCacheBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, JsonObject value)
  {
    return this.map.put(key, value) == null;
  }

  public final boolean contains(String key)
  {
    return this.map.containsKey(key);
  }

  /**
   * Returns null for a missing key.
   */
  public final JsonObject get(String key)
  {
    return this.map.get(key);
  }
}
