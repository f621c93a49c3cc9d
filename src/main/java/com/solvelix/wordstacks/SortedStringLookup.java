/*
 * Orders keys for its base by case-sensitive String.compareTo alone.
 */
package com.solvelix.wordstacks;

class SortedStringLookup extends SortedStringLookupBase
{
  @Override
  public final int compareKeys(String v, String w)
  {
    return v.compareTo(w);
  }
}
