/*
 * Serves SpawnTimer entries as both a stack and a reusable collection: add pushes, pop takes the
 * newest, clear empties the list while keeping capacity, and reader builds a TextureIterator over
 * it.
 */
package com.solvelix.wordstacks;

class TrailStack {
   static SpawnTimer emptyValue;
   SpawnTimer[] items = new SpawnTimer[0];
   int count = 0;

   public final TrailStack self() {
      return this;
   }

   public final void add(SpawnTimer item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (SpawnTimer[])((SpawnTimer[])Utils.resizeArray(this.items, this.count * 2 + 10, SpawnTimer.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final TextureIterator reader() {
      return (new TextureIterator()).setItems(this);
   }

   public final int size() {
      return this.count;
   }

   public final void clear() {
      // Resets only the used slots.
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final SpawnTimer pop() {
      // Check isEmpty first; on an empty stack the read at -1 throws.
      --this.count;
      SpawnTimer item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }
}
