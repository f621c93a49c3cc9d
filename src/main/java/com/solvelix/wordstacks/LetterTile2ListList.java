/*
 * Keeps LetterTile2List references in a growable list with indexed reads, append, clear and an
 * emptiness test. clear resets size to 0 and overwrites each used slot with the shared empty
 * value.
 */
package com.solvelix.wordstacks;

class LetterTile2ListList {
  static LetterTile2List empty;
  final public LetterTile2ListList self(){return this;}
  LetterTile2List[] items = new LetterTile2List[0];
  int size = 0;
  public final LetterTile2List get(final int index) {
    // An out-of-range index returns null.
    if (index >= 0 && index < self().size) {
      return self().items[index];
    }
    return null;
  }
  public final void push(LetterTile2List item) {
    // The first push allocates 10 slots; when the list holds 10 items, the next push grows it to
    // 30.
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (LetterTile2List[]) Utils.resizeArray(self().items, 10 + self().size * 2, LetterTile2List.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final void clear() {
    for (int j = 0; j < self().size; j++) {
      self().items[j] = empty;
    }
    self().size = 0;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
}
