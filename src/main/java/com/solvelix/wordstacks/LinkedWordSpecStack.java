/*
 * Pops WordSpec values from a NamedValueNode chain and steps head to each predecessor; pop needs
 * hasHead to be true first.
 */
package com.solvelix.wordstacks;

class LinkedWordSpecStack
{
   NamedValueNode head = null;
   public final LinkedWordSpecStack setHead(NamedValueNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final WordSpec pop()
   {
      NamedValueNode removed = head;
      head = head.predecessor();
      return removed.value;
   }
}
