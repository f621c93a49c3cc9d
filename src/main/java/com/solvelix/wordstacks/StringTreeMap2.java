/*
 * Red-black tree mapping strings to TextWritable values, with key order supplied by the subclass
 * through compare. A key that compares greater than a node goes into its left subtree, so the
 * layout is mirrored. lastNode, the rightmost node, therefore holds the key that compares
 * smallest. put descends the same way findNode does and either overwrites an existing value or
 * links a new red node and calls fixAfterInsert, which recolors and rotates up the tree. The
 * rotate methods replace root whenever the pivot had no parent.
 */
package com.solvelix.wordstacks;

/**
 * Red-black tree keyed by strings; ordering is defined by {@link #compare}.
 * Node colors: -1 is red, 1 is black.
 */
abstract class StringTreeMap2 {

    public final int clear() {
        // Drops every node at once. size then reports 0 and findNode finds nothing.
        StringTreeMap2.this.root = null;
        return 0;
    }

    public abstract int compare(String s1, String s2);

    public final boolean containsKey(String key) {
        return findNode(key) != null;
    }

    public final int size() {
        Pair root = StringTreeMap2.this.root;
        if (root == null) {
            return 0;
        }
        // An empty tree returns 0 without calling countNodes, which is otherwise started from the
        // root with 0.
        return root.countNodes(0);
    }

    public final Pair findNode(String key) {
        Pair current = root;
        while (current != null) {
            // A positive compare goes left and a negative one goes right. put uses the same rule,
            // so both agree on where a key lives.
            int c = compare(key, current.key);
            if (c > 0) {
                current = current.left;
            } else if (c < 0) {
                current = current.right;
            } else {
                return current;
            }
        }
        return null;
    }

    public final Pair lastNode() {
        Pair current = root;
        if (current == null) {
            return null;
        }
        while (true) {
            Pair right = current.right;
            if (right == null) {
                return current;
            }
            current = right;
        }
    }

    public final TextWritable getValue(String key) {
        Pair n = findNode(key);
        if (n != null) {
            return n.value;
        }
        return null;
    }

    // Restores the red-black invariants after a red node has been inserted.
    public final int fixAfterInsert(Pair x) {
        while (true) {
            Pair p = x.parent;
            // The loop stops once x has no parent or its parent is black (1), since only a red
            // parent under a red node breaks the rules.
            if (p == null || p.color != -1) {
                break;
            }
            Pair pp = p.parent;
            // A red parent with no grandparent is the root, and the root recolor after the loop
            // turns it black.
            if (pp == null) {
                break;
            }
            // The parent is a right child, so the uncle is pp.left. With a red uncle, parent and
            // uncle turn black, the grandparent turns red, and the loop continues from the
            // grandparent, since uncle.parent is pp.
            if (p == pp.right) {
                Pair leftUncle = pp.left;
                if (leftUncle != null && leftUncle.color == -1) {
                    p.color = 1;
                    leftUncle.color = 1;
                    x = leftUncle.parent;
                    x.color = -1;
                } else {
                    // If x is the left child of a right parent, rotateLeft first lifts x over p.
                    // This gives the straight-line shape that the rotation at pp needs, and p
                    // becomes the new x.
                    if (x == p.left) {
                        rotateLeft(p);
                        x = p;
                    }
                    // x's parent turns black and the grandparent red, then rotateRight lifts that
                    // parent above the grandparent. x's parent is now black, which ends the loop
                    // on the next check.
                    Pair p2 = x.parent;
                    p2.color = 1;
                    Pair pp2 = p2.parent;
                    pp2.color = -1;
                    rotateRight(pp2);
                }
            } else {
                // Mirror case for a left-child parent: the uncle is pp.right, and the rotations
                // swap sides.
                Pair rightUncle = pp.right;
                if (rightUncle != null && rightUncle.color == -1) {
                    p.color = 1;
                    rightUncle.color = 1;
                    x = rightUncle.parent;
                    x.color = -1;
                } else {
                    if (x == p.right) {
                        rotateRight(p);
                        x = p;
                    }
                    Pair p2 = x.parent;
                    p2.color = 1;
                    Pair pp2 = p2.parent;
                    pp2.color = -1;
                    rotateLeft(pp2);
                }
            }
        }
        // The root is forced black last. This also covers the case where red recoloring climbed
        // all the way to the root.
        this.root.color = 1;
        return 0;
    }

    public final Collector toMap() {
        Collector k = new Collector();
        k.setSource(this);
        return k;
    }

    public final EntryIterator tailSet() {
        // Iteration starts from lastNode, the smallest key by compare, or from null when the tree
        // is empty.
        EntryIterator k = new EntryIterator();
        k.init(lastNode());
        return k;
    }

    /**
     * Lifts p's left child r into p's place: r's right subtree becomes p's left, and p becomes r's
     * right child. r.parent is copied from p.parent before p.parent is overwritten. p must have a
     * left child.
     */
    public final int rotateLeft(Pair p) {
        Pair r = p.left;
        Pair rl = r.right;
        p.left = rl;
        if (rl != null) {
            rl.parent = p;
        }
        r.parent = p.parent;
        Pair pp = p.parent;
        if (pp != null) {
            if (p == pp.right) {
                pp.right = r;
            } else {
                pp.left = r;
            }
        } else {
            this.root = r;
        }
        r.right = p;
        p.parent = r;
        return 0;
    }

    /**
     * Mirror of rotateLeft: p's right child l takes p's place, and p becomes l's left child. p
     * must have a right child.
     */
    public final int rotateRight(Pair p) {
        Pair l = p.right;
        Pair lr = l.left;
        p.right = lr;
        if (lr != null) {
            lr.parent = p;
        }
        l.parent = p.parent;
        Pair pp = p.parent;
        if (pp != null) {
            if (p == pp.left) {
                pp.left = l;
            } else {
                pp.right = l;
            }
        } else {
            this.root = l;
        }
        l.left = p;
        p.parent = l;
        return 0;
    }

    public final boolean put(String key, TextWritable value) {
        Pair parent = null;
        Pair x = root;
        int c = 0;
        while (x != null) {
            // c keeps the last comparison, so the new node is linked on the side where the search
            // stopped.
            String k = key;
            c = compare(k, x.key);
            if (c > 0) {
                parent = x;
                x = x.left;
            } else if (c < 0) {
                parent = x;
                x = x.right;
            } else {
                // An existing key only has its value replaced. Returning false tells the caller
                // that no node was added.
                x.value = value;
                return false;
            }
        }
        Pair t1 = new Pair();
        // A new node starts red (-1) under the last node visited.
        t1.init(key, value, -1, parent);
        Pair t = t1;
        if (parent != null) {
            if (c > 0) {
                parent.left = t;
            } else {
                parent.right = t;
            }
            fixAfterInsert(t);
        } else {
            this.root = t;
        }
        return true;
    }

    public final StringTreeMap2 getSelf() {
        return this;
    }

    Pair root = null;
}
