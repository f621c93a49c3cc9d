/*
 * Red-black tree from String keys to SkeletonLoader values, ordered by the subclass's compare. A
 * key that compares positive goes left, and findNode and insertNode both follow this rule. Colors
 * are -1 for red and 1 for black. insertNode adds a red leaf, then fixInsert recolors and rotates
 * until no red node has a red parent, and finally makes the root black. New nodes are taken from
 * the pool when it holds any and allocated otherwise.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree2{

    /**
     * Null unless setPooling(true) has been called.
     */
    RedBlackNodeStack pool;
    static boolean poolingEnabled;
    RedBlackNode root;
    /**
     * Counts inserted nodes; replacing the value of an existing key leaves it unchanged.
     */
    int size;

    public abstract int compare(String key1, String key2);

    public RedBlackTree2 ensurePool(){
        if(poolingEnabled){
            setPooling(true);
        }
        return this;
    }

    public RedBlackNode put(String key, SkeletonLoader value){
        // Returns null when the key already existed and its value was replaced, and the new node
        // otherwise.
        return insertNode(key, value);
    }  

    /**
     * Returns the node whose key compares equal, or null once the search falls off a leaf.
     */
    public RedBlackNode findNode(String key){
        RedBlackNode node = root;

        while(true){
            if(node != null){
                int comparison = compare(key, node.key);
                if(comparison > 0){
                    node = node.left;
                    continue;
                }
                if(comparison < 0){
                    node = node.right;
                    continue;
                }
            }   
            return node;
        }
    }

    public SkeletonLoader get(String key){
        SkeletonLoader result = null;
        RedBlackNode node = findNode(key);
        if(node != null){
            result = node.value;
        }

        return result;
    }

    /**
     * Loops while the node's parent is red and has a parent of its own. A red uncle means parent
     * and uncle turn black, the grandparent turns red, and the check repeats from the grandparent.
     * Otherwise at most two rotations follow: one straightens a zig-zag, and one at the
     * grandparent after parent and grandparent swap colors.
     */
    public int fixInsert(RedBlackNode node){
        RedBlackNode parent, p4, q3, p3, q2, p2, q1, p1, q;
        while(true){
            parent = node.parent;
            if(parent != null && parent.color == -1){
                p3 = parent.parent;
                if(p3 != null){
                    q3 = p3.right;
                    // The parent is the grandparent's right child, so the uncle is the left one.
                    if(parent == q3){
                        p2 = p3.left;
                        if(p2 != null && p2.color == -1){
                            parent.color = 1;
                            p2.color = 1;
                            node = p2.parent;
                            node.color = -1;
                        }else{
                            q2 = node.parent;
                            // Zig-zag case: the node is on the inner side, so it is lifted first,
                            // making node and parent line up on the right.
                            if(node == q2.left){
                                rotateLeft(q2);
                                node = q2;
                            }
                            p1 = node.parent;
                            p1.color = 1;
                            q1 = p1.parent;
                            q1.color = -1;
                            rotateRight(q1);
                        }
                    } else{
                        // The parent is the left child here, and q3 is the uncle. A missing or
                        // black uncle needs rotations; a red one only needs recoloring.
                        if(q3 == null || q3.color != -1){
                            q = node.parent;
                            if(node == q.right){
                                rotateRight(q);
                                node = q;
                            }
                            p4 = node.parent;
                            p4.color = 1;
                            parent = p4.parent;
                            parent.color = -1;
                            rotateLeft(parent);
                        } else{
                            parent.color = 1;
                            q3.color = 1;
                            node = q3.parent;
                            node.color = -1;
                        }
                    }
                } else{
                    break;
                }
            } else{
                break;
            }
        }
        // Recoloring can make the root red, so it is painted black again.
        root.color = 1;
        return 0;
    }

    /**
     * Lifts node's left child into node's place, and node becomes that child's right child. The
     * child's former right subtree becomes node's left subtree. root is updated when node had no
     * parent.
     */
    public int rotateLeft(RedBlackNode node){
        RedBlackNode child, grandchild, parent;
        child = node.left;
        grandchild = child.right;
        node.left = grandchild;
        if(grandchild != null){
            grandchild.parent = node;
        }
        child.parent = node.parent;
        parent = node.parent;
        if(parent != null){
            if(node == parent.right){
                parent.right = child;
            } else{
                parent.left = child;
            }
        } else{
            root = child;
        }
        child.right = node;
        node.parent = child;
        return 0;
    }

    /**
     * Mirror of rotateLeft: node's right child moves up, and its former left subtree becomes
     * node's right subtree.
     */
    public int rotateRight(RedBlackNode node){
        RedBlackNode child, grandchild, parent;
        child = node.right;
        grandchild = child.left;
        node.right = grandchild;
        if(grandchild != null){
            grandchild.parent = node;
        }
        child.parent = node.parent;
        parent = node.parent;
        if(parent != null){
            if(node == parent.left){
                parent.left = child;
            } else{
                parent.right = child;
            }
        } else{
            root = child;
        }
        child.left = node;
        node.parent = child;
        return 0;
    }

    

    public RedBlackNode insertNode(String key, SkeletonLoader value){
        RedBlackNode parent, node, newNode;
        int comparison = 0;
        parent = null;
        // Uses the same direction rule as findNode and remembers the last node visited; after the
        // loop, comparison tells which side of parent receives the new node.
        for(node = root; node != null; node = (comparison > 0 ? node.left : node.right)){
              parent = node;
              comparison = compare(key, node.key);
              if(comparison == 0){
                  node.value = value;
                  return null;
              }
        }

        // Both branches give the node its key, its value, red color -1 and its parent; pooled
        // nodes go through reset and fresh ones through set.
        if(pool != null && pool.size() > 0){
            newNode = pool.pop();
            newNode.reset(key, value, -1, parent);
        } else{
            newNode = new RedBlackNode();
            newNode.set(key, value, -1, parent);
        }

        size++;
        if(parent != null){
            if(comparison > 0){
                parent.left = newNode;
            } else{
                parent.right = newNode;
            }
            fixInsert(newNode);
        } else{
            // The first node becomes root without fixInsert, so it keeps color -1 until a later
            // insertion's fixInsert paints the root black.
            root = newNode;
        }

        return newNode;
    }

    /**
     * Enabling keeps an existing pool, and disabling sets it to null.
     */
    public int setPooling(boolean mode){
        RedBlackNodeStack x;

        //if the states match, return
        if(pool != null){
            if(mode){
                return 0;
            }
        //if pooling is being disabled, we need to set pool to null and return..
            x = null;
        }else{
            if(!mode){
                return 0;
            }
            x = new RedBlackNodeStack();
            x.self();
        }
        pool = x;

        return 0;
    }

    RedBlackTree2(){
        this.pool = null;
        this.root = null;
        this.size = 0;
    }
}
