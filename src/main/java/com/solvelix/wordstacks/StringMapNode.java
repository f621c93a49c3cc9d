package com.solvelix.wordstacks;

/**
 * One key of a Group, as NameNodeCursor walks them in key order.
 */
class StringMapNode
{
  Group owner = null;
  String label = "";

  public final StringMapNode setKey(Group owner, String label)
  {
    this.owner = owner;
    this.label = label;
    return this;
  }

  /**
   * The node of the next key in order, or null after the last; the next key is found from this
   * key, so removing this key first leaves the walk intact.
   */
  public final StringMapNode next()
  {
    String key = this.owner.map.higherKey(this.label);
    return key != null ? new StringMapNode().setKey(this.owner, key) : null;
  }
}
