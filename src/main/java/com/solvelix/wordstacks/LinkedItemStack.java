package com.solvelix.wordstacks;

/**
 * Walk of a string-keyed tree of StringItemNode, from the head toward smaller labels.
 */
class LinkedItemStack
{
   StringItemNode head = null;
   public final LinkedItemStack setHead(StringItemNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   /**
    * Returns the head's label and steps to the next node (StringItemNode.next); requires hasHead().
    */
   public final String pop()
   {
      StringItemNode removed = head;
      head = head.next();
      return removed.label;
   }
}
