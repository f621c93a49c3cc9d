package com.solvelix.wordstacks;

/**
 * A key in a walk over a Group's keys; next() is null at the end.
 */
class StringMapNode
{
  String label = "";
  StringMapNode following = null;

  public final StringMapNode set(String label)
  {
    this.label = label;
    this.following = null;
    return this;
  }

  public final StringMapNode next()
  {
    return this.following;
  }
}
