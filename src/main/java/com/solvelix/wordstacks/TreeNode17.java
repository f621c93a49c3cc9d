/*
 * Defines a tree node linked by firstChild, nextSibling and parent. Each node carries a SceneNode2
 * value with a depth and index, and the class offers recursive counting and a step-wise walk.
 */
package com.solvelix.wordstacks;

class TreeNode17 {
   int depth;
   TreeNode17 firstChild;
   TreeNode17 nextSibling;
   SceneNode2 value;
   TreeNode17 parent;
   int index;

   TreeNode17() {
      this.depth = 0;
      this.firstChild = null;
      this.nextSibling = null;
      this.value = null;
      this.parent = null;
      this.index = 0;
   }

   public final TreeNode17 setup(int depth, SceneNode2 value, int index, TreeNode17 parent) {
      this.depth = depth;
      this.value = value;
      this.index = index;
      this.parent = parent;
      return this;
   }

   /**
    * Counts this node, every later sibling and all of their descendants, added on top of count. A
    * node with two children and no siblings, called with 0, returns 3.
    */
   public final int countNodes(int count) {
      TreeNode17 current;
      current = this;
      if (current.nextSibling != null) {
         count = current.nextSibling.countNodes(count);
      }

      if (current.firstChild != null) {
         count = current.firstChild.countNodes(count);
      }

      return count + 1;
   }

   public final TreeNode17 nextInTree() {
      TreeNode17 child;
      // With children, the step goes to the last child in the sibling chain, not the first.
      if (this.firstChild != null) {
         child = this.firstChild;

         while (child.nextSibling != null) {
            child = child.nextSibling;
         }

         return child;
      } else {
         TreeNode17 node;
         TreeNode17 parent;
         // climb while the node is its parent's first child
         for (node = this; node.parent != null; node = parent) {
            parent = node.parent;
            if (node != parent.firstChild) {
               return parent;
            }
         }

         // null means every node up to the root was its parent's first child, so the walk has
         // ended.
         return null;
      }
   }

   public final SceneNode2 getValue() {
      return this.value;
   }
}
