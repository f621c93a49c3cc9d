/*
 * Holds ParticleEmitter entries in a growable array that supports appending, a size count and an
 * ImageIterator built over the list.
 */
package com.solvelix.wordstacks;

class ScoreList {
   static ParticleEmitter emptyValue;
   ParticleEmitter[] items;
   int count;

   ScoreList() {
      this.items = new ParticleEmitter[0];
      this.count = 0;
   }

   public final ScoreList self() {
      return this;
   }

   public final void add(ParticleEmitter item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (ParticleEmitter[])((ParticleEmitter[])Utils.resizeArray(this.items, this.count * 2 + 10, ParticleEmitter.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final ImageIterator iterator() {
      // Each call constructs a new ImageIterator and hands it this list through setItems.
      return (new ImageIterator()).setItems(this);
   }

   public final int size() {
      return this.count;
   }
}
