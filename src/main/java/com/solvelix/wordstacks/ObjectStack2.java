/*
 * Array-backed LIFO stack of TreeNode8 items. push grows capacity to count*2+10 when the array is
 * full, and pop clears the vacated slot with the shared blank value.
 */
package com.solvelix.wordstacks;

class ObjectStack2
{
   static TreeNode8 blank;
   TreeNode8[] items = new TreeNode8[0];
   int count;

   public ObjectStack2() {
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   /**
    * Needs a non-empty stack. count is decremented before the read, so the item returned is
    * items[count-1].
    */
   public final TreeNode8 pop() {
      int index = this.count - 1;
      this.count = index;
      TreeNode8[] items = this.items;
      TreeNode8 item = items[index];
      items[index] = blank;
      return item;
   }

   public final void push(TreeNode8 item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (TreeNode8[])Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode8.class);
      }

      TreeNode8[] items = this.items;
      int index = this.count;
      items[index] = item;
      this.count = index + 1;
   }

   public final ObjectStack2 self() {
      return this;
   }
}
