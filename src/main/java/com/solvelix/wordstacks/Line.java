package com.solvelix.wordstacks;

/**
 * Array list of Widget2, the letters of a word row (TileRow's tiles) or a selection of them.
 * FsIterator walks it.
 */
class Line {
   static Widget2 emptyValue;
   Widget2[] items = new Widget2[0];
   int count = 0;

   public final Line self() {
      return this;
   }

   public final Line init() {
      return this;
   }

   public final void add(Widget2 item) {
      // The array grows only when it is full, to count * 2 + 10.
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Widget2[])((Widget2[])Utils.resizeArray(this.items, this.count * 2 + 10, Widget2.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Widget2 get(int index) {
      return this.items[index];
   }

   public final void clear() {
      for (int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final Widget2 pop() {
      --this.count;
      Widget2 item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final FsIterator iterator() {
      return FsIterator.of(this);
   }
}
