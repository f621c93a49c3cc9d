package com.solvelix.wordstacks;

/**
 * Walk of a RecordCollection (a tree of StringRecordNode), from its head toward smaller labels.
 */
class LinkedRecordStack
{
   StringRecordNode head = null;
   public final LinkedRecordStack setHead(StringRecordNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   /**
    * Returns the head's label and steps to the next node (StringRecordNode.next); requires
    * hasHead().
    */
   public final String pop()
   {
      StringRecordNode removed = head;
      head = head.next();
      return removed.label;
   }
}
