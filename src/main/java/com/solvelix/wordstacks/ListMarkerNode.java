/*
 * resetLinks makes the entry an empty circular list marker whose links point to itself; asSelf
 * returns null.
 */
package com.solvelix.wordstacks;

class ListMarkerNode extends LinkedDialogEntry {
   public final ListMarkerNode resetLinks() {
      super.getSelf();
      this.prev = this;
      this.next = this;
      this.item = null;
      return this;
   }

   @Override
   public final LinkedDialogEntry asSelf() {
      return null;
   }
}
