package com.solvelix.wordstacks;

/**
 * Walks a LevelTree's nodes in key order from the node given to setHead.
 */
class LevelTreeNodeIterator {
   LevelTreeNode head = null;

   public final LevelTreeNodeIterator setHead(LevelTreeNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   /**
    * Call only while `hasNext` is true. Returns the current node and moves on.
    */
   public final LevelTreeNode next() {
      LevelTreeNode node = this.head;
      this.head = this.head.next();
      return node;
   }
}
