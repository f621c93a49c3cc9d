/*
 * Keeps TagIterator objects in a growable array used as a last-in first-out stack, growing
 * capacity to size*2+10; pop returns null when empty and clears the freed slot.
 */
package com.solvelix.wordstacks;

class TagIteratorStack
{
  static TagIterator emptyValue;

  TagIterator[] items = new TagIterator[0];

  int size = 0;

  public final TagIteratorStack self()
  {
    return this;
  }

  public final boolean isEmpty()
  {
    return size == 0;
  }

  public final TagIterator pop()
  {
    if (size > 0) {
      size -= 1;
      TagIterator i = items[size];
      // Clearing the slot keeps the stack from holding the popped iterator.
      items[size] = TagIteratorStack.emptyValue;
      return i;
    }
    return null;
  }

  public final void push(TagIterator t)
  {
    if (size == Utils.arrayLength(items)) {
      items = (TagIterator[]) Utils.resizeArray(items, (size * 2 + 10), TagIterator.class);
    }
    items[size] = t;
    size += 1;
  }
}
