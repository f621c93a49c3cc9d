/*
 * Pops SkinEntry data off an Incident chain through successor links until hasHead reports a null
 * head.
 */
package com.solvelix.wordstacks;

class LinkedSkinEntryStack
{
   Incident head = null;
   public final LinkedSkinEntryStack setHead(Incident inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final SkinEntry pop()
   {
      Incident removed = head;
      head = head.successor();
      return removed.data;
   }
}
