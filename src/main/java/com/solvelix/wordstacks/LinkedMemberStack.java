package com.solvelix.wordstacks;

/**
 * Walk of a StringRedBlackMap's members (StringNode nodes, user ids to SaveSlot) in key order, from
 * its head.
 */
class LinkedMemberStack
{
   StringNode head = null;
   public final LinkedMemberStack setHead(StringNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   /**
    * Returns the head's value and steps to the node of the next greater key; requires hasHead().
    */
   public final SaveSlot pop()
   {
      StringNode removed = head;
      head = successor(head);
      return removed.value;
   }

   /**
    * In-order next node: leftmost of the right subtree, else the first ancestor entered from its
    * left child; null after the last node.
    */
   static StringNode successor(StringNode node)
   {
      if (node.right != null)
      {
         StringNode next = node.right;
         while (next.left != null)
            next = next.left;
         return next;
      }
      StringNode ancestor = node.parent;
      StringNode child = node;
      while (ancestor != null && child == ancestor.right)
      {
         child = ancestor;
         ancestor = ancestor.parent;
      }
      return ancestor;
   }
}
