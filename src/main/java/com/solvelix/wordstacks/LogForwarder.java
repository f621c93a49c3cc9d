/*
 * Forwards a log message to the crash reporter as its user value, and a key/value event as one of
 * its custom keys.
 */
package com.solvelix.wordstacks;

class LogForwarder
{

   public static int logMessage(String message)
   {
      CrashReporter.setCrashUser(message);
      return 0;
   }

   public static int logEvent(String key, String value)
   {
      CrashReporter.setCrashKey(key, value);
      return 0;
   }
}
