package com.solvelix.wordstacks;

/**
 * Base of SortedStringVault, which gives the key order. No caller puts entries in it, so it holds none.
 */
abstract class SortedStringVaultBase
{
  public final SortedStringVaultBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
