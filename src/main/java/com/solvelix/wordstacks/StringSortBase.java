package com.solvelix.wordstacks;

/**
 * A sorted table of words (LevelController's bonus-word bank): the table of
 * SortedStringTableBase with its callers' names, add for put and getWords for the words in order.
 * Without a subclass order, words sort by String.compareTo; LengthComparator orders shorter words
 * first.
 */
abstract class StringSortBase extends SortedStringTableBase
{
  @Override
  public int compareKeys(String v, String w)
  {
    return v.compareTo(w);
  }

  /**
   * Adds word with the flag, or sets the flag of a word already there. True when word was new.
   */
  public final boolean add(String word, boolean flag)
  {
    return this.put(word, flag);
  }

  /**
   * The words in table order, or in reverse order when reversed is true.
   */
  public final String[] getWords(boolean reversed)
  {
    String[] words = new String[this.count];
    for (int i = 0; i < this.count; i++)
    {
      words[reversed ? this.count - 1 - i : i] = this.keys[i];
    }
    return words;
  }
}
