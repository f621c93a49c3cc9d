/*
 * Keeps SetEntryIterator objects in a growable array used as a last-in first-out stack; pop
 * returns null when empty and clears the freed slot with emptyValue.
 */
package com.solvelix.wordstacks;

class SetEntryIteratorStack
{
  static SetEntryIterator emptyValue;

  SetEntryIterator[] items = new SetEntryIterator[0];

  int size = 0;

  public final SetEntryIteratorStack self()
  {
    return this;
  }

  public final boolean isEmpty()
  {
    return size == 0;
  }

  public final SetEntryIterator pop()
  {
    if (size > 0) {
      size -= 1;
      SetEntryIterator i = items[size];
      items[size] = SetEntryIteratorStack.emptyValue;
      return i;
    }
    return null;
  }

  public final void push(SetEntryIterator t)
  {
    if (size == Utils.arrayLength(items)) {
      // Capacity grows to size*2+10: 0, 10, 30, 70.
      items = (SetEntryIterator[]) Utils.resizeArray(items, (size * 2 + 10), SetEntryIterator.class);
    }
    items[size] = t;
    size += 1;
  }
}
