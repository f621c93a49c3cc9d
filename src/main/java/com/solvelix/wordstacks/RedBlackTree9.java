/*
 * A red-black tree of TreeNode6 nodes mapping string keys to AnimationDef values, ordered by the
 * subclass's compare. A node's depth field holds its color: -1 for red, 1 for black. A positive
 * compare result descends left, so the left subtree holds keys that compare greater. insert can
 * reuse nodes from an optional TreeNodeStack created by setPooling.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree9 {
  /**
   * When true, withPool gives the tree a node pool; when false, withPool leaves it unchanged.
   */
  static boolean pooling;
  TreeNodeStack pool;
  TreeNode6 root;
  /**
   * Grows only when a new node is linked in; replacing the value of an existing key leaves it
   * unchanged.
   */
  int count;

  RedBlackTree9() {
    this.pool = null;
    this.root = null;
    this.count = 0;
  }

  public final RedBlackTree9 withPool() {
    if (pooling) {
      this.setPooling(true);
    }

    return this;
  }

  public final TreeNode6 put(String key, AnimationDef value) {
    return this.insert(key, value);
  }

  /**
   * Descends left on a positive compare and right on a negative one. It returns the node at
   * compare 0, or null once the walk falls off the tree.
   */
  public final TreeNode6 findNode(String key) {
    TreeNode6 node = this.root;

    while(node != null) {
      int cmp = this.compare(key, node.name);
      if (cmp > 0) {
        node = node.left;
      } else {
        if (cmp >= 0) {
          return node;
        }

        node = node.right;
      }
    }

    return node;
  }

  /**
   * Returns null both for a missing key and for a key stored with a null value.
   */
  public final AnimationDef find(String key) {
    TreeNode6 node = this.findNode(key);
    return node != null ? node.value : null;
  }

  /**
   * Restores the red-black rules after a red node is linked in, looping while its parent is red
   * and a grandparent exists. When the uncle is red, parent and uncle turn black, the grandparent
   * turns red, and the walk continues from the grandparent. Otherwise an inner child is first
   * rotated to the outside, then the parent turns black, the grandparent red, and the grandparent
   * is rotated the other way.
   */
  public final int fixAfterInsert(TreeNode6 node) {
    while(true) {
      TreeNode6 parent = node.parent;
      if (parent == null || parent.depth != -1) {
        break;
      }

      TreeNode6 grandparent = parent.parent;
      if (grandparent == null) {
        break;
      }

      TreeNode6 uncle = grandparent.right;
      // These cases handle a parent that is the grandparent's right child; the else branches
      // mirror them for a left-hand parent.
      if (parent == uncle) {
        uncle = grandparent.left;
        if (uncle != null && uncle.depth == -1) {
          parent.depth = 1;
          uncle.depth = 1;
          // uncle.parent is the grandparent, which now turns red and may clash with its own
          // parent.
          node = uncle.parent;
          node.depth = -1;
        } else {
          parent = node.parent;
          // An inner child is lifted by rotateLeft at the parent, and the old parent becomes the
          // lower node handled next.
          if (node == parent.left) {
            this.rotateLeft(parent);
            node = parent;
          }

          parent = node.parent;
          parent.depth = 1;
          grandparent = parent.parent;
          grandparent.depth = -1;
          this.rotateRight(grandparent);
        }
      } else if (uncle != null && uncle.depth == -1) {
        parent.depth = 1;
        uncle.depth = 1;
        node = uncle.parent;
        node.depth = -1;
      } else {
        parent = node.parent;
        if (node == parent.right) {
          this.rotateRight(parent);
          node = parent;
        }

        parent = node.parent;
        parent.depth = 1;
        grandparent = parent.parent;
        grandparent.depth = -1;
        this.rotateLeft(grandparent);
      }
    }

    // The root is always black when the fixup ends, whatever the loop did.
    this.root.depth = 1;
    return 0;
  }

  /**
   * Lifts node.left into node's place, so node.left must be non-null. For node N with left child L
   * and L.right = R, L takes N's slot under N's parent (or as root), R becomes N's left, and N
   * becomes L's right.
   */
  public final int rotateLeft(TreeNode6 node) {
    TreeNode6 pivot = node.left;
    TreeNode6 temp = pivot.right;
    node.left = temp;
    if (temp != null) {
      temp.parent = node;
    }

    pivot.parent = node.parent;
    TreeNode6 parent = node.parent;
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
   * Mirror of rotateLeft: node.right rises, its left subtree becomes node's right, and node
   * becomes its left child. node.right must be non-null.
   */
  public final int rotateRight(TreeNode6 node) {
    TreeNode6 pivot = node.right;
    TreeNode6 temp = pivot.left;
    node.right = temp;
    if (temp != null) {
      temp.parent = node;
    }

    pivot.parent = node.parent;
    TreeNode6 parent = node.parent;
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
   * Walks down as findNode does, tracking the parent and the last compare result. An equal key
   * only gets its value replaced, and null is returned with no count change or rebalance.
   * Otherwise the new red node is linked on the side the last compare chose and returned.
   */
  public final TreeNode6 insert(String key, AnimationDef value) {
    TreeNode6 node = this.root;
    TreeNode6 parent = null;
    int cmp = 0;

    while(node != null) {
      cmp = this.compare(key, node.name);
      parent = node;
      if (cmp > 0) {
        node = node.left;
      } else {
        if (cmp >= 0) {
          node.value = value;
          return null;
        }

        node = node.right;
      }
    }

    TreeNodeStack pooled = this.pool;
    TreeNode6 newNode;
    // A pooled node is reused through resetAndClear when the pool has one; otherwise a fresh node
    // is built and set with reset.
    if (pooled != null && pooled.size() > 0) {
      newNode = this.pool.pop();
      newNode.resetAndClear(key, value, -1, parent);
    } else {
      newNode = new TreeNode6();
      newNode.reset(key, value, -1, parent);
    }

    ++this.count;
    if (parent != null) {
      if (cmp > 0) {
        parent.left = newNode;
      } else {
        parent.right = newNode;
      }

      this.fixAfterInsert(newNode);
    } else {
      // The first node skips fixAfterInsert and keeps depth -1; the next insert's fixup ends by
      // setting the root to 1.
      this.root = newNode;
    }

    return newNode;
  }

  /**
   * Turning it on creates a pool only if none exists, and turning it off discards the current pool
   * with any nodes it holds. Repeating either setting does nothing.
   */
  public final int setPooling(boolean on) {
    if (this.pool != null) {
      if (!on) {
        this.pool = null;
      }
    } else if (on) {
      TreeNodeStack stack = new TreeNodeStack();
      stack.init();
      this.pool = stack;
    }

    return 0;
  }

  /**
   * The sign of the result decides direction: positive descends left, negative right, and 0 means
   * the same key.
   */
  public abstract int compare(String key1, String key2);
}
