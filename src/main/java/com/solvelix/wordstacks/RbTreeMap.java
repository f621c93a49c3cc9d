/*
 * Ordered map from strings to SetCollection values, kept as a red-black tree whose key order comes
 * from the abstract compare. put and deleteNode do plain binary search tree insertion and removal,
 * then call rebalanceAfterInsert or rebalanceAfterRemove, which recolor nodes and use rotateLeft
 * and rotateRight to restore balance. When setCache has enabled it, removed nodes go to a NodePool
 * and later puts reuse them. size is updated by put and deleteNode and can be recomputed from the
 * nodes with count(true).
 */
package com.solvelix.wordstacks;

// Red-black tree keyed by strings; node color 1 is black, -1 is red.
abstract class RbTreeMap
{
    /**
     * Static switch read by enableCache; while it is false, enableCache leaves the cache off.
     */
    static boolean cacheEnabled;
    NodePool nodeCache;
    TreeNode root;
    int size;

    public RbTreeMap()
    {
        this.nodeCache = null;
        this.root = null;
        this.size = 0;
    }

    public final RbTreeMap enableCache()
    {
        if (RbTreeMap.cacheEnabled)
        {
            setCache(true);
        }
        return this;
    }

    public final int count(boolean recount)
    {
        // An empty tree reports 0 even when recount is false.
        TreeNode node = this.root;
        if (node == null)
        {
            return 0;
        }
        if (recount)
        {
            this.size = node.count(0);
        }
        return this.size;
    }

    /**
     * Must return a negative value when the first key sorts before the second, a positive value
     * when it sorts after, and 0 for equal keys; findNode and put depend on this.
     */
    public abstract int compare(String arg0, String arg1);

    public final int rebalanceAfterRemove(TreeNode startNode, TreeNode startParent)
    {
        TreeNode node = startNode;
        TreeNode parent = startParent;
        // The loop carries a node whose path is one black short; because null counts as black and
        // node may be null, parent is tracked separately instead of read from node.parent.
        while (node != this.root && (node == null || node.color == 1))
        {
            Object cond = (parent.left);
            // This branch handles node as the left child of parent; the code after it is the
            // mirror for the right child.
            if (node == cond)
            {
                TreeNode sibling = parent.right;
                // A red sibling is recolored and rotated so that the node gets a black sibling.
                if (sibling.color == -1)
                {
                    sibling.color = 1;
                    parent.color = -1;
                    rotateLeft(parent);
                    sibling = parent.right;
                }
                TreeNode nearChild = sibling.left;
                if ((nearChild == null || nearChild.color == 1))
                {
                    TreeNode farChild = sibling.right;
                    // When both children of the sibling are black, the sibling turns red and the
                    // shortfall moves up to the parent.
                    if (farChild == null || farChild.color == 1)
                    {
                        sibling.color = -1;
                        node = parent;
                        parent = parent.parent;
                        continue;
                    }
                }
                TreeNode outerChild = sibling.right;
                // A red near child with a black far child is rotated so that the red child becomes
                // the far one.
                if (outerChild == null || outerChild.color == 1)
                {
                    sibling.left.color = 1;
                    sibling.color = -1;
                    rotateRight(sibling);
                    sibling = parent.right;
                }
                // With a red far child, the sibling takes the parent's color, the parent and far
                // child turn black, and the rotation at the parent ends the loop through node =
                // root.
                sibling.color = parent.color;
                parent.color = 1;
                sibling.right.color = 1;
                rotateLeft(parent);
                node = this.root;
                continue;
            }

            TreeNode sibling = parent.left;
            if (sibling.color == -1)
            {
                sibling.color = 1;
                parent.color = -1;
                rotateRight(parent);
                sibling = parent.left;
            }
            TreeNode nearChild = sibling.right;
            if ((nearChild == null || nearChild.color == 1))
            {
                TreeNode farChild = sibling.left;
                if ((farChild == null || farChild.color == 1))
                {
                    sibling.color = -1;
                    node = parent;
                    parent = parent.parent;

                    continue;
                }
            }
            TreeNode outerChild = sibling.left;
            if (outerChild == null || outerChild.color == 1)
            {
                sibling.right.color = 1;
                sibling.color = -1;
                rotateLeft(sibling);
                sibling = parent.left;
            }
            sibling.color = parent.color;
            parent.color = 1;
            sibling.left.color = 1;
            rotateRight(parent);
            node = this.root;
        }
        if (node != null)
        {
            // The node the loop stops at, either the root or a red node reached while moving up,
            // becomes black.
            node.color = 1;
        }
        return 0;
    }

    public final TreeNode findNode(String s)
    {
        TreeNode current = this.root;
        while (current != null)
        {
            // Returns null when the key is absent, since the loop ends only by running off the
            // tree.
            int cmp = compare(s, current.key);
            if (cmp > 0)
            {
                current = current.right;
            }
            else if (cmp < 0)
            {
                current = current.left;
            }
            else
            {
                return current;
            }
        }
        return current;
    }

    public final TreeNode firstNode()
    {
        TreeNode current = this.root;
        if (current == null)
        {
            return null;
        }
        else
        {
            // The leftmost node holds the smallest key.
            while (current.left != null)
            {
                current = current.left;
            }
            return current;
        }
    }

    public final SetCollection getValue(String s)
    {
        TreeNode current = findNode(s);
        if (current != null)
        {
            return current.value;
        }
        else
        {
            return null;
        }
    }

    public final int rebalanceAfterInsert(TreeNode node)
    {
        while (node.parent != null && node.parent.color == -1 && node.parent.parent != null)
        {
            // Runs while the parent is red; a red parent with no grandparent is the root, which is
            // colored black after the loop.
            TreeNode grandparent = (node.parent.parent);
            TreeNode parentNode = node.parent;
            if (parentNode == grandparent.left)
            {
                TreeNode uncle = grandparent.right;
                // With a red uncle, the parent and uncle turn black, the grandparent turns red,
                // and the check repeats from the grandparent.
                if (uncle != null && uncle.color == -1)
                {
                    node.parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                }
                else
                {
                    TreeNode current = node.parent;
                    // An inner child is first rotated into the outer position; then the parent and
                    // grandparent swap colors and the grandparent is rotated.
                    if (node == current.right)
                    {
                        rotateLeft(current);
                        node = current;
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    rotateRight(node.parent.parent);
                }
            }
            else
            {
                TreeNode uncle = grandparent.left;
                if (uncle != null && uncle.color == -1)
                {
                    node.parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                }
                else
                {
                    TreeNode current = node.parent;
                    if (node == current.left)
                    {
                        rotateRight(current);
                        node = current;
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    rotateLeft(node.parent.parent);
                }
            }
        }
        this.root.color = 1;
        return 0;
    }

    public final boolean isEmpty()
    {
        return this.root == null;
    }

    public final int size()
    {
        return count(false);
    }

    public final Entry firstEntry()
    {
        return Entry.of(firstNode());
    }

    public final SetCollection remove(String s)
    {
        TreeNode node = findNode(s);
        if (node == null)
        {
            return null;
        }
        // The value is read before deleteNode, which may overwrite the node's key and value with
        // its predecessor's.
        SetCollection value = node.getValue();
        deleteNode(node);
        return value;
    }

    public final int deleteNode(TreeNode node)
    {
        TreeNode child = node.left;
        if (child == null)
        {
            child = node.right;
        }
        else if (node.right != null)
        {
            TreeNode current = child;
            while (true)
            {
                TreeNode next = current.right;
                if (next == null)
                {
                    break;
                }
                current = next;
            }
            child = current.left;
            node.key = current.key;
            node.value = current.value;
            node = current;
        }
        // The parent is captured before the node is handed to the cache.
        TreeNode parent = node.parent;
        if (child != null)
        {
            child.parent = node.parent;
        }
        if (this.nodeCache != null)
        {
            node.release(this.nodeCache, false);
        }
        this.size--;
        if (parent == null)
        {
            // Removing the root makes its only child, or null, the new root without any
            // rebalancing.
            this.root = child;
            return 0;
        }

        if (node == parent.left)
        {
            parent.left = child;
        }
        else
        {
            parent.right = child;
        }
        // Only removing a black node changes black heights, so only then does the fix-up run.
        if (node.color == 1)
        {
            rebalanceAfterRemove(child, parent);
        }
        return 0;
    }

    public final int rotateLeft(TreeNode node)
    {
        // Requires node.right to be non-null; pivot takes node's place under node's parent, or as
        // the root.
        TreeNode pivot = node.right;
        TreeNode inner = pivot.left;
        node.right = inner;
        if (inner != null)
        {
            inner.parent = node;
        }
        pivot.parent = node.parent;
        if (node.parent != null)
        {
            if (node == node.parent.left)
            {
                node.parent.left = pivot;
            }
            else
            {
                node.parent.right = pivot;
            }
        }
        else
        {
            this.root = pivot;
        }
        pivot.left = node;
        node.parent = pivot;
        return 0;
    }

    public final int rotateRight(TreeNode node)
    {
        // Mirror of rotateLeft; requires node.left to be non-null.
        TreeNode pivot = node.left;
        TreeNode inner = pivot.right;
        node.left = inner;
        if (inner != null)
        {
            inner.parent = node;
        }
        pivot.parent = node.parent;
        if (node.parent != null)
        {
            if (node == node.parent.right)
            {
                node.parent.right = pivot;
            }
            else
            {
                node.parent.left = pivot;
            }
        }
        else
        {
            this.root = pivot;
        }
        pivot.right = node;
        node.parent = pivot;
        return 0;
    }

    public final TreeNode put(String s, SetCollection value)
    {
        TreeNode node = this.root;
        TreeNode parent = null;
        int cmp = 0;
        while (node != null)
        {
            cmp = compare(s, node.key);
            if (cmp > 0)
            {
                parent = node;
                node = node.right;
            }
            else
            {
                // An equal key replaces the value in place, returns null and leaves size
                // unchanged.
                if (cmp >= 0)
                {
                    node.value = value;
                    return null;
                }
                parent = node;
                node = node.left;
            }
        }
        // A cached node is reused when one is available; every new node starts red (-1).
        if (this.nodeCache != null && this.nodeCache.size() > 0)
        {
            node = this.nodeCache.pop();
            node.reset(s, value, -1, parent);
        }
        else
        {
            node = new TreeNode();
            node.init(s, value, -1, parent);
        }
        this.size++;
        if (parent != null)
        {
            // cmp still holds the last comparison, which tells which side of parent the new node
            // goes on.
            if (cmp > 0)
            {
                parent.right = node;
            }
            else
            {
                parent.left = node;
            }
            rebalanceAfterInsert(node);
        }
        else
        {
            // The first node becomes the root without running the insert fix-up.
            this.root = node;
        }
        return node;
    }

    public final SetCollection[] valuesArray(int n)
    {
        SetCollection[] values = new SetCollection[0];
        int limit = size();
        // An n of 0 or less means no cap: with size 5, n = 3 gives 3 values and n = 0 gives all 5.
        if (n > 0 && limit > n)
        {
            limit = n;
        }
        if (limit > 0)
        {
            int i = 0;
            values = (SetCollection[]) Utils.resizeArray(values, limit, SetCollection.class);
            TreeNode node = firstNode();
            // Walks the nodes in key order, starting at firstNode and following next().
            do
            {
                if (node == null)
                {
                    break;
                }
                values[i] = node.value;
                node = node.next();
                i++;
            }
            while (i < limit);
        }
        return values;
    }

    public final int setCache(boolean enable)
    {
        // Disabling drops the pool; enabling when a pool already exists keeps it.
        if (this.nodeCache != null)
        {
            if (!enable)
            {
                this.nodeCache = null;
            }
        }
        else if (enable)
        {
            NodePool ps = new NodePool();
            ps.self();
            this.nodeCache = ps;
        }
        return 0;
    }

    public final MapIterator iterator()
    {
        return MapIterator.of(this);
    }
}
