/*
 * Keeps one shared map of TrackingRule objects in static state, keyed by trigger. initStore must
 * run first, because every other method does nothing while the map is null. loadFromBundle and
 * saveToBundle move the rules through the "aute" object of a JsonObject bundle. applyWordList
 * rebuilds the map from a semicolon-separated list and keeps each rule's completion state.
 */
package com.solvelix.wordstacks;

class BonusWordStore {
   static RuleMapImpl store;
   static boolean saveNeeded;
   static int lastLevel;
   static int bonusCount;
   static int wordCount;
   static int hintCount;
   static int scoreA;
   static int scoreB;
   static int timerTicks;
   static int flags;

   /**
    * Creates the map on the first call only; later calls leave the existing rules in place.
    */
   public static int initStore() {
      if (store == null) {
         RuleMapImpl created = new RuleMapImpl();
         created.init();
         store = created;
      }

      return 0;
   }

   public static int clearEntries() {
      RuleMap current = store;
      if (current != null) {
         PooledListIterator entries = current.entries().iterator();

         while (entries.hasNext()) {
            TrackingRule rule = entries.next();
            rule.tryComplete();
         }
      }

      return 0;
   }

   /**
    * The map is cleared before the bundle is checked, so a null bundle, or one without "aute",
    * leaves it empty. Each key becomes a TrackingRule loaded from that key's object.
    */
   public static int loadFromBundle(JsonObject bundle) {
      RuleMap current = store;
      if (current != null) {
         current.clear();
         if (bundle != null) {
            JsonObject saved = bundle.getObject("aute");
            if (saved != null) {
               StringNodeCursor keys = saved.keys().iterator();

               while (keys.hasNext()) {
                  String key = keys.next();
                  current = store;
                  TrackingRule rule = new TrackingRule();
                  rule.load(saved.getObject(key));
                  current.put(key, rule);
               }
            }
         }
      }

      return 0;
   }

   /**
    * Each rule is stored under its trigger, the same shape that loadFromBundle reads back.
    */
   public static int saveToBundle(JsonObject bundle) {
      if (store != null) {
         JsonObject saved = new JsonObject();
         saved.reset();
         PooledListIterator entries = store.entries().iterator();

         while (entries.hasNext()) {
            TrackingRule rule = entries.next();
            saved.put(rule.trigger, rule.save());
         }

         bundle.put("aute", saved);
      }

      return 0;
   }

   public static int applyWordList(String rules) {
      RuleMap previous = store;
      boolean needsSave = false;
      if (previous != null) {
         store = new RuleMapImpl();
         store.init();
         String[] parts = Utils.splitString(rules, ";");
         int index = 0;
         int changed = 0;

         while (index < Utils.arrayLength(parts)) {
            String part = parts[index];
            ++index;
            TrackingRule h1 = new TrackingRule();
            h1.withRule(part);
            TrackingRule h2 = previous.get(h1.trigger);
            // A rule whose trigger already existed keeps its isComplete. Its old entry is then
            // removed from previous, so anything left there afterwards is a rule the new list
            // dropped.
            if (h2 != null) {
               h1.isComplete = h2.isComplete;
               store.put(h1.trigger, h1);
               if (h1.source.compareTo(h2.source) != 0) {
                  changed = 1;
               }

               previous.remove(h2.trigger);
            } else {
               store.put(h1.trigger, h1);
            }
         }

         // Saving is flagged when a dropped rule remains or a kept rule's source text changed. For
         // example, two old triggers with only one of them in the new list leave one behind, and
         // markDirty runs.
         if (!previous.isEmpty() || changed != 0) {
            needsSave = true;
         }

         if (needsSave) {
            AccountState.markDirty(false, false);
         }
      }

      return 0;
   }
}
