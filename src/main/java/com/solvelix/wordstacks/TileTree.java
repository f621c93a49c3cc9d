/*
 * Maps String keys to TableSet values in a binary tree kept balanced by red-black recoloring and
 * rotations, with the order set by the subclass's compare. A key for which compare(key, node.key)
 * is positive goes to that node's left, and a negative result goes right; findNode, insert and the
 * rotations all follow this convention. insert rejects duplicates and calls fixAfterInsert for
 * each node it hangs under a parent. fixAfterInsert uses rotateLeft and rotateRight, and either
 * rotation may replace root.
 */
package com.solvelix.wordstacks;

abstract class TileTree {
    TableSetTreeNode root = null;

    /**
     * Returns null when the walk falls off the tree, so a missing key and an empty tree give the
     * same result.
     */
    public final TableSetTreeNode findNode(String key) {
        TableSetTreeNode cur = this.root;
        while (cur != null) {
            int cmp = compare(key, cur.key);
            if (cmp > 0) {
                cur = cur.left;
            } else {
                if (cmp >= 0) {
                    return cur;
                }
                cur = cur.right;
            }
        }
        return cur;
    }

    public final TableSet getValue(String key) {
        TableSetTreeNode node = findNode(key);
        // A null result can mean either that no node holds key or that the node's stored value is
        // null.
        return node != null ? node.value : null;
    }

    /**
     * Lifts p's left child s into p's place, moves s's right subtree under p as its left child,
     * and makes p the right child of s; p must have a left child.
     */
    public final int rotateLeft(TableSetTreeNode p) {
        TableSetTreeNode s = p.left;
        p.left = s.right;
        if (s.right != null) {
            s.right.parent = p;
        }
        s.parent = p.parent;
        if (p.parent != null) {
            if (p == p.parent.right) {
                p.parent.right = s;
            } else {
                p.parent.left = s;
            }
        } else {
            this.root = s;
        }
        s.right = p;
        p.parent = s;
        return 0;
    }

    /**
     * Mirror of rotateLeft: lifts p's right child into p's place and makes p its left child.
     */
    public final int rotateRight(TableSetTreeNode p) {
        TableSetTreeNode s = p.right;
        p.right = s.left;
        if (s.left != null) {
            s.left.parent = p;
        }
        s.parent = p.parent;
        if (p.parent != null) {
            if (p == p.parent.left) {
                p.parent.left = s;
            } else {
                p.parent.right = s;
            }
        } else {
            this.root = s;
        }
        s.left = p;
        p.parent = s;
        return 0;
    }

    // red-black rebalancing: -1 marks a red node, 1 a black one
    public final int fixAfterInsert(TableSetTreeNode x) {
        while (x.parent != null && x.parent.priority == -1 && x.parent.parent != null) {
            if (x.parent == x.parent.parent.right) {
                TableSetTreeNode y = x.parent.parent.left;
                // A null uncle counts as black, so the rotation case applies.
                if (y == null || y.priority != -1) {
                    if (x == x.parent.left) {
                        x = x.parent;
                        rotateLeft(x);
                    }
                    x.parent.priority = 1;
                    x.parent.parent.priority = -1;
                    rotateRight(x.parent.parent);
                } else {
                    x.parent.priority = 1;
                    y.priority = 1;
                    y.parent.priority = -1;
                    // Red uncle: recolor the parent and uncle black and the grandparent red, then
                    // repeat from the grandparent, two levels up.
                    x = y.parent;
                }
            } else {
                TableSetTreeNode y2 = x.parent.parent.right;
                if (y2 == null || y2.priority != -1) {
                    if (x == x.parent.right) {
                        x = x.parent;
                        rotateRight(x);
                    }
                    x.parent.priority = 1;
                    x.parent.parent.priority = -1;
                    rotateLeft(x.parent.parent);
                } else {
                    x.parent.priority = 1;
                    y2.priority = 1;
                    y2.parent.priority = -1;
                    x = y2.parent;
                }
            }
        }
        this.root.priority = 1;
        return 0;
    }

    public final boolean insert(String key, TableSet value) {
        TableSetTreeNode t = this.root;
        TableSetTreeNode p = null;
        int cmp = 0;
        while (true) {
            TableSetTreeNode t2 = t;
            TableSetTreeNode p2 = p;
            if (t2 != null) {
                cmp = compare(key, t2.key);
                if (cmp > 0) {
                    t = t2.left;
                    p = t2;
                } else if (cmp < 0) {
                    t = t2.right;
                    p = t2;
                } else {
                    return false;
                }
            } else {
                TableSetTreeNode newNode = new TableSetTreeNode().assign(key, value, -1, p2);
                if (p2 != null) {
                    // cmp still holds the comparison from the loop's last step, so a positive
                    // value hangs the node as p2's left child, matching the descent.
                    if (cmp > 0) {
                        p2.left = newNode;
                    } else {
                        p2.right = newNode;
                    }
                    fixAfterInsert(newNode);
                } else {
                    this.root = newNode;
                }
                return true;
            }
        }
    }

    public abstract int compare(String str, String str2);

    public final TileTree self() {
        return this;
    }
}
