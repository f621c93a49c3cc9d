/*
 * A list node whose reset3 turns it into an empty self-linked ring and whose asHead always returns
 * null.
 */
package com.solvelix.wordstacks;

class ResetNode extends ListNode3
{
   @Override
   public final ListNode3 asHead() {
      return null;
   }

   public final ResetNode reset3() {
      super.asNode();
      this.prev = this;
      this.next = this;
      this.data = null;
      return this;
   }
}
