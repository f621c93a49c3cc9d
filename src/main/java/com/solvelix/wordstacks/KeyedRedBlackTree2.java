/*
 * Keeps NodeBehavior values in a red-black search tree keyed by int, ordered by the subclass's
 * compare. In each node the child link holds greater keys and the sibling link lesser ones. insert
 * follows those links and either overwrites an equal key or attaches a red node from the optional
 * pool or newly built. fixAfterInsert then rebalances with rotateLeft and rotateRight. Reads start
 * at firstNode, the least key, and getValues steps forward with each node's nextNode. size is a
 * cached count that getFirstValue can rebuild from the tree.
 */
package com.solvelix.wordstacks;

abstract class KeyedRedBlackTree2
{
    /**
     * Class-wide switch read only by enablePool; while it is false, inserts always allocate new
     * nodes.
     */
    static boolean poolingEnabled = false;
    TreeNode10Pool pool = null;
    TreeNode10 root = null;
    /**
     * Cached node count, raised by insert and replaced only by a refreshing getFirstValue call.
     */
    int size = 0;
    
    public final KeyedRedBlackTree2 enablePool() {
        if (KeyedRedBlackTree2.poolingEnabled) {
            this.setPooling(true);
        }
        return this;
    }
    
    /**
     * True for a stored key even when its value is null.
     */
    public final boolean containsKey(final int key) {
        return this.findNode(key) != null;
    }
    
    /**
     * Returns 0 for an empty tree without touching size; with refresh it first sets size to
     * root.countNodes(0), so a stale cached count can be rebuilt.
     */
    public final int getFirstValue(final boolean refresh) {
        if (this.root == null) {
            return 0;
        }
        if (refresh) {
            this.size = this.root.countNodes(0);
        }
        return this.size;
    }
    
    /**
     * Must return negative, zero or positive as p0 sorts before, equal to or after p1; positive
     * leads to child, negative to sibling.
     */
    public abstract int compare(final int p0, final int p1);
    
    /**
     * Stops on an equal key and returns null when the key is absent. Example with subtraction
     * ordering: root 10 whose sibling holds 4, finding 4 compares -6, moves to the sibling once,
     * then stops on 0.
     */
    public final TreeNode10 findNode(int nodeKey) {
        TreeNode10 node = this.root;
        TreeNode10 nextNode = null;
        while (node != null) {
            final int result = this.compare(nodeKey, node.key);
            if (result > 0) {
                nextNode = node.child;
            }
            else {
                if (result >= 0) {
                    break;
                }
                nextNode = node.sibling;
            }
            node = nextNode;
        }
        return node;
    }
    
    /**
     * Follows sibling links, the lesser side, down to the least key; returns null for an empty
     * tree.
     */
    public final TreeNode10 firstNode() {
        TreeNode10 node = this.root;
        if (node == null) {
            return null;
        }
        while (node.sibling != null) {
            node = node.sibling;
        }
        return node;
    }
    
    // Restores the red-black properties after inserting a red node (-1 = red, 1 = black).
    public final int fixAfterInsert(TreeNode10 node) {
        // Repeats while the node and its parent are both red (-1); a red-uncle recolor moves
        // checking up to the grandparent.
        while (node.parent != null && node.parent.rank == -1) {
            if (node.parent.parent == null) {
                break;
            }
            // Parent is on the grandparent's lesser (sibling) side, so the uncle is the
            // grandparent's child, and a null uncle counts as black.
            if (node.parent == node.parent.parent.sibling) {
                if (node.parent.parent.child == null || node.parent.parent.child.rank != -1) {
                    // Inner-child case: a rotation at the parent first turns it into the outer
                    // case, which the grandparent rotation then finishes.
                    if (node == node.parent.child) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.rank = 1;
                    node.parent.parent.rank = -1;
                    this.rotateRight(node.parent.parent);
                }
                else {
                    // Red uncle: parent and uncle turn black, grandparent turns red, and the loop
                    // continues from the grandparent.
                    node.parent.rank = 1;
                    node.parent.parent.child.rank = 1;
                    (node = node.parent.parent).rank = -1;
                }
            }
            else if (node.parent.parent.sibling == null || node.parent.parent.sibling.rank != -1) {
                if (node == node.parent.sibling) {
                    node = node.parent;
                    this.rotateRight(node);
                }
                node.parent.rank = 1;
                node.parent.parent.rank = -1;
                this.rotateLeft(node.parent.parent);
            }
            else {
                node.parent.rank = 1;
                node.parent.parent.sibling.rank = 1;
                (node = node.parent.parent).rank = -1;
            }
        }
        // The root always ends black (rank 1).
        this.root.rank = 1;
        return 0;
    }
    
    /**
     * Returns the cached count without recounting; an empty root gives 0.
     */
    public final int getSize() {
        return this.getFirstValue(false);
    }
    
    /**
     * Lifts rotationRoot.child (the greater side) into rotationRoot's place. rotationRoot becomes
     * its sibling and takes its former sibling subtree as the new child. child must be non-null;
     * root is repointed when rotationRoot had no parent.
     */
    public final int rotateLeft(final TreeNode10 rotationRoot) {
        final TreeNode10 rightNode = rotationRoot.child;
        rotationRoot.child = rightNode.sibling;
        if (rightNode.sibling != null) {
            rightNode.sibling.parent = rotationRoot;
        }
        rightNode.parent = rotationRoot.parent;
        if (rotationRoot.parent != null) {
            if (rotationRoot == rotationRoot.parent.sibling) {
                rotationRoot.parent.sibling = rightNode;
            }
            else {
                rotationRoot.parent.child = rightNode;
            }
        }
        else {
            this.root = rightNode;
        }
        rightNode.sibling = rotationRoot;
        rotationRoot.parent = rightNode;
        return 0;
    }
    
    /**
     * Mirror of rotateLeft: lifts the non-null sibling and hands its child subtree to rotationRoot
     * as the new sibling.
     */
    public final int rotateRight(final TreeNode10 rotationRoot) {
        final TreeNode10 leftNode = rotationRoot.sibling;
        rotationRoot.sibling = leftNode.child;
        if (leftNode.child != null) {
            leftNode.child.parent = rotationRoot;
        }
        leftNode.parent = rotationRoot.parent;
        if (rotationRoot.parent != null) {
            if (rotationRoot == rotationRoot.parent.child) {
                rotationRoot.parent.child = leftNode;
            }
            else {
                rotationRoot.parent.sibling = leftNode;
            }
        }
        else {
            this.root = leftNode;
        }
        leftNode.child = rotationRoot;
        rotationRoot.parent = leftNode;
        return 0;
    }
    
    /**
     * Returns null after overwriting the value of an existing key, with size unchanged; otherwise
     * returns the attached node.
     */
    public final TreeNode10 insert(final int key, final NodeBehavior value) {
        TreeNode10 parentNode = null;
        int result = 0;
        // result holds the last comparison, so once the walk ends it picks the side of parentNode
        // that receives the new node.
        for (TreeNode10 node = this.root; node != null; node = ((result > 0) ? node.child : node.sibling)) {
            parentNode = node;
            result = this.compare(key, node.key);
            if (result <= 0) {
                if (result < 0) {
                    continue;
                }
                node.value = value;
                return null;
            }
        }
        TreeNode10 newNode;
        // A pooled node is reset and a new one set up; either way it starts red (-1), linked to
        // parentNode.
        if (this.pool != null && this.pool.size() > 0) {
            newNode = this.pool.pop();
            newNode.reset(key, value, -1, parentNode);
        }
        else {
            newNode = new TreeNode10();
            newNode.setup(key, value, -1, parentNode);
        }
        ++this.size;
        // An empty tree makes the node root directly, with no rebalancing pass.
        if (parentNode != null) {
            if (result > 0) {
                parentNode.child = newNode;
            }
            else {
                parentNode.sibling = newNode;
            }
            this.fixAfterInsert(newNode);
        }
        else {
            this.root = newNode;
        }
        return newNode;
    }
    
    /**
     * Collects values in ascending key order, capped at total.
     */
    public final NodeBehavior[] getValues(int total) {
        NodeBehavior[] values = new NodeBehavior[0];
        final int mapSize = this.getSize();
        // A total of zero or less, or one at least the cached size, means all values. Example:
        // with 5 nodes, total 3 gives the three least keys' values and total 0 gives all five.
        if (total <= 0 || mapSize <= total) {
            total = mapSize;
        }
        if (total > 0) {
            values = (NodeBehavior[]) Utils.resizeArray(values, total, NodeBehavior.class);
            int count = 0;
            TreeNode10 node = this.firstNode();
            // Walks forward from the least key via nextNode, stopping after total values or when
            // the tree runs out.
            while (node != null) {
                values[count] = node.value;
                node = node.nextNode();
                ++count;
                if (count >= total) {
                    break;
                }
            }
        }
        return values;
    }
    
    /**
     * Creates and initializes a pool only when switching on with none present; switching off drops
     * it.
     */
    public final int setPooling(final boolean on) {
        if (this.pool != null) {
            if (!on) {
                this.pool = null;
            }
        }
        else if (on) {
            (this.pool = new TreeNode10Pool()).init();
        }
        return 0;
    }
    
    /**
     * Wraps this tree with KeyedTreeView.of.
     */
    public final KeyedTreeView toMap() {
        return KeyedTreeView.of(this);
    }
}
