/*
 * Tree node keyed by an int, holding a SceneNode2 and a weight, with parent links. assign refills
 * a node and keeps its children, reset also clears them, and release hands a node or a subtree to
 * a ShapeNodePool.
 */
package com.solvelix.wordstacks;

class ShapeNode {
    int key = 0;
    ShapeNode left = null;
    ShapeNode right = null;

    SceneNode2 shape = null;

    ShapeNode parent = null;
    int weight = 0;

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(ShapeNodePool pool, boolean recursive) {
        // The right subtree and then the left are released before this node's links are cleared,
        // so each descendant reaches the pool.
        if(recursive) {
            if(this.right != null) {
                this.right.release(pool, true);
            }

            if(this.left != null) {
                this.left.release(pool, true);
            }
        }

        this.parent = null;
        this.right = null;
        this.left = null;
        if(pool != null) {
            pool.push(this);
        }

        return 0;
    }

    /**
     * Clears both children in addition to the assign writes; returns 0.
     */
    public final int reset(int key, SceneNode2 shape, int weight, ShapeNode parent) {
        this.key = key;
        this.shape = shape;
        this.weight = weight;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    public final SceneNode2 getShape() {
        return this.shape;
    }

    /**
     * Keeps the current children and returns this for chaining.
     */
    public final ShapeNode assign(int key, SceneNode2 shape, int weight, ShapeNode parent) {
        this.key = key;
        this.shape = shape;
        this.weight = weight;
        this.parent = parent;
        return this;
    }
}
