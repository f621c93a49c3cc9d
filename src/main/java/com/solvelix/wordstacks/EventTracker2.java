/*
 * Tracks one named value against the SessionState counter and reports changes and records as
 * numbered events through EntityCommands.dispatchThree. configure sets the name and whether record
 * also queues its pairs locally. setInterval adds or removes the tracker in CloudSync.items and
 * sets primaryDeadline. The two value setters push their deadlines forward. update, which acts
 * only while active is set, compares the counter with each deadline, asks CloudSync to revert or
 * remove the named entry once one is reached, and then clears that deadline.
 */
package com.solvelix.wordstacks;

class EventTracker2 {
   String eventName;
   boolean enabled;
   boolean active;
   String message;
   boolean paused;
   String detail;
   int detailCount;
   int sessionCount;
   boolean started;
   boolean flushed;
   TextPairList primaryQueue;
   int primaryDelay;
   int primaryInterval;
   int primaryDeadline;
   int currentValue;
   int secondaryDeadline;
   TextPairList secondaryQueue;
   int lastValue;

   EventTracker2() {
      this.eventName = "";
      this.enabled = false;
      this.active = false;
      this.message = "";
      this.paused = false;
      this.detail = "";
      this.detailCount = 0;
      this.sessionCount = 0;
      this.started = false;
      this.flushed = false;
      TextPairList list = new TextPairList();
      list.self();
      this.primaryQueue = list;
      this.primaryDelay = 0;
      this.primaryInterval = 0;
      this.primaryDeadline = 0;
      this.currentValue = 0;
      this.secondaryDeadline = 0;
      list = new TextPairList();
      list.self();
      this.secondaryQueue = list;
      this.lastValue = 0;
   }

   public final EventTracker2 configure(String eventName, boolean enabled) {
      this.eventName = eventName;
      this.enabled = enabled;
      return this;
   }

   /**
    * The pair is queued in secondaryQueue only when enabled, but event 511 is dispatched on every
    * call either way.
    */
   public final void record(String instance, String details) {
      if (this.enabled) {
         TextPairList list = this.secondaryQueue;
         TextPair pairItem = new TextPair();
         pairItem.set(instance, details);
         list.add(pairItem);
      }

      EntityCommands.dispatchThree(511, Event.ofString(this.eventName), Event.ofString(instance), Event.ofString(details));
   }

   public final int resetDetail() {
      this.paused = false;
      this.detail = "";
      this.detailCount = 0;
      this.sessionCount = 0;
      return 0;
   }

   public final int flushQueue() {
      this.flushed = false;
      this.primaryQueue.clear();
      return 0;
   }

   public final int getCount() {
      return this.currentValue;
   }

   public final void join(String delta) {
      CloudSync.applyValue(this.eventName, delta);
   }

   public final void leave(String delta) {
      CloudSync.applyRemoteValue(this.eventName, delta);
   }

   /**
    * Membership in CloudSync.items follows the zero checks: the tracker leaves the list only when
    * both the new delay and primaryInterval are zero, and otherwise it is added once, since
    * contains guards against duplicates.
    */
   public final int setInterval(int delay) {
      this.primaryDelay = delay;
      if (this.primaryInterval == 0 && delay == 0) {
         if (CloudSync.items.contains(this)) {
            CloudSync.items.remove(this);
         }
      } else if (!CloudSync.items.contains(this)) {
         CloudSync.items.add(this);
      }

      // A nonzero delay arms primaryDeadline at the current count, and zero disarms it, so update
      // will not schedule a revert.
      if (this.primaryDelay != 0) {
         this.primaryDeadline = SessionState.getCount();
      } else {
         this.primaryDeadline = 0;
      }

      return 0;
   }

   public final void setCurrentValue(int value) {
      // Each call pushes the revert deadline out, even when the value is unchanged: with delay 30
      // at count 100 the deadline becomes 130.
      if (this.primaryDelay != 0) {
         this.primaryDeadline = SessionState.getCount() + this.primaryDelay;
      }

      // Event 513 is sent only on a real change, so repeating the same value never re-dispatches.
      if (this.currentValue != value) {
         this.currentValue = value;
         EntityCommands.dispatchThree(513, Event.ofString(this.eventName), Event.fromInt(value), null);
      }
   }

   public final void setLastValue(int value) {
      // This works like setCurrentValue but arms secondaryDeadline from primaryInterval and
      // reports event 512.
      if (this.primaryInterval != 0) {
         this.secondaryDeadline = SessionState.getCount() + this.primaryInterval;
      }

      if (this.lastValue != value) {
         this.lastValue = value;
         EntityCommands.dispatchThree(512, Event.ofString(this.eventName), Event.fromInt(value), null);
      }
   }

   public final void close() {
      CloudSync.releaseEntry(this.eventName);
   }

   public final void update() {
      if (this.active) {
         // A deadline of 0 means unarmed. After it fires it is reset to 0, so for example a
         // deadline of 130 triggers once when the count reaches 130 or more, and not again.
         if (this.secondaryDeadline != 0 && SessionState.getCount() >= this.secondaryDeadline) {
            CloudSync.scheduleRemoval(this.eventName);
            this.secondaryDeadline = 0;
         }

         if (this.primaryDeadline != 0 && SessionState.getCount() >= this.primaryDeadline) {
            CloudSync.scheduleRevert(this.eventName);
            this.primaryDeadline = 0;
         }
      }
   }
}
