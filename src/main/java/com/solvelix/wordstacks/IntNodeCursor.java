/*
 * Walks a singly linked chain of IntNode values from a given head and returns each key in order
 * until a null link.
 */
package com.solvelix.wordstacks;

class IntNodeCursor {
   IntNode head = null;

   public final IntNodeCursor setHead(IntNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final int next() {
      IntNode node = this.head;
      this.head = this.head.next();
      return node.key;
   }
}
