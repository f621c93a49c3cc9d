/*
 * Orders keys by case-sensitive String.compareTo; shrink calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringChain extends Sprite
{
  @Override
  public final int compareKeys(String a, String b)
  {
    return a.compareTo(b);
  }

  public final SortedStringChain shrink()
  {
    super.self();

    return this;
  }
}
