/*
 * Maps string keys to int values in a self-balancing binary search tree, ordered by the subclass's
 * compareKeys. put walks down the tree to update an existing key or attach a new red node, then
 * fixAfterInsert recolours and rotates. deleteNode splices out a node with at most one child and
 * calls fixAfterDelete when a black node was removed. Both fix-ups restructure the tree only
 * through rotateLeft and rotateRight, which also repoint root. size is a cached counter kept up to
 * date by put and deleteNode, and an optional TokenPool recycles released nodes.
 */
package com.solvelix.wordstacks;

// Red-black tree keyed by strings; a node color of 1 is black and -1 is red.
abstract class StringTreeMap3
{
   /**
    * When set, withPooling turns pooling on for the instance it is called on.
    */
   static boolean poolEnabled;
   TokenPool pool = null;
   Token root = null;
   int size = 0;

   public final StringTreeMap3 withPooling() {
      if (poolEnabled) {
         this.setPooling(true);
      }

      return this;
   }

   /**
    * An empty map returns at once. With pooling on, the whole tree is handed to the pool before
    * the root is dropped.
    */
   public final int clear() {
      if (this.root == null) {
         return 0;
      }
      if (this.pool != null) {
         this.root.releaseTo(this.pool, true);
      }
      this.root = null;
      this.size = 0;
      return 0;
   }

   public final boolean containsKey(String key) {
      Token node = this.findNode(key);
      boolean found;
      if (node != null) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   /**
    * On an empty tree, returns 0 without touching the cached size. With recount true, the nodes
    * are counted again and the result is stored in size.
    */
   public final int getSize(boolean recount) {
      Token top = this.root;
      if (top == null) {
         return 0;
      } else {
         if (recount) {
            this.size = top.countNodes(0);
         }

         return this.size;
      }
   }

   /**
    * node may be null, which counts as black, so its parent is passed separately. Each pass
    * handles one side and its mirror. A red sibling is rotated up so that the sibling becomes
    * black. A black sibling with two black children turns red, and the missing black moves up to
    * the parent. Otherwise the sibling is rotated until its far child is red; the parent rotation
    * then ends the loop by setting node to root.
    */
   public final int fixAfterDelete(Token node, Token parent) {
      while(node != this.root && (node == null || node.color == 1)) {
         Token sibling = parent.left;
         if (node == sibling) {
            sibling = parent.right;
            if (sibling.color == -1) {
               sibling.color = 1;
               parent.color = -1;
               this.rotateLeft(parent);
               sibling = parent.right;
            }

            Token near = sibling.left;
            if (near == null || near.color == 1) {
               Token far = sibling.right;
               // Both of the sibling's children are black: recolour the sibling and continue one
               // level up.
               if (far == null || far.color == 1) {
                  sibling.color = -1;
                  Token grand = parent.parent;
                  node = parent;
                  parent = grand;
                  continue;
               }
            }

            Token outer = sibling.right;
            if (outer == null || outer.color == 1) {
               sibling.left.color = 1;
               sibling.color = -1;
               this.rotateRight(sibling);
               sibling = parent.right;
            }

            sibling.color = parent.color;
            parent.color = 1;
            sibling.right.color = 1;
            this.rotateLeft(parent);
            node = this.root;
         } else {
            if (sibling.color == -1) {
               sibling.color = 1;
               parent.color = -1;
               this.rotateRight(parent);
               sibling = parent.left;
            }

            Token near = sibling.right;
            if (near == null || near.color == 1) {
               Token far = sibling.left;
               if (far == null || far.color == 1) {
                  sibling.color = -1;
                  Token grand = parent.parent;
                  node = parent;
                  parent = grand;
                  continue;
               }
            }

            Token outer = sibling.left;
            if (outer == null || outer.color == 1) {
               sibling.right.color = 1;
               sibling.color = -1;
               this.rotateLeft(sibling);
               sibling = parent.left;
            }

            sibling.color = parent.color;
            parent.color = 1;
            sibling.left.color = 1;
            this.rotateRight(parent);
            node = this.root;
         }
      }

      // A red node reached by the loop is blackened, which supplies the missing black.
      if (node != null) {
         node.color = 1;
      }

      return 0;
   }

   /**
    * Descends from the root: a positive comparison goes right, a negative one goes left, and zero
    * stops. Returns null when the key is absent.
    */
   public final Token findNode(String key) {
      Token node = this.root;
      while(node != null) {
         int cmp = this.compareKeys(key, node.key);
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

   public final Token firstNode() {
      Token node = this.root;
      if (node == null) {
         return null;
      } else {
         while(true) {
            Token left = node.left;
            if (left == null) {
               return node;
            }

            node = left;
         }
      }
   }

   /**
    * Returns 0 for a missing key, so a stored 0 and an absent key look the same; containsKey tells
    * them apart.
    */
   public final int get(String key) {
      Token node = this.findNode(key);
      int value;
      if (node != null) {
         value = node.value;
      } else {
         value = 0;
      }

      return value;
   }

   /**
    * Loops while node's parent is red and has a parent. With a red uncle, parent and uncle turn
    * black, the grandparent turns red, and node moves up to the grandparent. With a black or null
    * uncle, a node on the inner side is first rotated to the outer side; the grandparent is then
    * rotated the other way, with the parent and grandparent colours swapped. The root is blackened
    * at the end.
    */
   public final int fixAfterInsert(Token node) {
      while(true) {
         Token parent = node.parent;
         if (parent == null || parent.color != -1) {
            break;
         }

         Token grand = parent.parent;
         if (grand == null) {
            break;
         }

         Token uncle = grand.left;
         if (parent == uncle) {
            uncle = grand.right;
            if (uncle != null && uncle.color == -1) {
               parent.color = 1;
               uncle.color = 1;
               // uncle.parent is the grandparent, so the check resumes two levels up.
               node = uncle.parent;
               node.color = -1;
            } else {
               Token up = node.parent;
               if (node == up.right) {
                  this.rotateLeft(up);
                  node = up;
               }

               Token newParent = node.parent;
               newParent.color = 1;
               Token newGrand = newParent.parent;
               newGrand.color = -1;
               this.rotateRight(newGrand);
            }
         } else if (uncle != null && uncle.color == -1) {
            parent.color = 1;
            uncle.color = 1;
            node = uncle.parent;
            node.color = -1;
         } else {
            Token up = node.parent;
            if (node == up.left) {
               this.rotateRight(up);
               node = up;
            }

            Token newParent = node.parent;
            newParent.color = 1;
            Token newGrand = newParent.parent;
            newGrand.color = -1;
            this.rotateLeft(newGrand);
         }
      }

      this.root.color = 1;
      return 0;
   }

   public final int size() {
      return this.getSize(false);
   }

   /**
    * Iteration starts at the leftmost node, which holds the smallest key under compareKeys.
    */
   public final PooledIterator iterator() {
      return PooledIterator.obtain(this.firstNode());
   }

   /**
    * Returns the removed value, or 0 when the key was absent.
    */
   public final int remove(String key) {
      Token node = this.findNode(key);
      if (node == null) {
         return 0;
      } else {
         int result = node.getValue();
         this.deleteNode(node);
         return result;
      }
   }

   /**
    * A node with two children is not unlinked itself. Its key and value are overwritten with those
    * of its in-order predecessor, the rightmost node of its left subtree. That predecessor has no
    * right child and is removed instead. Example: if the left subtree holds keys a, b and c, the
    * node takes c's key and value and the c node is unlinked.
    */
   public final int deleteNode(Token node) {
      Token child = node.left;
      if (child == null) {
         child = node.right;
      } else if (node.right != null) {
         // Replace the node's contents with those of its in-order predecessor.
         while(true) {
            Token right = child.right;
            if (right == null) {
               break;
            }

            child = right;
         }

         Token predecessorLeft = child.left;
         node.key = child.key;
         node.value = child.value;
         node = child;
         child = predecessorLeft;
      }

      // From here node has at most one child, child, which takes node's place under parent.
      Token parent = node.parent;
      if (child != null) {
         child.parent = parent;
      }

      TokenPool pool = this.pool;
      if (pool != null) {
         node.releaseTo(pool, false);
      }

      --this.size;
      if (parent == null) {
         this.root = child;
         return 0;
      } else {
         if (node == parent.left) {
            parent.left = child;
         } else {
            parent.right = child;
         }

         // Removing a red node leaves black heights unchanged, so only a black removal needs
         // rebalancing.
         if (node.color == 1) {
            this.fixAfterDelete(child, parent);
         }

         return 0;
      }
   }

   /**
    * Example: take node X with right child Y. Y's left subtree becomes X's right subtree, Y takes
    * X's place under X's parent (or as root), and X becomes Y's left child. Key order is
    * unchanged.
    */
   public final int rotateLeft(Token node) {
      Token pivot = node.right;
      Token inner = pivot.left;
      node.right = inner;
      if (inner != null) {
         inner.parent = node;
      }

      pivot.parent = node.parent;
      Token parent = node.parent;
      if (parent != null) {
         if (node == parent.left) {
            parent.left = pivot;
         } else {
            parent.right = pivot;
         }
      } else {
         this.root = pivot;
      }

      pivot.left = node;
      node.parent = pivot;
      return 0;
   }

   /**
    * Mirror of rotateLeft: the left child is lifted, and node becomes its right child.
    */
   public final int rotateRight(Token node) {
      Token pivot = node.left;
      Token inner = pivot.right;
      node.left = inner;
      if (inner != null) {
         inner.parent = node;
      }

      pivot.parent = node.parent;
      Token parent = node.parent;
      if (parent != null) {
         if (node == parent.right) {
            parent.right = pivot;
         } else {
            parent.left = pivot;
         }
      } else {
         this.root = pivot;
      }

      pivot.right = node;
      node.parent = pivot;
      return 0;
   }

   /**
    * Returns the new node, or null when an existing key only had its value replaced. cmp keeps the
    * last comparison, so the new node goes on the correct side of parent. New nodes start red
    * (-1); a node taken from the pool is reset instead of initialised.
    */
   public final Token put(String key, int value) {
      Token node = this.root;
      Token parent = null;
      Token next;

      int cmp;
      for(cmp = 0; node != null; node = next) {
         cmp = this.compareKeys(key, node.key);
         parent = node;
         if (cmp > 0) {
            next = node.right;
         } else {
            if (cmp >= 0) {
               node.value = value;
               return null;
            }

            next = node.left;
         }
      }

      TokenPool pool = this.pool;
      Token created;
      if (pool != null && pool.size() > 0) {
         created = this.pool.obtain();
         created.reset(key, value, -1, parent);
      } else {
         created = new Token();
         created.init(key, value, -1, parent);
      }

      ++this.size;
      // The first node becomes root directly, without calling fixAfterInsert.
      if (parent != null) {
         if (cmp > 0) {
            parent.right = created;
         } else {
            parent.left = created;
         }

         this.fixAfterInsert(created);
      } else {
         this.root = created;
      }

      return created;
   }

   /**
    * Enabling keeps any existing pool. Disabling drops the pool, and later removals no longer
    * release nodes to it.
    */
   public final int setPooling(boolean enabled) {
      if (this.pool != null) {
         if (!enabled) {
            this.pool = null;
         }
      } else if (enabled) {
         TokenPool created = new TokenPool();
         created.init();
         this.pool = created;
      }

      return 0;
   }

   public abstract int compareKeys(String first, String second);
}
