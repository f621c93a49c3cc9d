/*
 * Stores ints in a growable array in which only the first size slots are live, growing capacity to
 * size*2+10 whenever it is full. Searches compare through matches, so contains and indexOf depend
 * on how matches decides equality. When unordered is set, insertAt and removeAt move one element
 * instead of shifting, so the positions of other items change. Out-of-range reads and removals on
 * an empty list return 0 or false instead of throwing.
 */
package com.solvelix.wordstacks;

class IntArrayList
{
  /**
   * Value written into freed slots by clear, pop and removeAt.
   */
  static int emptyValue;
  static int useFactory;
  boolean unordered = false;

  /**
   * Backing array; its length is the capacity, and slots at or past size hold no live items.
   */
  int[] items = Utils.EMPTY_INTS;

  int size = 0;

  public final IntArrayList self()
  {
    return this;
  }

  /**
   * Overwrites only the used slots, so the capacity is kept.
   */
  public final void clear()
  {
    for (int index = 0; index < size; index++) {
      items[index] = IntArrayList.emptyValue;
    }
    size = 0;
  }

  public final boolean contains(int t)
  {
    for (int index = 0; index < size; index++) {
      if (matches(items[index], t)) {
        return true;
      }
    }
    return false;
  }

  public final int setUnordered(boolean u)
  {
    unordered = u;
    return 0;
  }

  public boolean matches(int k, int t)
  {
    throw null;
  }

  /**
   * Returns the first match at or after start, or -1; passing the previous result plus one finds
   * the next match.
   */
  public final int indexOf(int t, int start)
  {
    for (int index = start; index < size; index++) {
      if (matches(items[index], t)) {
        return index;
      }
    }
    return -1;
  }

  /**
   * Returns 0 for an out-of-range index, which cannot be told apart from a stored 0.
   */
  public final int get(int index)
  {
    if ((index >= 0) && (index < size)) {
      return items[index];
    } else {
      return 0;
    }
  }

  /**
   * An index below size inserts before that element; an index at or beyond size goes to setAt,
   * which can leave a gap.
   */
  public final void insertAt(int index, int t)
  {
    if (index < 0) {
      return;
    }
    if (index < size) {
      // Grows before moving anything because the move writes into slot size; capacity goes 0, 10,
      // 30, 70.
      if (size == Utils.arrayLength(items)) {
        items = (int[]) Utils.resizeArray(items, (size * 2 + 10), int.class);
      }
      if (unordered) {
        // Order does not matter: move the displaced item to the end
        items[size] = items[index];
      } else {
        // Copies from the end backward so every item is read before its slot is overwritten.
        for (int i = size; i > index; i--) {
          items[i] = items[(i - 1)];
        }
      }
      items[index] = t;
      size++;
    } else {
      setAt(index, t);
    }
  }

  /**
   * Writes at any non-negative index, growing to index*2+10 if needed and raising size to index+1;
   * e.g. index 15 on an empty list gives capacity 40 and size 16, and slots 0 to 14 are not
   * written.
   */
  public final void setAt(int index, int t)
  {
    if (index < 0) {
      return;
    }
    if (index >= Utils.arrayLength(items)) {
      items = (int[]) Utils.resizeArray(items, (index * 2 + 10), int.class);
    }
    if (index >= size) {
      size = (index + 1);
    }
    items[index] = t;
  }

  public final boolean isEmpty()
  {
    return size == 0;
  }

  public final boolean notEmpty()
  {
    return size > 0;
  }

  public final int count()
  {
    return self().size;
  }

  public final TokenIterator iterator()
  {
    TokenIterator it;
    // useFactory is static. The first call on any list gets a ReverseItem (last to first), and
    // every later call uses TokenIterator.obtain.
    if (useFactory != 0) {
      it = TokenIterator.obtain(this);
    } else {
      it = ReverseItem.take(this);
    }
    useFactory = 1;
    return (it);
  }

  /**
   * Removes and returns the last item and clears its slot; returns 0 when empty.
   */
  public final int pop()
  {
    if (self().size > 0) {
      self().size--;
      int index = self().items[self().size];
      self().items[self().size] = IntArrayList.emptyValue;
      return index;
    }
    return 0;
  }

  /**
   * Picks the index with RandomUtil.randomUpTo(size) and removes it through removeAt, so the
   * unordered flag decides whether later items shift.
   */
  public final int removeRandom()
  {
    if (self().size > 0) {
      int index = (int) RandomUtil.randomUpTo(self().size);
      int item = get(index);
      removeAt(index);
      return item;
    }
    return 0;
  }

  public final void add(int t)
  {
    if (size == Utils.arrayLength(items)) {
      items = (int[]) Utils.resizeArray(items, (size * 2 + 10), int.class);
    }
    items[size] = t;
    size++;
  }

  /**
   * end is computed before start is clamped, so start -2 with count 5 copies indexes 0 to 2; end
   * is capped at the container length, and a count of 0 or less copies nothing.
   */
  public final void addRange(int[] container, int start, int count)
  {
    int end = start + count;
    if (start < 0) {
      start = 0;
    }
    if (end > Utils.arrayLength(container)) {
      end = Utils.arrayLength(container);
    }
    for (int i = start; i < end; i++) {
      add(container[i]);
    }
  }

  /**
   * Copies only the first count() items of list, not its spare capacity.
   */
  public final void addAll(IntArrayList list)
  {
    addRange(list.items, 0, list.count());
  }

  public final boolean removeAt(int index)
  {
    if (index >= 0 && index < size) {
      // Fills the hole with the last item; when index is the last slot it copies onto itself and
      // is then cleared.
      if (unordered) {
        if (size > 0) {
          items[index] = items[(size - 1)];
        }
      } else {
        while (index < size - 1) {
          items[index] = items[(index + 1)];
          index++;
        }
      }
      // The slot at the new size is now unused, so it is reset to emptyValue.
      size--;
      items[size] = IntArrayList.emptyValue;
      return true;
    }
    return false;
  }
}
