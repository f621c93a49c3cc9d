/*
 * Holds int keys in a red-black tree ordered by the subclass's compare, one ReusableView per Cell.
 * put descends to a leaf, links a new red node and repairs colours through fixAfterInsert and the
 * rotations; findNode, get and getHead only read. An optional NodePool3, created or dropped by
 * setPooling, supplies nodes to put and is passed to the root's free in clear.
 */
package com.solvelix.wordstacks;

// Red-black tree keyed by int; a node's flags are -1 for red and 1 for black.
abstract class RedBlackMap {
   /**
    * ensurePool only turns pooling on when this is set, never off.
    */
   static boolean pooling;
   NodePool3 pool = null;
   Cell root = null;
   int size = 0;

   public final RedBlackMap ensurePool() {
      if (pooling) {
         this.setPooling(true);
      }

      return this;
   }

   public final int clear() {
      if (this.root == null) {
         return 0;
      } else {
         if (this.pool != null) {
            this.root.free(this.pool, true);
         }

         this.root = null;
         this.size = 0;
         return 0;
      }
   }

   public abstract int compare(int key, int other);

   public final Cell findNode(int key) {
      Cell node = this.root;

      while (node != null) {
         // Positive goes right, negative left, zero stops; null when absent.
         int cmp = this.compare(key, node.index);
         if (cmp > 0) {
            node = node.right;
            continue;
         }

         if (cmp >= 0) {
            break;
         }

         node = node.left;
      }

      return node;
   }

   public final ReusableView get(int key) {
      Cell node = this.findNode(key);
      // null for a missing key and for a stored null alike.
      return node != null ? node.value : null;
   }

   public final int fixAfterInsert(Cell node) {
      while (true) {
         Cell parent = node.parent;
         // Only a red node under a red parent needs repair, so the loop stops at a black parent or
         // at the root.
         if (parent == null || parent.flags != -1) {
            break;
         }

         Cell grandparent = parent.parent;
         if (grandparent == null) {
            break;
         }

         Cell left = grandparent.left;
         if (parent == left) {
            Cell uncle = grandparent.right;
            // Black or missing uncle: an inner child is rotated outward first, then parent goes
            // black, grandparent red and the grandparent rotates; the next pass meets a black
            // parent and stops.
            if (uncle == null || uncle.flags != -1) {
               if (node == node.parent.right) {
                  node = node.parent;
                  this.rotateLeft(node);
               }

               node.parent.flags = 1;
               node.parent.parent.flags = -1;
               this.rotateRight(node.parent.parent);
               continue;
            }

            // Red uncle: parent and uncle go black, the grandparent turns red and the check
            // resumes two levels up.
            parent.flags = 1;
            uncle.flags = 1;
            node = uncle.parent;
         } else {
            // Mirror case, with left as the uncle.
            if (left == null || left.flags != -1) {
               if (node == node.parent.left) {
                  node = node.parent;
                  this.rotateRight(node);
               }

               node.parent.flags = 1;
               node.parent.parent.flags = -1;
               this.rotateLeft(node.parent.parent);
               continue;
            }

            parent.flags = 1;
            left.flags = 1;
            node = left.parent;
         }

         node.flags = -1;
      }

      // Forcing the root black settles a root painted red by the recolouring.
      this.root.flags = 1;
      return 0;
   }

   public final int rotateLeft(Cell node) {
      // Needs a non-null node.right; the pivot takes node's place, becoming root when node had no
      // parent.
      Cell pivot = node.right;
      node.right = pivot.left;
      if (node.right != null) {
         node.right.parent = node;
      }

      pivot.parent = node.parent;
      if (node.parent != null) {
         if (node == node.parent.left) {
            node.parent.left = pivot;
         } else {
            node.parent.right = pivot;
         }
      } else {
         this.root = pivot;
      }

      pivot.left = node;
      node.parent = pivot;
      return 0;
   }

   public final int rotateRight(Cell node) {
      Cell pivot = node.left;
      node.left = pivot.right;
      if (node.left != null) {
         node.left.parent = node;
      }

      pivot.parent = node.parent;
      if (node.parent != null) {
         if (node == node.parent.right) {
            node.parent.right = pivot;
         } else {
            node.parent.left = pivot;
         }
      } else {
         this.root = pivot;
      }

      pivot.right = node;
      node.parent = pivot;
      return 0;
   }

   public final Cell put(int key, ReusableView value) {
      // The last comparison survives the loop and picks the side of parent for the new node.
      int cmp = 0;
      Cell parent = null;
      Cell node = this.root;

      while (node != null) {
         Cell current = node;
         cmp = this.compare(key, node.index);
         if (cmp > 0) {
            node = node.right;
         } else {
            // An equal key only swaps the value and returns null, leaving size unchanged.
            if (cmp >= 0) {
               node.value = value;
               return null;
            }

            node = node.left;
         }

         parent = current;
      }

      if (this.pool != null && this.pool.size() > 0) {
         node = this.pool.obtain();
         // New nodes start red (-1) under parent.
         node.reset(key, value, -1, parent);
      } else {
         node = new Cell();
         node.init(key, value, -1, parent);
      }

      this.size++;
      if (parent != null) {
         if (cmp > 0) {
            parent.right = node;
         } else {
            parent.left = node;
         }

         this.fixAfterInsert(node);
      } else {
         this.root = node;
      }

      return node;
   }

   public final int setPooling(boolean enabled) {
      NodePool3 newPool;
      // Only enabling with no pool or disabling with one changes anything.
      if (this.pool != null) {
         if (enabled) {
            return 0;
         }

         newPool = null;
      } else {
         if (!enabled) {
            return 0;
         }

         newPool = new NodePool3();
         newPool.init();
      }

      this.pool = newPool;
      return 0;
   }

   /**
    * The cell of the least key, where LinkedCellStack (CellStackBuilder) starts; null when empty.
    */
   public final Cell getHead() {
      Cell node = this.root;
      if (node != null) {
         while (node.left != null) {
            node = node.left;
         }
      }

      return node;
   }
}
