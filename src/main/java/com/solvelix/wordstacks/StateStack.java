/*
 * Keeps PooledSprite2 values in a ring of ListNode2 nodes around a sentinel head made by the
 * constructor. push links a new node using the head and its prev neighbour and increments depth.
 * peekTop reads the value at head.prev, and hasMore checks whether any node besides the sentinel
 * is linked. ensureShared creates the static ListNodeStack at most once.
 */
package com.solvelix.wordstacks;

class StateStack
{
   static ListNodeStack sharedPool;
   ListNode2 head;
   int depth;

   StateStack() {
      ResettableNode node = new ResettableNode();
      node.resetState();
      this.head = node;
      this.depth = 0;
   }

   public static int ensureShared() {
      if (sharedPool == null) {
         ListNodeStack pool = new ListNodeStack();
         pool.self();
         sharedPool = pool;
      }

      return 0;
   }

   public final StateStack self() {
      return this;
   }

   public final ListNode2 push(PooledSprite2 sprite) {
      ++this.depth;
      ListNode2 headNode = this.head;
      return ListNode2.create(headNode, headNode.prev, sprite);
   }

   public final PooledSprite2 peekTop() {
      return this.head.prev.value;
   }

   public final boolean hasMore() {
      ListNode2 headNode = this.head;
      boolean more;
      if (headNode.prev != headNode) {
         more = true;
      } else {
         more = false;
      }

      return more;
   }

   public final NodeIterator3 snapshot() {
      NodeIterator3 iterator = new NodeIterator3();
      iterator.start(this);
      return iterator;
   }
}
