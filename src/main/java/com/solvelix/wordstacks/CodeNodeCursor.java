/*
 * Walks a singly linked chain of IntTemplateNode values from a given head and yields each node's
 * integer key in order until the next link is null.
 */
package com.solvelix.wordstacks;

class CodeNodeCursor {
   IntTemplateNode head = null;

   public final CodeNodeCursor setHead(IntTemplateNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final int next() {
      IntTemplateNode node = this.head;
      this.head = this.head.next();
      return node.key;
   }
}
