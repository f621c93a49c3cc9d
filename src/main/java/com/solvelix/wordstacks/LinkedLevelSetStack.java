/*
 * Pops LevelSet data off a Marker2 chain through successor links; call hasHead first, since pop
 * dereferences head.
 */
package com.solvelix.wordstacks;

class LinkedLevelSetStack
{
   Marker2 head = null;
   public final LinkedLevelSetStack setHead(Marker2 inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final LevelSet pop()
   {
      Marker2 removed = head;
      head = head.successor();
      return removed.data;
   }
}
