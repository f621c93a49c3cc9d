/*
 * Stores attachments by slot index and then by name, creating both map levels lazily in
 * setAttachment; getAttachment answers null when either level or the name is absent. relinkFrom
 * walks another set's entries against a Skeleton's slots and swaps any slot still showing one of
 * that set's objects for this set's entry of the same slot and name.
 */
package com.solvelix.wordstacks;

class AttachmentSet {
   DiffComparator2 attachments = null;
   String name = "";

   public final AttachmentSet setName(String name) {
      // An empty name throws a TextResetter with the message; a null name fails first on length()
      // with a NullPointerException.
      if (name.length() == 0) {
         TextResetter error = new TextResetter();
         error.resetText("name cannot be empty.");
         throw error;
      } else {
         this.name = name;
         return this;
      }
   }

   public final void setAttachment(int slotIndex, String name, NamedBuilder attachment) {
      if (attachment == null) {
         TextResetter error = new TextResetter();
         error.resetText("attachment cannot be null.");
         throw error;
      } else {
         if (this.attachments == null) {
            DiffComparator2 map = new DiffComparator2();
            map.initialize();
            this.attachments = map;
         }

         SlotAttachments slotAttachments = this.attachments.get(slotIndex);
         if (slotAttachments == null) {
            slotAttachments = new SlotAttachments();
            slotAttachments.init();
            this.attachments.put(slotIndex, slotAttachments);
         }

         slotAttachments.put(name, attachment);
      }
   }

   // Swaps attachments still showing the other set's entries for this set's entries of the same name.
   public final void relinkFrom(Skeleton context, AttachmentSet other) {
      if (other.attachments != null) {
         LinkStack slotIterator = other.attachments.keys().iterator();

         while (slotIterator.hasNext()) {
            int slotIndex = slotIterator.pop();
            // Indexes come from the other set's keys, so each must lie within context.slots.
            Slot slot = context.slots[slotIndex];
            AttachmentSlot otherSlot = other.attachments.get(slotIndex);
            if (otherSlot != null) {
               Snapshot nameIterator = otherSlot.keys().iterator();

               while (nameIterator.hasNext()) {
                  String name = nameIterator.next();
                  NamedBuilder attachment = otherSlot.get(name);
                  // Identity check: only the very object stored in the other set is swapped, and
                  // when this set has no entry for that slot and name the slot keeps it.
                  if (slot.getAttachment() == attachment) {
                     NamedBuilder replacement = this.getAttachment(slotIndex, name);
                     if (replacement != null) {
                        slot.setAttachment(replacement);
                     }
                  }
               }
            }
         }
      }
   }

   public final NamedBuilder getAttachment(int slotIndex, String name) {
      if (this.attachments == null) {
         return null;
      } else {
         AttachmentSlot slot = this.attachments.get(slotIndex);
         return slot == null ? null : slot.get(name);
      }
   }
}
