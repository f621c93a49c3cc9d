/*
 * Accumulates PeerProfile entries in a growable array and offers size, positional get and a
 * PeerProfileReader for walking them.
 */
package com.solvelix.wordstacks;

class PeerProfileList {
   static PeerProfile emptyValue;
   PeerProfile[] items;
   int count;

   PeerProfileList() {
      this.items = new PeerProfile[0];
      this.count = 0;
   }

   public final void add(PeerProfile item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // The array only grows; from empty the first add requests 10 slots, the eleventh requests
         // 30.
         this.items = (PeerProfile[])((PeerProfile[])Utils.resizeArray(this.items, this.count * 2 + 10, PeerProfile.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   /**
    * Each call constructs a fresh PeerProfileReader bound to this list.
    */
   public final PeerProfileReader iterator() {
      return (new PeerProfileReader()).setItems(this);
   }

   public final int size() {
      return this.count;
   }

   public final PeerProfile get(int index) {
      // Valid for 0 <= index < size().
      return this.items[index];
   }

   public final PeerProfileList self() {
      return this;
   }
}
