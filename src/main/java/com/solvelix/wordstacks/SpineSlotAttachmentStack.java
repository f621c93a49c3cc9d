/*
 * Works as a last-in, first-out stack of SpineSlotAttachment entries backed by an array that grows
 * when full, starting from zero length.
 */
package com.solvelix.wordstacks;

class SpineSlotAttachmentStack {
   static SpineSlotAttachment emptyValue;
   SpineSlotAttachment[] items = new SpineSlotAttachment[0];
   int count = 0;

   public final SpineSlotAttachmentStack self() {
      return this;
   }

   public final void add(SpineSlotAttachment item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // Requested length is count*2+10: 0 grows to 10, 10 grows to 30.
         this.items = (SpineSlotAttachment[])((SpineSlotAttachment[])Utils.resizeArray(this.items, this.count * 2 + 10, SpineSlotAttachment.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final SpineSlotAttachment pop() {
      --this.count;
      SpineSlotAttachment item = this.items[this.count];
      // Clear the slot so the array no longer refers to the popped entry.
      this.items[this.count] = emptyValue;
      return item;
   }
}
