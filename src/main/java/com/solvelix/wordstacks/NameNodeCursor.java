/*
 * Walks a singly linked chain of StringMapNode values from a given head and returns each node's
 * label until a null link.
 */
package com.solvelix.wordstacks;

class NameNodeCursor {
   StringMapNode head = null;

   public final NameNodeCursor setHead(StringMapNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final String next() {
      StringMapNode node = this.head;
      this.head = this.head.next();
      return node.label;
   }
}
