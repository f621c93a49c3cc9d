/*
 * Copies a database value from one path to another once. bind keeps the instance in a static
 * registry and attaches a "value" listener on eventName. The first callback may write the snapshot
 * under key, may delete the source, and then drops itself from the registry.
 */
package com.solvelix.wordstacks;

class DbValueMover implements EventSource {
   static DbValueMoverList registry = null;
   String key = "";
   String eventName = "";
   boolean notifyOnChange = false;

   @Override
   public final int handleEvent(EventQuery h, int size, String portName, EventNode event) {
      DataSnapshot ds = event.getEntry(-1);
      if(!ds.isValid()) {
         // The global write-suppression flag is lifted only for these writes and restored
         // afterwards, as it is in bind.
         boolean s = Sound.writesSuppressed;
         Sound.writesSuppressed = false;
         Sound.getDbRef().child(this.key).write(ds, null, 0);
         if(this.notifyOnChange) {
            Sound.getDbRef().child(this.eventName).removeValue(null, 0);
         }

         Sound.writesSuppressed = s;
      }

      // Removal happens whether or not a write took place, so each binding handles exactly one
      // callback.
      registry.removeAll(this);
      return 0;
   }

   public final DbValueMover bind(String eventName, String toCheck, boolean clearOnDesync) {
      if(registry == null) {
         registry = new DbValueMoverList().self();
         // Created once and kept in insertion order, holding each instance until its callback
         // fires.
         registry.setKeepOrder(true);
      }

      registry.add(this);
      this.key = toCheck;
      this.eventName = eventName;
      this.notifyOnChange = clearOnDesync;
      boolean s = Sound.writesSuppressed;
      Sound.writesSuppressed = false;
      Sound.getDbRef().child(eventName).query().createNode("value", this, null, 0);
      Sound.writesSuppressed = s;
      return this;
   }
}
