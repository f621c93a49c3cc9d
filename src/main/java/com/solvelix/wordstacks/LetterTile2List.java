/*
 * Keeps LetterTile2 values in a growable list that supports append, indexed read and write, a peek
 * at the last item, and clear. createView returns views whose kind depends on a flag shared by all
 * instances.
 */
package com.solvelix.wordstacks;

class LetterTile2List {
  static LetterTile2 empty;
  static int initFlag = 0;
  final public LetterTile2List self(){return this;}
  int size = 0;
  LetterTile2[] items = new LetterTile2[0];
  public final LetterTile2 get(final int index) {
    if (index >= 0 && index < self().size) {
      return self().items[index];
    }
    return null;
  }
  public final void set(final int index, LetterTile2 item) {
    // Capacity here follows the index, not the size: set(5, t) on an empty list asks for 10 + 5*2
    // = 20 slots and makes size 6.
    if (index >= Utils.arrayLength(self().items)) {
      self().items = (LetterTile2[]) Utils.resizeArray(self().items, 10 + index * 2, LetterTile2.class);
    }
    // Slots between the old size and index become part of the list without being written here.
    if (index >= self().size) {
      self().size = index + 1;
    }
    self().items[index] = item;
  }
  public final void push(LetterTile2 item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (LetterTile2[]) Utils.resizeArray(self().items, 10 + self().size * 2, LetterTile2.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final int getSize() {
    return self().size;
  }
  public final LetterTile2Iterator createView() {
    // initFlag is static, so the first view from any LetterTile2List comes from
    // PooledLetterTile2Iterator.obtain and every later one from LetterTile2Iterator.create.
    LetterTile2Iterator result = (self().initFlag != 0 ? LetterTile2Iterator.create(self()) : PooledLetterTile2Iterator.obtain(self()));
    self().initFlag = 1;
    return result;
  }
  public final LetterTile2 peekLast() {
    // Returns null for an empty list; the last item stays in place.
    if (self().size > 0) {
      return self().items[self().size - 1];
    }
    return null;
  }
  public final void clear() {
    for (int j = 0; j < self().size; j++) {
      self().items[j] = empty;
    }
    self().size = 0;
  }
}
