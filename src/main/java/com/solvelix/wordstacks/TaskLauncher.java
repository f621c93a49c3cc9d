/*
 * Creates, configures and launches a task in one call: a SpriteSheetLoadTask with a listener, or a
 * DeferredTask with a result handler.
 */
package com.solvelix.wordstacks;

class TaskLauncher {
   public static void startTask(String text, int first, int second, Listener2 listener) {
      SpriteSheetLoadTask action = new SpriteSheetLoadTask();
      action.init(text, first, second, listener);
      action.launch();
   }
   
   public static void startSimpleTask(String text, ResultHandler handler) {
      DeferredTask task = new DeferredTask();
      task.configure(text, handler);
      task.launch();
   }
}
