/*
 * Stores TextWritable items in an array that grows to size*2+10 when full; get returns null for
 * any index outside 0 to size-1.
 */
package com.solvelix.wordstacks;

class TextWritableList
{
  TextWritable[] items = new TextWritable[0];

  int size = 0;

  public final TextWritableList self()
  {
    return this;
  }

  public final TextWritable get(int index)
  {
    if ((index >= 0) && (index < size)) {
      return items[index];
    } else {
      return null;
    }
  }

  public final int count()
  {
    return self().size;
  }

  public final void add(TextWritable t)
  {
    if (size == Utils.arrayLength(items)) {
      items = (TextWritable[]) Utils.resizeArray(items, (size * 2 + 10), TextWritable.class);
    }
    items[size] = t;
    size += 1;
  }
}
