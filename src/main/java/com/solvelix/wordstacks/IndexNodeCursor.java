/*
 * Walks a singly linked chain of IntActorNode values from a given head and returns each node's
 * integer key until a null link.
 */
package com.solvelix.wordstacks;

class IndexNodeCursor {
   IntActorNode head = null;

   public final IndexNodeCursor setHead(IntActorNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final int next() {
      IntActorNode node = this.head;
      this.head = this.head.next();
      return node.key;
   }
}
