/*
 * Doubly linked list closed through a sentinel made in the constructor; attach and detach keep
 * count, and size uses recount's walk when countDirty is set.
 */
package com.solvelix.wordstacks;

class NodeList {
   static NullHandler pool;
   int count = 0;
   ListEntry2 sentinel;
   boolean countDirty;

   NodeList() {
      ListNode4 head = new ListNode4();
      head.reset();
      this.sentinel = head;
      this.countDirty = false;
   }

   public final int attach(ListEntry2 entry) {
      // Only entries with counted set add to count.
      if (entry.counted) {
         this.count++;
      }

      if (entry != null) {
         entry.link(this.sentinel, (ListEntry2)null);
      }

      return 0;
   }

   public final int recount() {
      ListEntry2 entry = this.sentinel.next;

      int total;
      // Walks from the first entry until the sentinel comes round again; an empty list gives 0.
      for (total = 0; entry != this.sentinel; entry = entry.next) {
         total++;
      }

      this.count = total;
      return total;
   }

   public final Payload getPayload() {
      return (Payload)this.sentinel.next.value;
   }

   /**
    * The first entry, or the sentinel itself when the list is empty: a walk from here ends on
    * reaching the sentinel again.
    */
   public final ListEntry2 getHead() {
      return this.sentinel.next;
   }

   public final int size() {
      return this.countDirty ? this.recount() : this.count;
   }

   public final int detach(ListEntry2 entry) {
      // An already unlinked entry is skipped, so detaching it twice lowers count once.
      if (!entry.isUnlinked()) {
         entry.unlink();
         this.count--;
      }

      return 0;
   }

   public final NodeList asList() {
      return this;
   }
}
