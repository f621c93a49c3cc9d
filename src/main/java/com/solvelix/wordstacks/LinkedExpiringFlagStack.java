/*
 * Walks a chain of NamedExpiringFlagNode from head; each pop returns the node's data and advances
 * to its successor, so check hasHead before popping.
 */
package com.solvelix.wordstacks;

class LinkedExpiringFlagStack
{
   NamedExpiringFlagNode head = null;
   public final LinkedExpiringFlagStack setHead(NamedExpiringFlagNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final ExpiringFlag pop()
   {
      NamedExpiringFlagNode removed = head;
      head = head.successor();
      return removed.data;
   }
}
