/*
 * Drains TrackingEvent data from a NamedEventNode chain, and each pop advances head to the
 * successor; hasHead must be true before pop.
 */
package com.solvelix.wordstacks;

class LinkedTrackingEventStack
{
   NamedEventNode head = null;
   public final LinkedTrackingEventStack setHead(NamedEventNode inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final TrackingEvent pop()
   {
      NamedEventNode removed = head;
      head = head.successor();
      return removed.data;
   }
}
