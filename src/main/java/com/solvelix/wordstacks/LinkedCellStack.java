package com.solvelix.wordstacks;

/**
 * Walk of a RedBlackMap's cells (Cell nodes, int keys to ReusableView) in key order, from its head.
 */
class LinkedCellStack
{
   Cell head = null;
   public final LinkedCellStack setHead(Cell inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   /**
    * Returns the head's value and steps to the cell of the next greater key; requires hasHead().
    */
   public final ReusableView pop()
   {
      Cell removed = head;
      head = successor(head);
      return removed.value;
   }

   /**
    * In-order next node: leftmost of the right subtree, else the first ancestor entered from its
    * left child; null after the last node.
    */
   static Cell successor(Cell node)
   {
      if (node.right != null)
      {
         Cell next = node.right;
         while (next.left != null)
            next = next.left;
         return next;
      }
      Cell ancestor = node.parent;
      Cell child = node;
      while (ancestor != null && child == ancestor.right)
      {
         child = ancestor;
         ancestor = ancestor.parent;
      }
      return ancestor;
   }
}
