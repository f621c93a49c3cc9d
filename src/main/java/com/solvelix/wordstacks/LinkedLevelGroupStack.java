/*
 * Pops LevelGroup data off a Group chain by following successor links; pop requires hasHead to be
 * true.
 */
package com.solvelix.wordstacks;

class LinkedLevelGroupStack
{
   Group head = null;
   public final LinkedLevelGroupStack setHead(Group inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final LevelGroup pop()
   {
      Group removed = head;
      head = head.successor();
      return removed.data;
   }
}
