package com.solvelix.wordstacks;

/**
 * Array list of Widget2, the letters of a word row (TileRow's tiles) or a selection of them.
 * Widget2Iterator walks it. TileGrid keeps its rows of cells in it too (LineList holds the rows).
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

   // Out of range gives null: TileGrid reads the empty cells past a row's end this way.
   public final Widget2 get(int index) {
      if (index >= 0 && index < this.count) {
         return this.items[index];
      }
      return null;
   }

   // Writing past the end grows the list; the skipped slots stay null (empty grid cells).
   public final void set(int index, Widget2 item) {
      if (index >= Utils.arrayLength(this.items)) {
         this.items = (Widget2[])((Widget2[])Utils.resizeArray(this.items, index * 2 + 10, Widget2.class));
      }

      if (index >= this.count) {
         this.count = index + 1;
      }

      this.items[index] = item;
   }

   // Appends every item of the other list; the count is taken first, so a list copied into
   // itself is appended once.
   public final void copyFrom(Line other) {
      int n = other.count;
      for (int i = 0; i < n; ++i) {
         this.add(other.items[i]);
      }
   }

   public final boolean contains(Widget2 item) {
      for (int i = 0; i < this.count; ++i) {
         if (this.items[i] == item) {
            return true;
         }
      }

      return false;
   }

   // The first and last items, or null when empty (a word's first and last letter).
   public final Widget2 first() {
      return this.get(0);
   }

   public final Widget2 last() {
      return this.get(this.count - 1);
   }

   public final boolean hasItems() {
      return this.count > 0;
   }

   // Takes the last item, as pop.
   public final Widget2 poll() {
      return this.pop();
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

   public final Widget2Iterator iterator() {
      return Widget2Iterator.of(this);
   }
}
