/*
 * Pops Level data from a NamedDataNode chain and moves head to each node's predecessor rather than
 * its successor; check hasHead first.
 */
package com.solvelix.wordstacks;

class LinkedLevelStack
{
   NamedDataNode head = null;
   public final LinkedLevelStack setHead(NamedDataNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final Level pop()
   {
      NamedDataNode removed = head;
      head = head.predecessor();
      return removed.data;
   }
}
