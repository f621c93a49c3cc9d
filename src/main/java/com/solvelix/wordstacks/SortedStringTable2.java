/*
 * Maps String keys to AssetLoader2 values in a red-black search tree ordered by the subclass's
 * compareKeys. It uses the usual layout: right for keys that compare greater, left for lower, and
 * priority as the colour. put descends from root, rejects duplicates, and otherwise adds a red
 * node and rebalances through fixAfterInsert, whose rotations may replace root. findNode and get
 * reuse the descent, and iterator starts a SortedEntryIterator at the lowest key found by
 * firstNode.
 */
package com.solvelix.wordstacks;

abstract class SortedStringTable2 {
   StringAssetLoader2Node root = null;

   public final SortedStringTable2 self() { return this; }

   public final int rotateLeft(StringAssetLoader2Node p) {
      // Moves p.right up into p's place with p as its left child, and gives r's left subtree to
      // p.right; p.right must be non-null.
      StringAssetLoader2Node r = p.right;
      p.right = r.left;
      if (r.left != null) { r.left.parent = p; }
      r.parent = p.parent;
      if (p.parent != null) { if (p == p.parent.left) { p.parent.left = r; } else { p.parent.right = r; } } else { root = r; }
      r.left = p;
      p.parent = r;
      return 0;
   }

   public final int rotateRight(StringAssetLoader2Node p) {
      StringAssetLoader2Node l = p.left;
      p.left = l.right;
      if (l.right != null) { l.right.parent = p; }
      l.parent = p.parent;
      if (p.parent != null) { if (p == p.parent.right) { p.parent.right = l; } else { p.parent.left = l; } } else { root = l; }
      l.right = p;
      p.parent = l;
      return 0;
   }

   // Red-black rebalancing; -1 marks a red node, 1 a black one.
   public final int fixAfterInsert(StringAssetLoader2Node x) {
      // Example: putting "a", "b", "c" in natural order chains red b and red c down the right
      // links; with no uncle, b goes black, a red, and rotateLeft(a) makes b root with a on the
      // left and c on the right.
      while ((x.parent != null) &&
             (x.parent.priority == -1) &&
             (x.parent.parent != null)) {
         if (x.parent == x.parent.parent.left) {
            StringAssetLoader2Node y = x.parent.parent.right;
            if ((y != null) && (y.priority == -1)) {
               x.parent.priority = 1; y.priority = 1;
               y.parent.priority = -1; x = y.parent;
            } else {
               if (x == x.parent.right) { x = x.parent;
                                          rotateLeft(x); }
               x.parent.priority = 1;
               x.parent.parent.priority = -1; rotateRight(x.parent.parent);
            }
         } else {
            StringAssetLoader2Node y = x.parent.parent.left;
            if ((y != null) && (y.priority == -1)) {
               x.parent.priority = 1; y.priority = 1;
               y.parent.priority = -1; x = y.parent;
            } else {
               if (x == x.parent.left) { x = x.parent;
                                         rotateRight(x); }
               x.parent.priority = 1;
               x.parent.parent.priority = -1; rotateLeft(x.parent.parent);
            }
         }
      }
      // Also blackens a root made red by a put into an empty tree, which skips this method.
      root.priority = 1;
      return 0;
   }

   public abstract int compareKeys(String key1, String key2);

   public final StringAssetLoader2Node firstNode() {
      if (root == null) { return null; }
      StringAssetLoader2Node n = root;
      // The leftmost node holds the key that compares lowest; null is returned for an empty tree.
      while (n.left != null) { n = n.left; }
      return n;
   }

   public final SortedEntryIterator iterator() { return (new SortedEntryIterator().init(firstNode())); }

   public final AssetLoader2 get(String key) {
      StringAssetLoader2Node n = findNode(key);
      if (n != null) { return n.value; }
      return null;
   }

   public final StringAssetLoader2Node findNode(String key) {
      StringAssetLoader2Node x = root;
      int cmp = 0;
      while (x != null) {
         cmp = compareKeys(key, x.label);
         if (cmp > 0) {
            x = x.right;
         } else if (cmp < 0) {
            x = x.left;
         } else {
            return x;
         }
      }
      return x;
   }

   public final boolean put(String key, AssetLoader2 value) {
      StringAssetLoader2Node x = root;
      StringAssetLoader2Node parent = null;
      int cmp = 0;
      while (x != null) {
         cmp = compareKeys(key, x.label);
         parent = x;
         if (cmp > 0) {
            x = x.right;
         } else if (cmp < 0) {
            x = x.left;
         } else {
            // An existing key keeps its old value, and false signals that nothing was added.
            return false;
         }
      }
      // The final cmp picks whether the red node goes right or left of parent.
      StringAssetLoader2Node newNode = (new StringAssetLoader2Node().assign(key, value, -1, parent));
      if (parent != null) {
         if (cmp > 0) { parent.right = newNode; } else { parent.left = newNode; }
         fixAfterInsert(newNode);
      } else {
         root = newNode;
      }
      return true;
   }

}
