/*
 * Wraps the last node of the StringTreeMap2 given to setSource as the head of a new ChainStack;
 * setSource must come before collect.
 */
package com.solvelix.wordstacks;

class Collector
{
  StringTreeMap2 source = null;

  public final Collector setSource(StringTreeMap2 s)
  {
    source = s;
    return this;
  }

  public final ChainStack collect()
  {
    ChainStack result = new ChainStack();
    result.withHead(source.lastNode());
    return result;
  }
}
