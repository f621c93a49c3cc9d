/*
 * Walks a chain of IntTreeNode2 nodes from head; each next returns the current node and advances
 * by successor, so call next only while hasNext is true.
 */
package com.solvelix.wordstacks;

class TaskQueue {
   public final TaskQueue setHead(IntTreeNode2 node) {
      this.head = node;
      return this;
   }

   public final boolean hasNext() {
      return this.head != null;
   }

   public final IntTreeNode2 next() {
      IntTreeNode2 current = this.head;
      this.head = current.successor();
      return current;
   }

   TaskQueue() {
      this.head = null;
   }

   IntTreeNode2 head;
}
