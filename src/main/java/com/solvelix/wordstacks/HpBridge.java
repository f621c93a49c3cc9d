/*
 * Static forwarders to ScreenManager, each returning 0. setEnabled only ever sets the low-memory
 * flag and never clears it, and ignore does nothing.
 */
package com.solvelix.wordstacks;

class HpBridge {
   public static int setEnabled(boolean paused) {
      if(paused) {
         ScreenManager.lowMemoryPending = true;
      }

      return 0;
   }

   public static int logEvent(String event) {
      ScreenManager.sendMessage(event);
      return 0;
   }

   public static int logEventWithValue(String event, String value) {
      ScreenManager.sendMessage(event, value);
      return 0;
   }

   public static int setLevel(int levelNum) {
      ScreenManager.setPendingKey(levelNum);
      return 0;
   }

   public static int ignore(String event) {
      return 0;
   }
}
