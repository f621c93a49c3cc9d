package com.solvelix.wordstacks;

/**
 * The pool of WordSlot2Iterator, a LIFO stack on a growable array.
 */
class WordSlot2IteratorStack {
  static WordSlot2Iterator emptySlot;
  WordSlot2Iterator[] items;
  int size;

  WordSlot2IteratorStack() {
    this.items = new WordSlot2Iterator[0];
    this.size = 0;
  }

  public final WordSlot2IteratorStack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  /**
   * Returns null on an empty stack, and the freed slot is reset.
   */
  public final WordSlot2Iterator pop() {
    if (this.size <= 0) {
      return null;
    } else {
      --this.size;
      WordSlot2Iterator item = this.items[this.size];
      this.items[this.size] = emptySlot;
      return item;
    }
  }

  public final void push(WordSlot2Iterator item) {
    // Capacity sequence 0, 10, 30, 70 from size*2+10.
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (WordSlot2Iterator[])Utils.resizeArray(this.items, this.size * 2 + 10, WordSlot2Iterator.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
