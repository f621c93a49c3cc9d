/*
 * Forwards an event name, with or without an integer, to CrashlyticsWrapper and returns 0.
 */
package com.solvelix.wordstacks;

class EventLog {
   public static int logEvent(String event, int key) {
      CrashlyticsWrapper.setInt2(event, key);
      return 0;
   }

   public static int logEvent(String event) {
      CrashlyticsWrapper.setUserIdentifier2(event);
      return 0;
   }
}
