/*
 * Orders cache keys by case-sensitive String.compareTo; refresh calls super.self() and returns
 * this.
 */
package com.solvelix.wordstacks;

class StringKeyedCache extends StringKeyedCacheBase
{
  public final StringKeyedCache refresh()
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
