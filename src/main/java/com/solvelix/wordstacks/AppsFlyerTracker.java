package com.solvelix.wordstacks;

/**
 * Test values for the tracking conditions. While debugEnabled is set, TrackingCondition compares
 * these counters instead of the player's stats, and TrackingEvent logs a completed event instead
 * of sending it. Off by default.
 */
class AppsFlyerTracker {
   static boolean debugEnabled = false;
   static int levelsCompleted = 0;
   static int hintsUsed = 0;
   static int daysInstalled = 0;
   static int timeInGame = 0;
}
