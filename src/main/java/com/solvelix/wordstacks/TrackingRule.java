/*
 * Keeps one rule parsed from text into StatRule conditions, plus a completion flag, saved as JSON
 * with the rule text under "d" and the flag under "c". load and withRule both go through
 * parseRule. tryComplete checks every condition, and the first time all hold it marks the rule
 * complete, flags account state dirty and reports the event name.
 */
package com.solvelix.wordstacks;

class TrackingRule
{
   StatRuleList items;
   String source;
   String trigger;
   String eventName;
   boolean isComplete;

   TrackingRule()
   {
      StatRuleList arr = new StatRuleList();
      arr.self();
      this.items = arr;
      this.source = "";
      this.trigger = "";
      this.eventName = "";
      this.isComplete = false;
   }

   public final TrackingRule load(JsonObject b2)
   {
      // A missing "d" parses the empty string and leaves no conditions.
      this.parseRule(b2.getString("d", ""));
      this.isComplete = b2.getBoolean("c", false);
      return this;
   }
   
   public final TrackingRule withRule(String str)
   {
      this.parseRule(str);
      return this;
   }

   public final JsonObject save()
   {
      JsonObject b2 = new JsonObject();
      b2.reset();
      // Empty text and a false flag are left out, and load's defaults restore them.
      if(this.source.compareTo("") != 0)
      {
         b2.putString("d", this.source);
      }
      if(this.isComplete)
      {
         b2.putBoolean("c", true);
      }
      return b2;
   }

   public final int tryComplete()
   {
      // Completion happens once. Later calls return at once.
      if(this.isComplete)
      {
         return 0;
      }
      else
      {
         Item iter = this.items.obtain();

         // every condition must hold before the event fires
         while(iter.hasNext())
         {
            if(!iter.next().isSatisfied())
            {
               return 0;
            }
         }
         this.isComplete = true;
         AccountState.markDirty(true, true);
         // While BonusWordStore.saveNeeded is set, the event goes to HpBridge.ignore rather than
         // Analytics.
         if(BonusWordStore.saveNeeded)
         {
            HpBridge.ignore("app user tracking event: " + this.eventName + " complete");
         }
         else
         {
            Analytics.logEventAndEngage(this.eventName);
         }
      }
      return 0;
   }

   // rule format: "<trigger> if <condition> and <condition> ... then <event>"
   public final int parseRule(String rule)
   {
      // Conditions are cleared and source is kept even when parsing fails below. trigger and
      // eventName then keep their earlier values.
      this.items.clear();
      this.source = rule;
      String[] source = Utils.splitString(rule.trim(), "if");
      // Example: "login if games > 5 and stars > 2 then first_win" gives trigger "LOGIN", event
      // "first_win" and two StatRules. A split that does not yield exactly two parts leaves the
      // rule with no conditions.
      if(Utils.arrayLength(source) == 2)
      {
         this.trigger = source[0].trim().toUpperCase();
         String[] then = Utils.splitString(source[1], "then");
         if(Utils.arrayLength(then) == 2)
         {
            this.eventName = then[1].trim();
            String[] parts = Utils.splitString(then[0], "and");
            int i = 0;
            while(i < Utils.arrayLength(parts))
            {
               String statStr = parts[i];
               i++;
               StatRuleList arr = this.items;
               StatRule statRule = new StatRule();
               statRule.parse(statStr);
               arr.add(statRule);
            }
         }
      }
      return 0;
   }
}
