package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Requests in flight by key (ApiClient's batches and per-key loads). Keys are kept in the order of
 * compareKeys, which the subclass gives; a TreeMap (a red-black tree) holds them.
 */
abstract class Group
{
  TreeMap<String, PendingRequest> map = new TreeMap<String, PendingRequest>(this::compareKeys);

  public final Group self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * Returns null for a missing key.
   */
  public final PendingRequest get(String key)
  {
    return this.map.get(key);
  }

  /**
   * Returns true for a new key; an existing key only takes the new value.
   */
  public final boolean put(String key, PendingRequest value)
  {
    return this.map.put(key, value) == null;
  }

  public final PendingRequest remove(String key)
  {
    return this.map.remove(key);
  }

  /**
   * The first key's node, or null when the group is empty.
   */
  public final StringMapNode firstNode()
  {
    return this.map.isEmpty() ? null : new StringMapNode().setKey(this, this.map.firstKey());
  }

  public final NameNodeCursorBuilder keys()
  {
    return new NameNodeCursorBuilder().setSource(this);
  }
}
