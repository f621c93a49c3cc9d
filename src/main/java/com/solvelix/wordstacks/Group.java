package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * ApiClient's requests by batch key: String -> PendingRequest. Keys are kept in the order of
 * compareKeys, which the subclass gives; a TreeMap (a red-black tree) holds them. keys() walks the
 * keys taken when the walk starts, so entries may be removed during it.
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

  public final PendingRequest remove(String key)
  {
    return this.map.remove(key);
  }

  public final NameNodeCursorBuilder keys()
  {
    return new NameNodeCursorBuilder().setSource(this);
  }

  /**
   * The keys in order as a chain of StringMapNodes, or null when empty.
   */
  public final StringMapNode firstNode()
  {
    StringMapNode head = null;
    StringMapNode tail = null;
    for (String key : this.map.keySet())
    {
      StringMapNode node = new StringMapNode().set(key);
      if (tail == null)
      {
        head = node;
      }
      else
      {
        tail.following = node;
      }
      tail = node;
    }
    return head;
  }
}
