/*
 * Sentinel node: initSentinel links it to itself with no value, and findNext returns null.
 */
package com.solvelix.wordstacks;

class ListHead extends ListNode {
   public final ListHead initSentinel() {
      super.initNode();
      this.previous = this;
      this.next = this;
      this.value = null;
      return this;
   }

   @Override
   public final ListNode findNext() {
      return null;
   }
}
