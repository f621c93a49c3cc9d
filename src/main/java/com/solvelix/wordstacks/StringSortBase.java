package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * A set of words (LevelController's bank of bonus words found) with a flag each, kept in the order
 * of compare, which the subclass gives; a TreeMap (a red-black tree) holds them.
 */
abstract class StringSortBase
{
  TreeMap<String, Boolean> map = new TreeMap<String, Boolean>(this::compare);

  public abstract int compare(String a, String b);

  public final StringSortBase self()
  {
    return this;
  }

  /**
   * Returns true for a new word; an existing word only takes the new flag.
   */
  public final boolean add(String word, boolean flag)
  {
    return this.map.put(word, Boolean.valueOf(flag)) == null;
  }

  public final boolean contains(String word)
  {
    return this.map.containsKey(word);
  }

  public final int size()
  {
    return this.map.size();
  }

  public final int clear()
  {
    this.map.clear();
    return 0;
  }

  /**
   * The words in order; descending gives them last first.
   */
  public final String[] getWords(boolean descending)
  {
    String[] words = new String[this.map.size()];
    int i = 0;
    for (String word : (descending ? this.map.descendingKeySet() : this.map.keySet()))
    {
      words[i] = word;
      i++;
    }
    return words;
  }
}
