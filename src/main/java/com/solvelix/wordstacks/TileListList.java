/*
 * Keeps TileList references in a growable list with indexed get and set. createView returns a
 * ZoneIterator, and because initFlag is static, the first view from any instance comes from
 * TileListReverseIterator.create while later ones come from ZoneIterator.wrap.
 */
package com.solvelix.wordstacks;

class TileListList {
  static TileList empty;
  static int initFlag = 0;
  final public TileListList self(){return this;}
  TileList[] items = new TileList[0];
  int size = 0;
  public final TileList get(final int index) {
    if (index >= 0 && index < self().size) {
      return self().items[index];
    }
    return null;
  }
  public final void set(final int index, TileList item) {
    // set can jump past size: set(3, l) on an empty list grows the array to 16 slots and makes
    // size 4.
    if (index >= Utils.arrayLength(self().items)) {
      self().items = (TileList[]) Utils.resizeArray(self().items, 10 + index * 2, TileList.class);
    }
    if (index >= self().size) {
      self().size = index + 1;
    }
    self().items[index] = item;
  }
  public final int getSize() {
    return self().size;
  }
  public final ZoneIterator createView() {
    ZoneIterator result = (self().initFlag != 0 ? ZoneIterator.wrap(self()) : TileListReverseIterator.create(self()));
    self().initFlag = 1;
    return result;
  }
}
