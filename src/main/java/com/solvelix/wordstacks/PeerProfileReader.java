package com.solvelix.wordstacks;

/**
 * Reads a PeerProfileList's profiles from the first to the last.
 */
class PeerProfileReader {
   PeerProfileList items = null;
   int index = 0;

   public final PeerProfileReader setItems(PeerProfileList items) {
      this.items = items;
      this.index = 0;
      return this;
   }

   public final boolean hasNext() {
      return this.index < this.items.size();
   }

   public final PeerProfile next() {
      PeerProfile item = this.items.get(this.index);
      ++this.index;
      return item;
   }
}
