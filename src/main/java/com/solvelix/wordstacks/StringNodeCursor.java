/*
 * Walks a chain of MenuTreeNode values through nextNode from a given head and yields each node's
 * name in order until the link is null.
 */
package com.solvelix.wordstacks;

class StringNodeCursor {
   MenuTreeNode head = null;

   public final StringNodeCursor setHead(MenuTreeNode node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final String next() {
      MenuTreeNode node = this.head;
      this.head = this.head.nextNode();
      return node.name;
   }
}
