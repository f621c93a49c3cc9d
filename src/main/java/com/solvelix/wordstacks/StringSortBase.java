package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Set of words with a flag each, kept in the order of compare, which the subclass gives
 * (LengthComparator: shorter words first); a TreeMap (a red-black tree) holds them. LevelController
 * keeps the bonus words found in a level in it.
 */
abstract class StringSortBase
{
  TreeMap<String, Boolean> map = new TreeMap<String, Boolean>(this::compare);

  public final StringSortBase self()
  {
    return this;
  }

  public abstract int compare(String a, String b);

  public final boolean contains(String word)
  {
    return this.map.containsKey(word);
  }

  /**
   * Returns true for a new word; an existing word only takes the new flag.
   */
  public final boolean add(String word, boolean flag)
  {
    return this.map.put(word, Boolean.valueOf(flag)) == null;
  }

  public final int size()
  {
    return this.map.size();
  }

  /**
   * The words in the set's order, or from the last one back when descending is true.
   */
  public final String[] getWords(boolean descending)
  {
    String[] words = Utils.newEmptyStrings(this.map.size());
    int i = 0;
    for (String word : (descending ? this.map.descendingKeySet() : this.map.keySet()))
    {
      words[i] = word;
      i++;
    }
    return words;
  }
}
