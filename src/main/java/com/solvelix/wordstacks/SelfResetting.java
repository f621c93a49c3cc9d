/*
 * Linked pair node whose reset points prev and next at itself.
 */
package com.solvelix.wordstacks;

class SelfResetting extends LinkedPairNode {
   public final SelfResetting reset()
   {
      super.self();
      this.prev = this;
      this.next = this;
      return this;
   }
}
