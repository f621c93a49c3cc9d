package com.solvelix.wordstacks;

/**
 * Walks a SortedStringTable2's nodes in key order from the node given to init.
 */
class AssetLoaderNodeIterator {
   StringAssetLoader2Node head = null;

   public final AssetLoaderNodeIterator init(StringAssetLoader2Node node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   /**
    * Call only while `hasNext` is true. Returns the current node and moves on.
    */
   public final StringAssetLoader2Node next() {
      StringAssetLoader2Node node = this.head;
      this.head = this.head.next();
      return node;
   }
}
