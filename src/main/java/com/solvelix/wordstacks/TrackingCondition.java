/*
 * Parses one clause such as "LEVELSCOMPLETED >= 10" into a metric type, an operator bit mask and
 * an integer target, and isMet compares the metric's current value against that target. In debug
 * mode the values come from the tracker's counters rather than saved settings, and each failed
 * check is logged.
 */
package com.solvelix.wordstacks;

class TrackingCondition {
   int operator;
   int type;
   int targetValue;

   TrackingCondition() {
      this.operator = 0;
      this.type = 0;
      this.targetValue = 0;
   }

   // Operator bits: 1 = less than, 2 = greater than, 4 = equal.
   public final TrackingCondition parse(String text) {
      String trimmed = text.trim();
      String[] parts = Utils.EMPTY_STRINGS;
      // Two-character operators are tested first so "<=" is not split on "<"; "<=" is 5 (less or
      // equal) and ">=" is 6 (greater or equal). With no operator, parts stays empty and the
      // condition keeps operator 0.
      if (trimmed.indexOf("<=") != -1) {
         this.operator = 5;
         parts = Utils.splitString(trimmed, "<=");
      } else if (trimmed.indexOf(">=") != -1) {
         this.operator = 6;
         parts = Utils.splitString(trimmed, ">=");
      } else if (trimmed.indexOf("<") != -1) {
         this.operator = 1;
         parts = Utils.splitString(trimmed, "<");
      } else if (trimmed.indexOf("=") != -1) {
         this.operator = 4;
         parts = Utils.splitString(trimmed, "=");
      } else if (trimmed.indexOf(">") != -1) {
         this.operator = 2;
         parts = Utils.splitString(trimmed, ">");
      }

      // An unknown name leaves type 0, so the current value is always 0. The target is read with
      // Browser.parseIntSafe.
      if (Utils.arrayLength(parts) == 2) {
         // Names are trimmed and upper-cased first. Example: " timeInGame > 2" gives operator 2,
         // type 4 and target 2.
         String name = parts[0].trim().toUpperCase();
         if (name.compareTo("LEVELSCOMPLETED") == 0) {
            this.type = 1;
         } else if (name.compareTo("DAYSSINCEINSTALL") == 0) {
            this.type = 3;
         } else if (name.compareTo("HINTSUSED") == 0) {
            this.type = 2;
         } else if (name.compareTo("TIMEINGAME") == 0) {
            this.type = 4;
         }

         this.targetValue = Browser.parseIntSafe(parts[1].trim());
      }

      return this;
   }

   public final boolean isMet() {
      int current;
      int type;
      if (AppsFlyerTracker.debugEnabled) {
         type = this.type;
         if (type == 1) {
            current = AppsFlyerTracker.levelsCompleted;
         } else if (type == 2) {
            current = AppsFlyerTracker.hintsUsed;
         } else if (type == 3) {
            current = AppsFlyerTracker.daysInstalled;
         } else if (type == 4) {
            current = AppsFlyerTracker.timeInGame;
         } else {
            current = 0;
         }
      } else {
         type = this.type;
         if (type == 1) {
            current = GameSave.getSetting(42);
         } else if (type == 2) {
            // Settings 127, 128 and 129 are weighted 1, 2 and 3 and summed.
            current = GameSave.getSetting(127) + GameSave.getSetting(128) * 2 + GameSave.getSetting(129) * 3;
         } else if (type == 3) {
            // Whole days since setting 78; for example, 200000 seconds gives 2.
            current = (Browser.currentUnixTime() - GameSave.getSetting(78)) / 86400;
         } else if (type == 4) {
            // Setting 126 divided by 3600, rounded down.
            current = GameSave.getSetting(126) / 3600;
         } else {
            current = 0;
         }
      }

      // Passes if any set bit's comparison holds. Example: with operator 6 and target 10, a value
      // of 10 passes on the equal bit, 11 on the greater bit, and 9 fails; operator 0 never
      // passes.
      if ((4 & this.operator) != 0 && current == this.targetValue) {
         return true;
      } else if ((this.operator & 1) != 0 && current < this.targetValue) {
         return true;
      } else if ((this.operator & 2) != 0 && current > this.targetValue) {
         return true;
      } else {
         if (AppsFlyerTracker.debugEnabled) {
            DebugLog.log(String.valueOf(this.type) + "  " + String.valueOf(this.targetValue) + "  failed   " + String.valueOf(current));
         }

         return false;
      }
   }
}
