/*
 * Holds a key, count, flag and parent link with left and right children; countNodes adds this
 * node's subtree size to a running total, so a node with one leaf child called with 0 returns 2.
 */
package com.solvelix.wordstacks;

class TrieNode {
   public final TrieNode init(String key, int count, int flag, TrieNode parent) {
      this.key = key;
      this.count = count;
      this.flag = flag;
      this.parent = parent;
      return this;
   }

   public final int countNodes(int total) {
      TrieNode rightNode = this.right;
      if(rightNode != null) {
         total = rightNode.countNodes(total);
      }

      TrieNode leftNode = this.left;
      if(leftNode != null) {
         total = leftNode.countNodes(total);
      }

      return total + 1;
   }

   TrieNode() {
      this.key = "";
      this.left = null;
      this.right = null;
      this.count = 0;
      this.flag = 0;
      this.parent = null;
   }

   String key;
   TrieNode left;
   TrieNode right;
   int count;
   int flag;
   TrieNode parent;
}
