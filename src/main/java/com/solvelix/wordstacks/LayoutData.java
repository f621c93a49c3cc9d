/*
 * Holds a node's laid-out rectangle plus its margins, and up to four neighbouring anchor nodes.
 * layout sets the rectangle from position and size, measures each margin to the parent's edge and
 * clears needsLayout, which markDirty sets again. computeMargins then replaces those margins with
 * the gaps to neighbours' rectangles, and the compute methods derive edges from a neighbour's
 * offset, size and pivot. Every accessor yields 0 or null when nodes is null.
 */
package com.solvelix.wordstacks;

class LayoutData {
    boolean needsLayout = true;
    float left = 0.0F;
    float top = 0.0F;
    float right = 0.0F;
    float bottom = 0.0F;
    float marginTop = 0.0F;
    float marginBottom = 0.0F;
    float marginLeft = 0.0F;
    float marginRight = 0.0F;
    /**
     * By computeMargins' use, index 0 is the neighbour above, 1 below, 2 to the left and 3 to the
     * right; null means no anchors.
     */
    SceneNode2List nodes = null;

    final public float computeTop() {
        if (this.nodes != null) {
            SceneNode2 node = this.nodes.get(1);
            if (node != null) {
                // Distance from the parent's bottom to the top edge of the neighbour below: parent
                // height 800, offsetY 700, height 100, pivotY 0.5 gives top edge 650 and a result
                // of 150.
                return node.parent.height - (node.offsetY - node.height * node.pivotY);
            }

            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    /**
     * The parameters are unused; neighbours must be laid out first because their rectangles are
     * read, e.g. this.top 120 and the upper neighbour's bottom 100 give marginTop 20.
     */
    final public int computeMargins(SceneNode2 parent, float parentWidth, float parentHeight) {
        if (this.nodes != null) {
            SceneNode2 top = this.nodes.get(0);
            SceneNode2 bottom = this.nodes.get(1);
            SceneNode2 left = this.nodes.get(2);
            SceneNode2 right = this.nodes.get(3);
            if (top != null) {
                LayoutData layout = top.layoutData;
                if (layout != null) {
                    this.marginTop = this.top - layout.bottom;
                }
            }

            if (bottom != null) {
                LayoutData layout = bottom.layoutData;
                if (layout != null) {
                    this.marginBottom = layout.top - this.bottom;
                }
            }

            if (left != null) {
                LayoutData layout = left.layoutData;
                if (layout != null) {
                    this.marginLeft = this.left - layout.right;
                }
            }

            if (right != null) {
                LayoutData layout = right.layoutData;
                if (layout != null) {
                    this.marginRight = layout.left - this.right;
                }
            }
        }

        return 0;
    }

    final public SceneNode2 getNode(int anchorIndex) {
        return this.nodes != null ? this.nodes.get(anchorIndex) : null;
    }

    final public boolean hasNodes() {
        return this.nodes != null;
    }

    final public boolean needsLayout() {
        return this.needsLayout;
    }

    final public float computeRight() {
        if (this.nodes != null) {
            SceneNode2 node = this.nodes.get(2);
            if (node != null) {
                // Right edge of the left neighbour: offsetX 50, width 40, pivotX 0.5 gives left 30
                // and a result of 70.
                float left = node.offsetX - node.width * node.pivotX;
                return left + node.width;
            }

            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    final public float computeLeft() {
        if (this.nodes != null) {
            SceneNode2 node = this.nodes.get(3);
            if (node != null) {
                // Distance from the parent's right edge to the left edge of the right neighbour.
                return node.parent.width - (node.offsetX - node.width * node.pivotX);
            }

            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    final public int markDirty() {
        this.needsLayout = true;
        return 0;
    }

    final public int layout(float x, float y, float w, float h, float pw, float ph) {
        this.left = x;
        this.top = y;
        this.right = x + w;
        this.bottom = y + h;
        // Margins here measure to the parent's edges: x 10, w 100, pw 300 give right 110 and
        // marginRight 190.
        this.marginTop = this.top;
        this.marginBottom = ph - this.bottom;
        this.marginLeft = this.left;
        this.marginRight = pw - this.right;
        this.needsLayout = false;
        return 0;
    }

    final public float computeBottom() {
        if (this.nodes != null) {
            SceneNode2 node = this.nodes.get(0);
            if (node != null) {
                // Bottom edge of the neighbour above, found as its top edge plus its height.
                float top = node.offsetY - node.height * node.pivotY;
                return top + node.height;
            }

            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    public final LayoutData self() {
        return this;
    }
}
