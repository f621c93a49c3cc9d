package com.solvelix.wordstacks;

/**
 * Base of SortedStringChain, a string-keyed tree of ListItems under StringListItemNodes whose
 * subclass gives the key order. No caller puts entries in it, so its root stays null.
 */
abstract class Sprite
{
  StringListItemNode root = null;

  public final Sprite self()
  {
    return this;
  }

  public final Sprite reset()
  {
    this.root = null;
    return this;
  }

  public abstract int compareKeys(String a, String b);

  /**
   * The node a walk starts from, or null when the tree is empty: the rightmost node, as
   * StringListItemNode.next() walks toward smaller labels.
   */
  public final StringListItemNode firstNode()
  {
    StringListItemNode node = this.root;
    if (node == null)
    {
      return null;
    }
    while (node.right != null)
    {
      node = node.right;
    }
    return node;
  }
}
