/*
 * Orders keys by case-sensitive String.compareTo; purge calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringLedger extends SortedStringLedgerBase
{
  public final SortedStringLedger purge()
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
