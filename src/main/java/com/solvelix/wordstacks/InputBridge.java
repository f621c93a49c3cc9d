/*
 * Static facade that forwards each input query to the shared InputState installed with setEngine,
 * which must run before any query. Button indexes map onto key codes from 384 upward, so button 2
 * is key 386, and isButtonDown turns the key state into 1 or 0.
 */
package com.solvelix.wordstacks;

class InputBridge {
   public static int getKeyState(int key) {
      return engine.getKeyCount(key);
   }

   public static int getPointerX() {
      return engine.setFocus(false);
   }

   public static int getPointerY() {
      return engine.setFocus(true);
   }

   public static float getScaleX() {
      return engine.getTouchX();
   }

   public static float getScaleY() {
      return engine.getTouchY();
   }

   public static float getDisplayHeight() {
      return engine.getMouseY();
   }

   public static float getDisplayWidth() {
      return engine.getMouseX();
   }

   public static int getFrameRate() {
      return engine.nextEvent();
   }

   public static float getAxisDelta(int index) {
      return engine.getPointerY(index);
   }

   public static float getAxisValue(int index) {
      return engine.getPointerX(index);
   }

   public static int getButtonState(int index) {
      return engine.getKeyCount(index + 384);
   }

   public static int isButtonDown(int index) {
      return engine.isKeyDown(index + 384)?1:0;
   }

   public static int setEngine(InputState state) {
      engine = state;
      return 0;
   }

   InputBridge() {
   }

   /**
    * Shared input source; null until setEngine is called.
    */
   static InputState engine;
}
