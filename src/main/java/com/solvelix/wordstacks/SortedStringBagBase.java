package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Particle effects by path. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringBagBase
{
  TreeMap<String, ParticleEffect> map = new TreeMap<String, ParticleEffect>(this::compareKeys);

  public final SortedStringBagBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns null for a missing key.
   */
  public final ParticleEffect get(String key)
  {
    return this.map.get(key);
  }

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, ParticleEffect value)
  {
    return this.map.put(key, value) == null;
  }
}
