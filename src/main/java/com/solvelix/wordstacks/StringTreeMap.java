/*
 * Maps strings to PurchaseInfo in a red-black tree whose key order comes from the subclass's
 * compareKeys. put walks down the tree and either replaces an equal key's value or links a new red
 * leaf. fixAfterInsert then recolors and rotates back up the path. findNode, get and containsKey
 * use the same descent. A positive compareKeys result goes left and a negative one goes right, so
 * keys are held in descending compareKeys order, and compareKeys must stay consistent or lookups
 * will miss entries.
 */
package com.solvelix.wordstacks;

abstract class StringTreeMap {

    StringTreeNode root;

    public StringTreeMap() {
        root = null;
    }

    public final StringTreeMap self() {
        return this;
    }

    public abstract int compareKeys(String s, String s1);

    public final boolean containsKey(String k) {
        return findNode(k) != null;
    }

    public final StringTreeNode findNode(String k) {
        StringTreeNode n = root;
        while (n != null) {
            int c = compareKeys(k, n.key);
            if (c > 0) {
                n = n.left;
            } else if (c < 0) {
                n = n.right;
            } else {
                return n;
            }
        }
        return null;
    }

    public final PurchaseInfo get(String k) {
        StringTreeNode n = findNode(k);
        if (n != null) {
            return n.value;
        } else {
            return null;
        }
    }

    // Red-black rebalancing after insertion; color -1 is red, 1 is black.
    public final int fixAfterInsert(StringTreeNode x) {
        while (true) {
            StringTreeNode parent = x.parent;
            // Stops once x is the root or its parent is black, because then no red-red pair is
            // left.
            if (parent == null || parent.color != -1) {
                break;
            }
            StringTreeNode grandParent = parent.parent;
            if (grandParent == null) {
                break;
            }
            StringTreeNode right = grandParent.right;
            if (parent == right) {
                StringTreeNode uncle = grandParent.left;
                // Black or missing uncle: rotate so that x lines up with its parent and
                // grandparent, then recolor and rotate the grandparent; the parent ends up black,
                // so the loop ends.
                if (uncle == null || uncle.color != -1) {
                    StringTreeNode node = x.parent;
                    if (x == node.left) {
                        rotateRight(node);
                        x = node;
                    }
                    node = x.parent;
                    node.color = 1;
                    StringTreeNode top = node.parent;
                    top.color = -1;
                    rotateLeft(top);
                    continue;
                }
                // Red uncle: push the grandparent's blackness down to both children, then repeat
                // from the grandparent, which is now red.
                parent.color = 1;
                uncle.color = 1;
                x = uncle.parent;
            } else {
                // The mirror case, with the parent on the left; here right is the uncle.
                if (right == null || right.color != -1) {
                    StringTreeNode node = x.parent;
                    if (x == node.right) {
                        rotateLeft(node);
                        x = node;
                    }
                    node = x.parent;
                    node.color = 1;
                    StringTreeNode top = node.parent;
                    top.color = -1;
                    rotateRight(top);
                    continue;
                }
                parent.color = 1;
                right.color = 1;
                x = right.parent;
            }
            x.color = -1;
        }
        // Any red that reaches the top is undone here, because the root must be black.
        root.color = 1;
        return 0;
    }

    /**
     * Lifts r's right child into r's place, gives that child's left subtree to r, and updates root
     * when r had no parent; r.right must not be null.
     */
    public final int rotateLeft(StringTreeNode r) {
        StringTreeNode right = r.right;
        r.right = right.left;
        if (right.left != null) {
            right.left.parent = r;
        }
        right.parent = r.parent;
        if (r.parent != null) {
            if (r == r.parent.left) {
                r.parent.left = right;
            } else {
                r.parent.right = right;
            }
        } else {
            root = right;
        }
        right.left = r;
        r.parent = right;
        return 0;
    }

    /**
     * The mirror of rotateLeft; r.left must not be null.
     */
    public final int rotateRight(StringTreeNode r) {
        StringTreeNode left = r.left;
        r.left = left.right;
        if (left.right != null) {
            left.right.parent = r;
        }
        left.parent = r.parent;
        if (r.parent != null) {
            if (r == r.parent.right) {
                r.parent.right = left;
            } else {
                r.parent.left = left;
            }
        } else {
            root = left;
        }
        left.right = r;
        r.parent = left;
        return 0;
    }

    public final boolean put(String k, PurchaseInfo v) {
        StringTreeNode t = root;
        StringTreeNode parent = null;
        int c = 0;
        while (t != null) {
            c = compareKeys(k, t.key);
            StringTreeNode next;
            if (c > 0) {
                next = t.left;
            } else if (c < 0) {
                next = t.right;
            } else {
                // An equal key keeps its node and color, only the value changes, and false reports
                // that no entry was added.
                t.value = v;
                return false;
            }
            parent = t;
            t = next;
        }
        StringTreeNode node = new StringTreeNode();
        node.setEntry(k, v, -1, parent);
        if (parent != null) {
            if (c > 0) {
                parent.left = node;
            } else {
                parent.right = node;
            }
            fixAfterInsert(node);
        } else {
            root = node;
        }
        return true;
    }
}
