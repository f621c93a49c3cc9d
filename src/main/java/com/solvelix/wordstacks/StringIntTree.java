/*
 * Keeps string keys with int counts in a red-black tree whose order comes from the abstract
 * compare. find and put descend left when compare returns a positive value and right when it is
 * negative, and put calls fixInsert after linking a new node under a parent. The rotations rewire
 * parent links and replace root when the rotated node had no parent.
 */
package com.solvelix.wordstacks;

abstract class StringIntTree
{
  TrieNode root = null;

  public final StringIntTree self()
  {
    return this;
  }

  /**
   * Decides tree order; 0 means the keys are the same entry.
   */
  public abstract int compare(String a, String b);

  /**
   * Returns root.countNodes(0), or 0 for an empty tree.
   */
  public final int leftmostIndex()
  {
    if (root != null) {
      return root.countNodes(0);
    }
    return 0;
  }

  public final TrieNode find(String key)
  {
    TrieNode n = root;
    while (n != null) {
      int dir = compare(key, n.key);
      // Positive goes left, matching put, so lookups follow insert paths.
      if (dir > 0) {
        n = n.left;
      } else if (dir < 0) {
        n = n.right;
      } else {
        break;
      }
    }
    return n;
  }

  /**
   * A missing key gives 0, the same as a key stored with count 0.
   */
  public final int getValue(String key)
  {
    TrieNode temp = find(key);
    if (temp != null) {
      return temp.count;
    } else {
      return 0;
    }
  }

  // Red-black rebalancing after insertion; flag -1 marks red, 1 black
  public final int fixInsert(TrieNode node)
  {
    while (node.parent != null && node.parent.flag == -1 && node.parent.parent != null) {
      TrieNode uncle;
      // Parent is the right child, so the uncle is the grandparent's left child.
      if (node.parent == node.parent.parent.right) {
        uncle = node.parent.parent.left;
        if (uncle != null && uncle.flag == -1) {
          node.parent.flag = 1;
          uncle.flag = 1;
          // A red uncle is fixed by recoloring, then the loop continues from the grandparent.
          node = uncle.parent;
          node.flag = -1;
        } else {
          // The inner child is first lifted into the parent's place, so the next recolor and
          // rotation work on a straight line.
          if (node == node.parent.left) {
            node = node.parent;
            rotateLeft(node);
          }
          node.parent.flag = 1;
          node.parent.parent.flag = -1;
          rotateRight(node.parent.parent);
        }
      } else {
        uncle = node.parent.parent.right;
        if (uncle != null && uncle.flag == -1) {
          node.parent.flag = 1;
          uncle.flag = 1;
          node = uncle.parent;
          node.flag = -1;
        } else {
          if (node == node.parent.right) {
            node = node.parent;
            rotateRight(node);
          }
          node.parent.flag = 1;
          node.parent.parent.flag = -1;
          rotateLeft(node.parent.parent);
        }
      }
    }
    // The root is always left black, even if recoloring reached it.
    root.flag = 1;
    return 0;
  }

  /**
   * Lifts node's left child into node's place, making node its right child.
   */
  public final int rotateLeft(TrieNode node)
  {
    TrieNode r = node.left;
    node.left = r.right;
    if (r.right != null) {
      r.right.parent = node;
    }
    r.parent = node.parent;
    if (node.parent != null) {
      if (node == node.parent.right) {
        node.parent.right = r;
      } else {
        node.parent.left = r;
      }
    } else {
      root = r;
    }
    r.right = node;
    node.parent = r;
    return 0;
  }

  /**
   * Lifts node's right child into node's place, making node its left child.
   */
  public final int rotateRight(TrieNode node)
  {
    TrieNode l = node.right;
    node.right = l.left;
    if (l.left != null) {
      l.left.parent = node;
    }
    l.parent = node.parent;
    if (node.parent != null) {
      if (node == node.parent.left) {
        node.parent.left = l;
      } else {
        node.parent.right = l;
      }
    } else {
      root = l;
    }
    l.left = node;
    node.parent = l;
    return 0;
  }

  /**
   * Returns false when the key exists, updating its count without rebalancing, and true when a
   * node is added.
   */
  public final boolean put(String key, int count)
  {
    TrieNode current = root;
    TrieNode parent = null;
    int dir = 0;
    while (current != null) {
      dir = compare(key, current.key);
      parent = current;
      if (dir > 0) {
        current = current.left;
      } else if (dir < 0) {
        current = current.right;
      } else {
        current.count = count;
        return false;
      }
    }
    TrieNode node = new TrieNode();
    // New nodes start red (-1).
    node.init(key, count, -1, parent);
    if (parent != null) {
      if (dir > 0) {
        parent.left = node;
      } else {
        parent.right = node;
      }
      fixInsert(node);
    } else {
      root = node;
    }
    return true;
  }
}
