package com.solvelix.wordstacks;

class ListMarkerNode extends LinkedAeeEntry {
   /**
    * Links the node to itself in both directions with no item, forming an empty circular list.
    */
   public final ListMarkerNode resetLinks() {
      super.getSelf();
      this.prev = this;
      this.next = this;
      this.item = null;
      return this;
   }

   @Override
   public final LinkedAeeEntry asSelf() {
      return null;
   }
}
