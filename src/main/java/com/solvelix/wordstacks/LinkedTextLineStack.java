/*
 * Pops TextLine data from a TextLineNode chain through successor links; pop dereferences head, so
 * check hasHead first.
 */
package com.solvelix.wordstacks;

class LinkedTextLineStack
{
   TextLineNode head = null;
   public final LinkedTextLineStack setHead(TextLineNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final TextLine pop()
   {
      TextLineNode removed = head;
      head = head.successor();
      return removed.data;
   }
}
