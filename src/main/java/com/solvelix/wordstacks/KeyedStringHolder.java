/*
 * Passes input and the list's toArray(0) result to Utils.joinStrings; reinit only returns itself.
 */
package com.solvelix.wordstacks;

class KeyedStringHolder extends StringList
{
  public final KeyedStringHolder reinit()
  {
    super.self();
    return this;
  }

  public final String applyKey(String input)
  {
    String[] key = toArray(0);
    return Utils.joinStrings(input, key);
  }
}
