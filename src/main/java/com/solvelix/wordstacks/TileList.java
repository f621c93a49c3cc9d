/*
 * Keeps Tile references in a growable list that serves as list, stack and random draw pile. It
 * offers indexed get and set, single and bulk append, pop from the end, and peeks at the first and
 * last items. contains matches by reference identity. Removal either shifts items left or swaps in
 * the last item, depending on unordered. removeRandom chains RandomUtil.randomUpTo, get and
 * removeAt.
 */
package com.solvelix.wordstacks;

class TileList {
  static Tile empty;
  static int initFlag = 0;
  final public TileList self(){return this;}
  Tile[] items = new Tile[0];
  int size = 0;
  boolean unordered = false;
  public final Tile get(final int index) {
    if (index >= 0 && index < self().size) {
      return self().items[index];
    }
    return null;
  }
  public final void set(final int index, Tile item) {
    // set grows the array to 10 + 2*index when index is past capacity: set(7, t) on an empty list
    // gives 24 slots and size 8.
    if (index >= Utils.arrayLength(self().items)) {
      self().items = (Tile[]) Utils.resizeArray(self().items, 10 + index * 2, Tile.class);
    }
    if (index >= self().size) {
      self().size = index + 1;
    }
    self().items[index] = item;
  }
  public final void addAll(TileList other) {
    // Reads other's items and size directly and pushes them one at a time, so this list may grow
    // several times in one call; for example, 100 tiles into an empty list pass through capacities
    // 10, 30, 70 and 150.
    if (other.size > 0) {
      self().addRange(other.items, 0, other.size);
    }
  }
  public final void push(Tile item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (Tile[]) Utils.resizeArray(self().items, 10 + self().size * 2, Tile.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final void addRange(Tile[] from, int start, int count) {
    for (int j = 0; j < count; j++) {
      // Requires start + count to be at most from.length; items are appended in their order in
      // from.
      self().push(from[start + j]);
    }
  }
  public final boolean isSame(Tile a, Tile b) {
    // Compares references rather than using equals.
    return a == b;
  }
  public final int getSize() {
    return self().size;
  }
  public final boolean removeAt(final int index) {
    if (index >= 0 && index < self().size) {
      // Unordered removal moves only one item but changes the order: removing index 0 from [A,B,C]
      // gives [C,B], while the ordered branch gives [B,C].
      if (self().unordered) {
        // Unordered lists fill the gap with the last item.
        if (self().size > 0) {
          self().items[index] = self().items[self().size - 1];
        }
      }
      else {
        for (int j = index; j < self().size - 1; j++) {
          self().items[j] = self().items[j + 1];
        }
      }
      self().size--;
      self().items[self().size] = empty;
      return true;
    }
    return false;
  }
  public final boolean contains(final Tile item) {
    // Scans linearly by reference and returns true at the first match.
    for (int j = 0; j < self().size; j++) {
      if (self().isSame(self().items[j], item)) {
        return true;
      }
    }
    return false;
  }
  public final void clear() {
    for (int j = 0; j < self().size; j++) {
      self().items[j] = empty;
    }
    self().size = 0;
  }
  /**
   * initFlag is static, so only the first view from any TileList comes from
   * TileReverseIterator.create; later ones use TileIterator.wrap.
   */
  public final TileIterator createView() {
    TileIterator result = (self().initFlag != 0 ? TileIterator.wrap(self()) : TileReverseIterator.create(self()));
    self().initFlag = 1;
    return result;
  }
  public final boolean isNotEmpty() {
    return self().size > 0;
  }
  public final Tile pop() {
    if (self().size > 0) {
      self().size--;
      Tile result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
  public final Tile first() {
    if (self().size > 0) {
      return self().items[0];
    }
    return null;
  }
  public final Tile last() {
    if (self().size > 0) {
      return self().items[self().size - 1];
    }
    return null;
  }
  public final Tile removeRandom() {
    if (self().size > 0) {
      // RandomUtil.randomUpTo(size) picks the index, which is cast to int. The tile is read with
      // get before removeAt, and removal follows the unordered setting. If the index falls outside
      // 0 to size-1, get returns null and removeAt leaves the list unchanged.
      final int idx = (int)RandomUtil.randomUpTo(self().size);
      Tile result = self().get(idx);
      self().removeAt(idx);
      return result;
    }
    return null;
  }
}
