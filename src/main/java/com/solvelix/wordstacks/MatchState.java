/*
 * Holds one match record whose fields start at -1, false, an empty string or 0. copyFrom
 * duplicates all seven fields of another record, sharing the label string. reset restores the
 * starting values, so one instance can be reused across searches.
 */
package com.solvelix.wordstacks;

class MatchState {
   int index = -1;
   boolean found = false;
   String label = "";
   int marker = -1;
   int count = 0;
   int level = 0;
   int target = -1;

   public final int copyFrom(MatchState other) {
      this.count = other.count;
      this.level = other.level;
      this.index = other.index;
      this.found = other.found;
      this.label = other.label;
      this.marker = other.marker;
      this.target = other.target;
      return 0;
   }

   public final int reset() {
      this.count = 0;
      this.level = 0;
      this.index = -1;
      this.found = false;
      this.label = "";
      this.marker = -1;
      this.target = -1;
      return 0;
   }

   public final MatchState self() {
      return this;
   }
}
