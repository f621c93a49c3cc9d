/*
 * A growable list of WordFlyer with bounds-checked get and removeAt. When compact is true, removal
 * moves the last item into the gap in constant time but changes the order; otherwise later items
 * shift down to keep the order. Slots freed by removal or clear are reset to the shared emptySlot.
 */
package com.solvelix.wordstacks;

class WordFlyerList {
  static WordFlyer emptySlot;
  WordFlyer[] items;
  int size;
  boolean compact;

  WordFlyerList() {
    this.items = new WordFlyer[0];
    this.size = 0;
    this.compact = false;
  }

  public final WordFlyerList self() {
    return this;
  }

  public final void clear() {
    // Only the used slots are overwritten; the array keeps its capacity for later adds.
    for(int i = 0; i < this.size; ++i) {
      this.items[i] = emptySlot;
    }

    this.size = 0;
  }

  public final WordFlyer get(int index) {
    // Returns null for any index outside 0 to size-1.
    return index >= 0 && index < this.size ? this.items[index] : null;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  public final boolean isNotEmpty() {
    return this.size > 0;
  }

  public final int size() {
    return this.size;
  }

  public final void add(WordFlyer item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (WordFlyer[])Utils.resizeArray(this.items, this.size * 2 + 10, WordFlyer.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }

  /**
   * Returns false, changing nothing, for an index outside the list. Removing index 1 from
   * [A,B,C,D] gives [A,D,C] in compact mode and [A,C,D] otherwise.
   */
  public final boolean removeAt(int index) {
    if (index >= 0 && index < this.size) {
      int i;
      if (this.compact) {
        // unordered removal: move the last item into the gap
        if (this.size > 0) {
          this.items[index] = this.items[this.size - 1];
        }
      } else {
        for(i = index; i < this.size - 1; ++i) {
          this.items[i] = this.items[i + 1];
        }
      }

      --this.size;
      // The old last slot now holds a duplicate or a shifted item, so clearing it leaves no stray
      // reference past size.
      this.items[this.size] = emptySlot;
      return true;
    } else {
      return false;
    }
  }
}
