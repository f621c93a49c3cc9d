/*
 * Walks a singly linked chain of StringValueNode values from a given head and yields each node's
 * label string in order until the next link is null.
 */
package com.solvelix.wordstacks;

class LabelNodeCursor {
   StringValueNode head = null;

   public final LabelNodeCursor setHead(StringValueNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final String next() {
      StringValueNode node = this.head;
      this.head = this.head.next();
      return node.label;
   }
}
