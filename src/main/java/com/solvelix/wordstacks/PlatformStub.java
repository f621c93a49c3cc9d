package com.solvelix.wordstacks;

/**
 * throw null raises a NullPointerException, so every call fails unless a subclass overrides it.
 */
class PlatformStub {
   public void onEventA(String value) {
      throw null;
   }

   public void onEventB() {
      throw null;
   }

   public void onEventC(String value) {
      throw null;
   }

   public void onEventD(String value) {
      throw null;
   }

   public void onEventE(String value) {
      throw null;
   }
}
