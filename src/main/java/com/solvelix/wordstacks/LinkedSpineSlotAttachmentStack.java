/*
 * Iterates SpineSlotAttachment data along a WordNode chain through successor links, using hasNext
 * and next naming; next needs hasNext to be true first.
 */
package com.solvelix.wordstacks;

class LinkedSpineSlotAttachmentStack
{
   WordNode head = null;
   public final LinkedSpineSlotAttachmentStack setHead(WordNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasNext()
   { return head != null; }
   public final SpineSlotAttachment next()
   {
      WordNode removed = head;
      head = head.successor();
      return removed.data;
   }
}
