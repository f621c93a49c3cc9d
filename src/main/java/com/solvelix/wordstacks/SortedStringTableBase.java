package com.solvelix.wordstacks;

/**
 * A table of strings kept in the order compare gives, each with a flag: put adds a string or
 * sets its flag, contains answers whether a string is in the table. compare falls back to
 * compareKeys, which subclasses give; a subclass may order by compare alone (Dictionary orders by
 * length first).
 */
abstract class SortedStringTableBase
{
  String[] keys = new String[0];
  boolean[] flags = new boolean[0];
  int count = 0;

  /**
   * Empties the table.
   */
  public SortedStringTableBase self()
  {
    for (int i = 0; i < this.count; i++)
    {
      this.keys[i] = null;
    }
    this.count = 0;
    return this;
  }

  public abstract int compareKeys(String v, String w);

  public int compare(String v, String w)
  {
    return this.compareKeys(v, w);
  }

  /**
   * Binary search by compare: the index of key, or -(insertion index) - 1 when absent.
   */
  public final int indexOf(String key)
  {
    int low = 0;
    int high = this.count - 1;
    while (low <= high)
    {
      int mid = (low + high) >>> 1;
      int c = this.compare(this.keys[mid], key);
      if (c < 0)
        low = mid + 1;
      else if (c > 0)
        high = mid - 1;
      else
        return mid;
    }
    return -(low + 1);
  }

  /**
   * Adds key with the flag, or sets the flag of a key already there. True when key was new.
   */
  public final boolean put(String key, boolean flag)
  {
    int index = this.indexOf(key);
    if (index >= 0)
    {
      this.flags[index] = flag;
      return false;
    }
    index = -(index + 1);
    if (this.count == Utils.arrayLength(this.keys))
    {
      int size = this.count * 2 + 10;
      this.keys = (String[]) Utils.resizeArray(this.keys, size, String.class);
      this.flags = (boolean[]) Utils.resizeArray(this.flags, size, boolean.class);
    }
    for (int i = this.count; i > index; i--)
    {
      this.keys[i] = this.keys[i - 1];
      this.flags[i] = this.flags[i - 1];
    }
    this.keys[index] = key;
    this.flags[index] = flag;
    this.count += 1;
    return true;
  }

  public final boolean contains(String key)
  {
    return this.indexOf(key) >= 0;
  }

  /**
   * The flag put with key; false for a key not in the table.
   */
  public final boolean get(String key)
  {
    int index = this.indexOf(key);
    return index >= 0 && this.flags[index];
  }

  public final String keyAt(int index)
  {
    if (index < 0 || index >= this.count)
      return null;
    return this.keys[index];
  }

  public final int count()
  {
    return this.count;
  }

  public final int size()
  {
    return this.count;
  }
}
