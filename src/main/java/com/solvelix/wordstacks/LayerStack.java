package com.solvelix.wordstacks;

class LayerStack {
  static LayerIterator emptySlot;
  LayerIterator[] items;
  int size;

  LayerStack() {
    this.items = new LayerIterator[0];
    this.size = 0;
  }

  public final LayerStack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  /**
   * Returns null on an empty stack, and the freed slot is reset.
   */
  public final LayerIterator pop() {
    if (this.size <= 0) {
      return null;
    } else {
      --this.size;
      LayerIterator item = this.items[this.size];
      this.items[this.size] = emptySlot;
      return item;
    }
  }

  public final void push(LayerIterator item) {
    // Capacity sequence 0, 10, 30, 70 from size*2+10.
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (LayerIterator[])Utils.resizeArray(this.items, this.size * 2 + 10, LayerIterator.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
