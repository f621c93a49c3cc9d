/*
 * Collects strings into a growing array and joins them with an empty separator string.
 */
package com.solvelix.wordstacks;

class StringAccumulator
{
  int count = 0;
  String[] items = Utils.EMPTY_STRINGS;

  public final StringAccumulator withCapacity(int cap)
  {
    int a = cap;
    int minCap = 1;

    // Capacities below 1 are raised to 1, so 0 or -3 gives a one-slot array.
    int bc = a < minCap ? minCap : a;
    String[] newArr = Utils.newEmptyStrings(bc);
    this.items = newArr;
    return this;
  }

  public final void add(String item)
  {
    int a = this.count;
    int b = Utils.arrayLength(this.items);
    // A full array doubles, so adding a fifth item at capacity 4 grows it to 8.
    if (a == b)
    {
      int cap = Utils.arrayLength(this.items) * 2;
      String[] newBuf = Utils.resizeStringArray(this.items, cap);
      this.items = newBuf;
    }
    StringAccumulator obj = this;
    int idx = obj.count;
    obj.items[idx] = item;
    obj.count = (idx + 1);
  }

  public final String join()
  {
    String result;

    int a = this.count;
    int b = 2;
    // Fewer than two items return slot 0 as it is, without joining. Otherwise only the first count
    // slots are copied, so spare capacity is left out.
    if (a < b)
    {
      result = this.items[0];
    }
    else
    {
      String sep = "";
      String[] arr = this.items;
      int start = 0;
      int end = this.count;
      arr = (String[]) Utils.copyArrayRange(arr, start, end);
      result = Utils.joinStrings(sep, arr);
    }
    return result;
  }
}
