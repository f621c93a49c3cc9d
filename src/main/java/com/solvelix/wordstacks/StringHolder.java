/*
 * Keeps one text value, empty until setText replaces it; setText returns the holder for chaining.
 */
package com.solvelix.wordstacks;

class StringHolder extends UncaughtScriptException
{
   String text;
   
   // StringHolder
   public StringHolder()
   {
      // configure
      text = "";
   }
   
   public final StringHolder setText(String param1)
   {
      text = param1;
      return this;
   }
}
