/*
 * Holds ListItems in a circular linked list built around a sentinel node. insert links each new
 * node using the sentinel and its current next node. size walks prev links back to the sentinel,
 * and toArray fills an array of that size from a NodeListIterator.
 */
package com.solvelix.wordstacks;

class LinkedItemList {
   LinkedPairNode sentinel = (new SelfResetting()).reset();

   public final LinkedPairNode insert(ListItem item) {
      return (new LinkedPairNode()).link(this.sentinel, this.sentinel.next, item);
   }

   public final LinkedItemList self() {
      return this;
   }

   public final NodeListIterator iterator() {
      return (new NodeListIterator()).setList(this);
   }

   public final int size() {
      LinkedPairNode node = this.sentinel.prev;

      int count;
      // The count stops when the walk returns to the sentinel, so the chain must be circular.
      for(count = 0; node != this.sentinel; ++count) {
         node = node.prev;
      }

      return count;
   }

   public final ListItem[] toArray() {
      // The array length must match what the iterator yields, so the list must not change during
      // this method.
      ListItem[] items = new ListItem[this.size()];
      NodeListIterator iterator = this.iterator();
      int index = 0;

      while(iterator.hasNext()) {
         int nextIndex = index + 1;
         items[index] = iterator.next();
         index = nextIndex;
      }

      return items;
   }
}
