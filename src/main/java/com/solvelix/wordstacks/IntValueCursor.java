/*
 * Walks a singly linked chain of IntAnyNode values from a given head and returns each node's
 * integer key until a null link.
 */
package com.solvelix.wordstacks;

class IntValueCursor {
   IntAnyNode head = null;

   public final IntValueCursor setHead(IntAnyNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final int next() {
      IntAnyNode node = this.head;
      this.head = this.head.next();
      return node.key;
   }
}
