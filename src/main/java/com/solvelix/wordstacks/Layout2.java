package com.solvelix.wordstacks;

/**
 * Array list of WordTile: the board's tiles, its selection and its columns (a column is indexed
 * by row, with null in empty cells). PieceIterator and LayoutPieceIterator walk it.
 */
class Layout2 {
  static WordTile empty;
  static int initFlag = 0;
  WordTile[] items = new WordTile[0];
  int count = 0;
  public final Layout2 init() {
    return this;
  }
  public final int size() {
    return this.count;
  }
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final boolean hasItems() {
    return this.count > 0;
  }
  /**
   * An out-of-range index returns null.
   */
  public final WordTile get(final int index) {
    if (index >= 0 && index < this.count) {
      return this.items[index];
    }
    return null;
  }
  /**
   * Index must be non-negative; the list grows to cover it.
   */
  public final void set(final int index, WordTile item) {
    if (index >= Utils.arrayLength(this.items)) {
      this.items = (WordTile[]) Utils.resizeArray(this.items, 10 + index * 2, WordTile.class);
    }
    if (index >= this.count) {
      this.count = index + 1;
    }
    this.items[index] = item;
  }
  public final void add(WordTile item) {
    if (this.count == Utils.arrayLength(this.items)) {
      this.items = (WordTile[]) Utils.resizeArray(this.items, 10 + this.count * 2, WordTile.class);
    }
    this.items[this.count] = item;
    this.count++;
  }
  /**
   * Matches by reference.
   */
  public final boolean contains(final WordTile item) {
    for (int j = 0; j < this.count; j++) {
      if (this.items[j] == item) {
        return true;
      }
    }
    return false;
  }
  /**
   * Removes the first occurrence and keeps the order of the rest; an absent item removes nothing.
   */
  public final void remove(WordTile item) {
    for (int j = 0; j < this.count; j++) {
      if (this.items[j] == item) {
        for (int k = j; k < this.count - 1; k++) {
          this.items[k] = this.items[k + 1];
        }
        this.count--;
        this.items[this.count] = empty;
        return;
      }
    }
  }
  public final void clear() {
    for (int j = 0; j < this.count; j++) {
      this.items[j] = empty;
    }
    this.count = 0;
  }
  public final WordTile pop() {
    if (this.count > 0) {
      this.count--;
      WordTile result = this.items[this.count];
      this.items[this.count] = empty;
      return result;
    }
    return null;
  }
  public final WordTile first() {
    if (this.count > 0) {
      return this.items[0];
    }
    return null;
  }
  /**
   * As TileList.createView: initFlag is static, so only the first iterator from any Layout2 is the
   * reverse LayoutPieceIterator; later ones are forward PieceIterators.
   */
  public final PieceIterator iterator() {
    PieceIterator result = (initFlag != 0 ? PieceIterator.obtain(this) : LayoutPieceIterator.obtain(this));
    initFlag = 1;
    return result;
  }
}
