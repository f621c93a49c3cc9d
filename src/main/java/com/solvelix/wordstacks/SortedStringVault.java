/*
 * Orders keys by case-sensitive String.compareTo; unwind calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringVault extends SortedStringVaultBase
{
  public final SortedStringVault unwind()
  {
    super.self();
    return this;
  }

  @Override
  public final int compareKeys(String v, String w)
  {
    return v.compareTo(w);
  }
}
