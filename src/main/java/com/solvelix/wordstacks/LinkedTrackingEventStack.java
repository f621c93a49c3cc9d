package com.solvelix.wordstacks;

class LinkedTrackingEventStack
{
   NamedTrackingEventNode head = null;
   public final LinkedTrackingEventStack setHead(NamedTrackingEventNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   /**
    * Pops the head's data, moving head to its successor; a null head throws NullPointerException.
    */
   public final TrackingEvent pop()
   {
      NamedTrackingEventNode removed = head;
      head = head.successor();
      return removed.data;
   }
}
