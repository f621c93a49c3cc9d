/*
 * Keeps one rule text of the form "name if cond and cond then action", parsed into a list of
 * TrackingCondition, plus a completed flag; load and save round-trip these under the keys "d" and
 * "c". tryComplete marks the event done the first time all conditions hold, then reports the
 * action to analytics or, in debug mode, to the log.
 */
package com.solvelix.wordstacks;

class TrackingEvent {
   String         rawText;
   TrackingConditionList conditions;
   String         conditionName;
   String         thenAction;
   boolean        completed;

   TrackingEvent() {
      this.conditions = (new TrackingConditionList()).self();
      this.rawText = "";
      this.conditionName = "";
      this.thenAction = "";
      this.completed = false;
   }

   // Parses text of the form "<name> if <condition> and <condition> then <action>".
   public final int parse(String text) {
      // Clearing first makes a second parse replace the conditions instead of adding to them.
      this.conditions.clear();
      this.rawText = text;
      String[] parts = Utils.splitString(text.trim(), "if");
      // Text that does not split into exactly two parts around "if", or then around "then", leaves
      // the condition list empty.
      if (Utils.arrayLength(parts) == 2) {
         this.conditionName = parts[0].trim().toUpperCase();
         String[] actionParts = Utils.splitString(parts[1], "then");
         if (Utils.arrayLength(actionParts) == 2) {
            this.thenAction = actionParts[1].trim();
            String[] clauses = Utils.splitString(actionParts[0], "and");

            for(int i = 0; i < Utils.arrayLength(clauses); ++i) {
               this.conditions.add((new TrackingCondition()).parse(clauses[i]));
            }
         }
      }

      return 0;
   }

   public final TrackingEvent load(JsonObject data) {
      this.parse(data.getString("d", ""));
      this.completed = data.getBoolean("c", false);
      return this;
   }

   public final TrackingEvent withText(String text) {
      this.parse(text);
      return this;
   }

   public final JsonObject save() {
      // Empty text and a false flag are left out, and load's defaults restore them.
      JsonObject data = (new JsonObject()).clear();
      if (this.rawText.compareTo("") != 0) {
         data.putString("d", this.rawText);
      }

      if (this.completed) {
         data.putBoolean("c", true);
      }

      return data;
   }

   /**
    * Once completed this does nothing; an empty condition list passes at once.
    */
   public final int tryComplete() {
      if (this.completed) {
         return 0;
      } else {
         TrackingConditionIterator iterator = this.conditions.acquire();

         while(iterator.hasNext()) {
            if (!iterator.next().isMet()) {
               return 0;
            }
         }

         this.completed = true;
         // Runs only on the first completion, before the action is logged or sent to analytics.
         GameSession.bumpBackoff(true, true);
         if (AppsFlyerTracker.debugEnabled) {
            DebugLog.log("app user tracking event: " + this.thenAction + " complete");
         } else {
            Analytics.logEventAndEngage(this.thenAction);
         }

         return 0;
      }
   }
}
