/*
 * Keeps int keys with FluentNoOp values in a red-black tree ordered by the subclass's compare,
 * with color -1 for red and 1 for black. insert walks down from root, replacing the value when
 * compare returns 0, or else attaches a red leaf and calls fixAfterInsertion to recolor and
 * rotate. findNode follows the same direction rule, so lookups find what inserts placed.
 */
package com.solvelix.wordstacks;

abstract class IntRedBlackTree {
   public abstract int compare(int first, int second);

   public final boolean containsKey(int key) {
      return this.findNode(key) != null;
   }

   public final IntSetNode findNode(int key) {
      IntSetNode node = this.root;
      while(node != null) {
         // A positive compare descends left and a negative one right; insert uses the same rule.
         int cmp = this.compare(key, node.key);
         if(cmp > 0) {
            node = node.left;
            continue;
         }

         if(cmp >= 0) {
            break;
         }

         node = node.right;
      }

      return node;
   }

   public final boolean put(int key, FluentNoOp value) {
      return this.insert(key, value);
   }

   /**
    * Climbs while the parent is red: a red uncle turns parent and uncle black and grandparent red,
    * then continues from the grandparent; otherwise one or two rotations finish. Setting the root
    * to 1 at the end keeps the root black.
    */
   public final int fixAfterInsertion(IntSetNode node) {
      while(true) {
         IntSetNode parent = node.parent;
         if(parent == null || parent.color != -1) {
            break;
         }

         IntSetNode grandparent = parent.parent;
         if(grandparent == null) {
            break;
         }

         IntSetNode uncle;
         IntSetNode pivot;
         if(parent == grandparent.right) {
            uncle = grandparent.left;
            if(uncle != null && uncle.color == -1) {
               parent.color = 1;
               uncle.color = 1;
               node = grandparent;
               grandparent.color = -1;
               continue;
            }

            // An inner child is first rotated above its parent, turning the case into the outer
            // one that the grandparent rotation below handles.
            pivot = node.parent;
            if(node == pivot.left) {
               this.rotateLeft(pivot);
               node = pivot;
            }

            parent = node.parent;
            parent.color = 1;
            grandparent = parent.parent;
            grandparent.color = -1;
            this.rotateRight(grandparent);
         } else {
            uncle = grandparent.right;
            if(uncle != null && uncle.color == -1) {
               parent.color = 1;
               uncle.color = 1;
               node = grandparent;
               grandparent.color = -1;
               continue;
            }

            pivot = node.parent;
            if(node == pivot.right) {
               this.rotateRight(pivot);
               node = pivot;
            }

            parent = node.parent;
            parent.color = 1;
            grandparent = parent.parent;
            grandparent.color = -1;
            this.rotateLeft(grandparent);
         }
      }

      this.root.color = 1;
      return 0;
   }

   /**
    * Lifts node.left into node's place and makes node its right child; the lifted child's right
    * subtree moves to node.left, and the parent link or root points to the lifted child.
    */
   public final int rotateLeft(IntSetNode node) {
      IntSetNode child = node.left;
      IntSetNode inner = child.right;
      node.left = inner;
      if(inner != null) {
         inner.parent = node;
      }

      child.parent = node.parent;
      IntSetNode parent = node.parent;
      if(parent != null) {
         if(node == parent.right) {
            parent.right = child;
         } else {
            parent.left = child;
         }
      } else {
         this.root = child;
      }

      child.right = node;
      node.parent = child;
      return 0;
   }

   public final int rotateRight(IntSetNode node) {
      IntSetNode child = node.right;
      IntSetNode inner = child.left;
      node.right = inner;
      if(inner != null) {
         inner.parent = node;
      }

      child.parent = node.parent;
      IntSetNode parent = node.parent;
      if(parent != null) {
         if(node == parent.left) {
            parent.left = child;
         } else {
            parent.right = child;
         }
      } else {
         this.root = child;
      }

      child.left = node;
      node.parent = child;
      return 0;
   }

   /**
    * Returns true when a node is added and false when the key existed, in which case only the
    * value is replaced. An insert into an empty tree skips the fix-up, so that lone root keeps
    * color -1 until the next insert sets it to 1.
    */
   public final boolean insert(int key, FluentNoOp value) {
      IntSetNode node = this.root;
      IntSetNode parent = null;
      int cmp = 0;
      IntSetNode next;
      for(; node != null; node = next) {
         cmp = this.compare(key, node.key);
         if(cmp > 0) {
            next = node.left;
         } else {
            if(cmp >= 0) {
               node.value = value;
               return false;
            }

            next = node.right;
         }

         parent = node;
      }

      IntSetNode created = new IntSetNode();
      created.init(key, value, -1, parent);
      if(parent != null) {
         if(cmp > 0) {
            parent.left = created;
         } else {
            parent.right = created;
         }

         this.fixAfterInsertion(created);
      } else {
         this.root = created;
      }

      return true;
   }

   public final IntRedBlackTree self() {
      return this;
   }

   IntRedBlackTree() {
      this.root = null;
   }

   IntSetNode root;
}
