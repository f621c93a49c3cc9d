/*
 * Red-black tree node with string key, value, color and parent; init sets all but the children.
 */
package com.solvelix.wordstacks;

class TreeNode7 {
   String key = "";
   TreeNode7 left = null;
   TreeNode7 right = null;
   MovieData value = null;
   int color = 0;
   TreeNode7 parent = null;

   public final TreeNode7 init(String k, MovieData v, int c, TreeNode7 p) {
      key = k;
      value = v;
      color = c;
      parent = p;
      return this;
   }
}
