/*
 * resetLinks makes the entry an empty circular list head pointing to itself; asSelf returns null.
 */
package com.solvelix.wordstacks;

class ListHeadNode extends LinkedEntry {
   public final ListHeadNode resetLinks() {
      super.getSelf();
      this.prev = this;
      this.next = this;
      this.item = null;
      return this;
   }

   @Override
   public final LinkedEntry asSelf() {
      return null;
   }
}
