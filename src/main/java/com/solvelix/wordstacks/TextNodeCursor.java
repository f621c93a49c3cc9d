/*
 * Walks a singly linked chain of StringListItemNode values from a given head and yields each
 * node's label in order until a null link.
 */
package com.solvelix.wordstacks;

class TextNodeCursor {
   StringListItemNode head = null;

   public final TextNodeCursor setHead(StringListItemNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final String next() {
      StringListItemNode node = this.head;
      this.head = this.head.next();
      return node.label;
   }
}
