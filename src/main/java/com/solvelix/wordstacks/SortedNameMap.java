/*
 * Maps String keys to Movie values in a red-black search tree ordered by the subclass's
 * compareKeys. Keys that compare greater go to left and lower ones go to right, and priority holds
 * the colour. put either rejects a duplicate or attaches a new red node and restores balance
 * through fixAfterInsert and the two rotations, which may move root. findNode and get follow the
 * same path down.
 */
package com.solvelix.wordstacks;

abstract class SortedNameMap {
   MovieNode root = null;

   public final SortedNameMap self() { return this; }

   public final int rotateLeft(MovieNode p) {
      // p.left, the greater side, takes p's place, p becomes its right child, and the child's
      // former right subtree moves to p.left; p.left must be non-null.
      MovieNode r = p.left;
      p.left = r.right;
      if (r.right != null) { r.right.parent = p; }
      r.parent = p.parent;
      if (p.parent != null) { if (p == p.parent.right) { p.parent.right = r; } else { p.parent.left = r; } } else { root = r; }
      r.right = p;
      p.parent = r;
      return 0;
   }

   public final int rotateRight(MovieNode p) {
      MovieNode l = p.right;
      p.right = l.left;
      if (l.left != null) { l.left.parent = p; }
      l.parent = p.parent;
      if (p.parent != null) { if (p == p.parent.left) { p.parent.left = l; } else { p.parent.right = l; } } else { root = l; }
      l.left = p;
      p.parent = l;
      return 0;
   }

   // Red-black rebalancing; -1 marks a red node, 1 a black one.
   public final int fixAfterInsert(MovieNode x) {
      // Example: inserting "a", "b", "c" in natural order chains b and c down the left links, both
      // red; with no uncle, b is blackened, a reddened, and rotateLeft(a) leaves b as root with c
      // left and a right.
      while ((x.parent != null) &&
             (x.parent.priority == -1) &&
             (x.parent.parent != null)) {
         if (x.parent == x.parent.parent.right) {
            MovieNode y = x.parent.parent.left;
            if ((y != null) && (y.priority == -1)) {
               x.parent.priority = 1; y.priority = 1;
               y.parent.priority = -1; x = y.parent;
            } else {
               if (x == x.parent.left) { x = x.parent;
                                         rotateLeft(x); }
               x.parent.priority = 1;
               x.parent.parent.priority = -1; rotateRight(x.parent.parent);
            }
         } else {
            MovieNode y = x.parent.parent.right;
            if ((y != null) && (y.priority == -1)) {
               x.parent.priority = 1; y.priority = 1;
               y.parent.priority = -1; x = y.parent;
            } else {
               if (x == x.parent.right) { x = x.parent;
                                          rotateRight(x); }
               x.parent.priority = 1;
               x.parent.parent.priority = -1; rotateLeft(x.parent.parent);
            }
         }
      }
      // Also fixes a root left red when put filled an empty tree without calling this method.
      root.priority = 1;
      return 0;
   }

   public abstract int compareKeys(String key1, String key2);

   public final MovieNode findNode(String key) {
      MovieNode x = root;
      int cmp = 0;
      while (x != null) {
         cmp = compareKeys(key, x.key);
         if (cmp > 0) {
            // Greater keys are on the left, as put places them.
            x = x.left;
         } else if (cmp < 0) {
            x = x.right;
         } else {
            return x;
         }
      }
      return x;
   }

   public final Movie get(String key) {
      MovieNode n = findNode(key);
      if (n != null) { return n.value; }
      return null;
   }

   public final boolean put(String key, Movie value) {
      MovieNode x = root;
      MovieNode parent = null;
      int cmp = 0;
      while (x != null) {
         cmp = compareKeys(key, x.key);
         parent = x;
         if (cmp > 0) {
            x = x.left;
         } else if (cmp < 0) {
            x = x.right;
         } else {
            // Duplicates are rejected without replacing the value.
            return false;
         }
      }
      // cmp from the last loop pass selects the side of parent for the new red node.
      MovieNode newNode = (new MovieNode().assign(key, value, -1, parent));
      if (parent != null) {
         if (cmp > 0) { parent.left = newNode; } else { parent.right = newNode; }
         fixAfterInsert(newNode);
      } else {
         root = newNode;
      }
      return true;
   }

}
