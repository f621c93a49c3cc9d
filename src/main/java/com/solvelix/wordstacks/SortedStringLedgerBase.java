package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Particle lists by resource name. Keys are kept in the order of compareKeys, which the subclass gives; a TreeMap (a
 * red-black tree) holds them.
 */
abstract class SortedStringLedgerBase
{
  TreeMap<String, ParticleList> map = new TreeMap<String, ParticleList>(this::compareKeys);

  public final SortedStringLedgerBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns null for a missing key.
   */
  public final ParticleList get(String key)
  {
    return this.map.get(key);
  }
}
