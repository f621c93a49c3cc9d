/*
 * Picks one of two given values by a condition, for String, int, float and boolean. Unlike the ?:
 * operator, both candidate expressions are evaluated before the call.
 */
package com.solvelix.wordstacks;

class Easing {
   public static String chooseString(boolean condition, String whenTrue, String whenFalse) {
      String result;
      if(condition) {
         result = whenTrue;
      } else {
         result = whenFalse;
      }

      return result;
   }

   /**
    * CalendarView.firstWeekday uses this to pick a shift of 2 or 1 days per year.
    */
   public static int chooseInt(boolean condition, int whenTrue, int whenFalse) {
      int result;
      if(condition) {
         result = whenTrue;
      } else {
         result = whenFalse;
      }

      return result;
   }

   public static float chooseFloat(boolean condition, float whenTrue, float whenFalse) {
      float result;
      if(condition) {
         result = whenTrue;
      } else {
         result = whenFalse;
      }

      return result;
   }

   public static boolean chooseBoolean(boolean condition, boolean whenTrue, boolean whenFalse) {
      boolean result;
      if(condition) {
         result = whenTrue;
      } else {
         result = whenFalse;
      }

      return result;
   }
}
