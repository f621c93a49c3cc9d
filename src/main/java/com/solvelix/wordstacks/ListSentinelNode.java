/*
 * resetLinks makes the node an empty sentinel whose prev and next point to itself.
 */
package com.solvelix.wordstacks;

class ListSentinelNode extends ScriptValueNode {
   public final ListSentinelNode resetLinks() {
      super.self();
      this.prev = this;
      this.next = this;
      this.value = null;
      return this;
   }
}
