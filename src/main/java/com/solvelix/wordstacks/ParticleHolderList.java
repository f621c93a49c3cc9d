/*
 * Keeps an ordered, growable list of ParticleHolder entries that can be appended to, inserted into
 * at any position, cleared for reuse, and read through get or a ParticleHolderReader. Insert and
 * add share the same growth rule, a new length of count*2+10 when full.
 */
package com.solvelix.wordstacks;

class ParticleHolderList {
   static ParticleHolder emptyValue;
   ParticleHolder[] items;
   int count;

   ParticleHolderList() {
      this.items = new ParticleHolder[0];
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   public final ParticleHolder get(int index) {
      return this.items[index];
   }

   public final void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   // Inserts the item at the given index, shifting later entries up by one.
   public final void insert(int index, ParticleHolder item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // Grow before shifting so writing at index count stays in bounds.
         this.items = (ParticleHolder[])((ParticleHolder[])Utils.resizeArray(this.items, this.count * 2 + 10, ParticleHolder.class));
      }

      int i = this.count;

      // Moves entries index..count-1 up one slot, last first so none is overwritten: [p,q] with
      // insert(0,r) gives [r,p,q].
      while(i > index) {
         this.items[i] = this.items[i - 1];
         --i;
      }

      this.items[index] = item;
      ++this.count;
   }

   public final void add(ParticleHolder item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (ParticleHolder[])((ParticleHolder[])Utils.resizeArray(this.items, this.count * 2 + 10, ParticleHolder.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   /**
    * Each call makes a new ParticleHolderReader over this list.
    */
   public final ParticleHolderReader reader() {
      return (new ParticleHolderReader()).setItems(this);
   }

   public final ParticleHolderList self() {
      return this;
   }
}
