/*
 * A binary tree node with parent links that carries an int key, a StateStack value and a priority.
 * reset also clears both children; setFields leaves them as they are.
 */
package com.solvelix.wordstacks;

class TreeNode16
{
   TreeNode16 left;
   TreeNode16 right;
   TreeNode16 parent;
   StateStack value;
   int key;
   int priority;

   public TreeNode16() {
      this.left = null;
      this.right = null;
      this.parent = null;
      this.value = null;
      this.key = 0;
      this.priority = 0;
   }

   public final TreeNode16 setFields(int key, StateStack value, int priority, TreeNode16 parent) {
      this.key = key;
      this.value = value;
      this.priority = priority;
      this.parent = parent;
      return this;
   }

   public final int reset(int key, StateStack value, int priority, TreeNode16 parent) {
      this.key = key;
      this.value = value;
      this.priority = priority;
      this.parent = parent;
      this.left = null;
      this.right = null;
      return 0;
   }

   /**
    * If there is a right subtree, the next node in order is its leftmost node. Otherwise the walk
    * climbs while it comes up from a right child, and the first ancestor reached from a left child
    * is returned. For the last node, the climb passes the root and returns null.
    */
   public final TreeNode16 successor() {
      TreeNode16 node = this.right;
      if (node != null) {
         for(TreeNode16 next = node.left; next != null; next = next.left) {
            node = next;
         }

         return node;
      } else {
         TreeNode16 ancestor = this.parent;
         TreeNode16 grand;
         for(TreeNode16 child = this; ancestor != null && child == ancestor.right; child = ancestor, ancestor = grand) {
            grand = ancestor.parent;
         }

         return ancestor;
      }
   }
}
