package com.solvelix.wordstacks;

class EventLog {
   /**
    * Thin forwards to crash-report logging.
    */
   public static int logEvent(String event, int key) {
      CrashlyticsWrapper.recordInt(event, key);
      return 0;
   }

   public static int logEvent(String event) {
      CrashlyticsWrapper.recordEvent(event);
      return 0;
   }
}
