/*
 * Holds a Scene and returns a fresh cursor over its nodes; setSource must be called first, or
 * getResult throws NullPointerException.
 */
package com.solvelix.wordstacks;

class SourceHolder {

   Scene source;
   
   public SourceHolder() {
      source = null;
   }
   
   
   public SourceHolder setSource( Scene s ) {
      source = s;
      return this;
   }
   
   
   public IntNodeCursor getResult() {
      return source.getNodes().iterator();
   }
   
}
