/*
 * Keeps ImageEntry values in a growable array used both as an indexed list and as a stack: get
 * reads by position, push appends, and pop removes the last entry.
 */
package com.solvelix.wordstacks;

class ImageEntryList {
  static ImageEntry empty;
  final public ImageEntryList self(){return this;}
  ImageEntry[] items = new ImageEntry[0];
  int size = 0;
  public final ImageEntry get(final int index) {
    // Any index outside 0 to size-1 gives null, so a null result can mean either an out-of-range
    // index or a stored null.
    if (index >= 0 && index < self().size) {
      return self().items[index];
    }
    return null;
  }
  public final void push(ImageEntry item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (ImageEntry[]) Utils.resizeArray(self().items, 10 + self().size * 2, ImageEntry.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final int getSize() {
    return self().size;
  }
  public final ImageEntry pop() {
    if (self().size > 0) {
      self().size--;
      ImageEntry result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
