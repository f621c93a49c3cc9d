/*
 * Maps String keys to TextWritable values in a red-black search tree, with the order set by the
 * subclass's compareKeys. MenuTreeNode links act as tree links: firstChild holds keys that compare
 * greater, nextSibling holds keys that compare lower, and order holds the colour. put walks down
 * from root and either overwrites an equal key or hangs a new red node and calls fixAfterInsert.
 * fixAfterInsert recolours and rotates, and its rotations may replace root. findNode, get and
 * containsKey use the same descent, and iterator starts from firstNode.
 */
package com.solvelix.wordstacks;

abstract class Layer {
   MenuTreeNode root = null;

   public final Layer self() { return this; }

   /**
    * Lifts p.firstChild, the greater side, into p's place and makes p its nextSibling, moving the
    * child's lower subtree under p so key order holds; p.firstChild must be non-null.
    */
   public final int rotateLeft(MenuTreeNode p) {
      MenuTreeNode r = p.firstChild;
      p.firstChild = r.nextSibling;
      if (r.nextSibling != null) { r.nextSibling.parent = p; }
      r.parent = p.parent;
      if (p.parent != null) { if (p == p.parent.nextSibling) { p.parent.nextSibling = r; } else { p.parent.firstChild = r; } } else { root = r; }
      r.nextSibling = p;
      p.parent = r;
      return 0;
   }

   public final int rotateRight(MenuTreeNode p) {
      MenuTreeNode l = p.nextSibling;
      p.nextSibling = l.firstChild;
      if (l.firstChild != null) { l.firstChild.parent = p; }
      l.parent = p.parent;
      if (p.parent != null) { if (p == p.parent.firstChild) { p.parent.firstChild = l; } else { p.parent.nextSibling = l; } } else { root = l; }
      l.firstChild = p;
      p.parent = l;
      return 0;
   }

   // Red-black rebalancing; -1 marks a red node, 1 a black one.
   public final int fixAfterInsert(MenuTreeNode x) {
      // Example with natural string order: putting "a", "b", "c" leaves c red under red b, which
      // is a's firstChild with a null uncle, so b turns black, a red, and rotateLeft(a) makes b
      // root with a as nextSibling and c as firstChild.
      while ((x.parent != null) &&
             (x.parent.order == -1) &&
             (x.parent.parent != null)) {
         if (x.parent == x.parent.parent.nextSibling) {
            MenuTreeNode y = x.parent.parent.firstChild;
            if ((y != null) && (y.order == -1)) {
               x.parent.order = 1; y.order = 1;
               y.parent.order = -1; x = y.parent;
            } else {
               if (x == x.parent.firstChild) { x = x.parent;
                                               rotateLeft(x); }
               x.parent.order = 1;
               x.parent.parent.order = -1; rotateRight(x.parent.parent);
            }
         } else {
            MenuTreeNode y = x.parent.parent.nextSibling;
            if ((y != null) && (y.order == -1)) {
               x.parent.order = 1; y.order = 1;
               y.parent.order = -1; x = y.parent;
            } else {
               if (x == x.parent.nextSibling) { x = x.parent;
                                                rotateRight(x); }
               x.parent.order = 1;
               x.parent.parent.order = -1; rotateLeft(x.parent.parent);
            }
         }
      }
      // Also blackens a root that a put into an empty tree left red, because that put skips this
      // method.
      root.order = 1;
      return 0;
   }

   public final int clear() { root = null; return 0; }

   public abstract int compareKeys(String key1, String key2);

   public final MenuTreeNode firstNode() {
      if (root == null) { return null; }
      MenuTreeNode n = root;
      // Lower keys lie on the nextSibling side, so the end of this path holds the lowest key.
      while (n.nextSibling != null) { n = n.nextSibling; }
      return n;
   }

   public final MapIterator iterator() { return (new MapIterator().start(firstNode())); }

   public final StringNodeCursorBuilder keyIterator() { return (new StringNodeCursorBuilder().setSource(this)); }

   public final ItemQueueBuilder nodeIterator() { return (new ItemQueueBuilder().setSource(this)); }

   public final TextWritable get(String key) {
      MenuTreeNode n = findNode(key);
      if (n != null) { return n.value; }
      return null;
   }

   public final MenuTreeNode findNode(String key) {
      MenuTreeNode x = root;
      int cmp = 0;
      while (x != null) {
         cmp = compareKeys(key, x.name);
         if (cmp > 0) {
            x = x.firstChild;
         } else if (cmp < 0) {
            x = x.nextSibling;
         } else {
            return x;
         }
      }
      return x;
   }

   public final boolean containsKey(String key) { return (findNode(key) != null); }

   public final boolean put(String key, TextWritable value) {
      MenuTreeNode x = root;
      MenuTreeNode parent = null;
      int cmp = 0;
      while (x != null) {
         cmp = compareKeys(key, x.name);
         parent = x;
         if (cmp > 0) {
            x = x.firstChild;
         } else if (cmp < 0) {
            x = x.nextSibling;
         } else {
            // An equal key replaces the stored value and returns false because no node was added.
            x.value = value;
            return false;
         }
      }
      // New nodes start red (-1), and cmp still holds the last comparison, which picks the side
      // under parent.
      MenuTreeNode newNode = (new MenuTreeNode().init(key, value, -1, parent));
      if (parent != null) {
         if (cmp > 0) { parent.firstChild = newNode; } else { parent.nextSibling = newNode; }
         fixAfterInsert(newNode);
      } else {
         root = newNode;
      }
      return true;
   }

   public final int validate() {
      if (root != null) { return root.countNodes(0); }
      return 0;
   }

}
