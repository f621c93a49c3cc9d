/*
 * Pooled action that slides a target widget to a position, optionally entering from just beyond an
 * edge of its parent. create takes an instance from pool slot 108, attaches it under the widget's
 * gesture and keeps the duration. start works out a start point from flags 65536 to 1048576, shows
 * a hidden widget there, and passes the destination, duration and low 16 flag bits to
 * MoveAnimation.create. The destination is the display node's offset when there is a node, else
 * the widget's own current position. update finishes the action once hasActiveChild(0, true) is
 * false.
 */
package com.solvelix.wordstacks;

class FollowAction extends Holder {
    float duration;

    public static FollowAction create(final Widget widget, final float duration, final int flags) {
        // A null or disposed widget gives null, so callers must check the result.
        if (widget == null || widget.isDisposed()) {
            return null;
        }
        final FollowAction followAction = Utils.castOrNull(FollowAction.class, acquire());
        followAction.start(widget.getGesture(), duration, flags);
        return followAction;
    }

    public static Object acquire() {
        // Instances are recycled through registry slot 108, and new ones get kind 108 through
        // initPooled.
        final Pool pool = SlotRegistry.slot(108);
        if (pool.size() > 0) {
            return pool.pop();
        }
        final FollowAction followAction = new FollowAction();
        followAction.initPooled(108);
        return followAction;
    }

    @Override
    public final int start() {
        this.withPriority(0);
        // The node comes from the target, or failing that from the target viewed as a NodeProvider
        // that reports hasNode.
        SceneNode2 displayNode = this.getTarget().getNode();
        if (displayNode == null) {
            final NodeProvider nodeProvider = Utils.<NodeProvider>castOrNull(NodeProvider.class, this.getTarget());
            if (nodeProvider != null && nodeProvider.hasNode()) {
                displayNode = nodeProvider.getNode();
            }
        }
        float scaleY = 1.0f;
        if (displayNode != null) {
            float offsetX = displayNode.getOffsetX();
            float offsetY = displayNode.getOffsetY();
            float parentWidth;
            float parentHeight;
            // Edge positions here use the parent's unscaled width and height, or the cached
            // session size when there is no parent.
            if (displayNode.getParent() != null) {
                parentWidth = displayNode.getParent().getWidth();
                parentHeight = displayNode.getParent().getHeight();
            }
            else {
                parentWidth = SessionState.getCachedWidth();
                parentHeight = SessionState.getCachedHeight();
            }
            // The ratios are the widget's size over its scale: a widget 200 wide at scale 2 gives a
            // widthRatio of 100.
            final float widthRatio = this.getTarget().getWidth() / this.getTarget().getScaleX();
            final float heightRatio = this.getTarget().getHeight() / this.getTarget().getScaleY();
            // Edge flags move the start point just outside the matching side of the parent.
            if (this.hasFlag(65536)) {
                // Example: height 100, scaleY 1 and anchorY 0.5 give offsetY -50, placing the
                // widget from -100 to 0. 131072 is tested later, so it wins when both flags are
                // set; 524288 likewise wins over 262144.
                offsetY = -heightRatio * (1.0f - this.getTarget().getAnchorY());
            }
            if (this.hasFlag(131072)) {
                offsetY = parentHeight + heightRatio * this.getTarget().getAnchorY();
            }
            if (this.hasFlag(262144)) {
                offsetX = -widthRatio * (1.0f - this.getTarget().getAnchorX());
            }
            if (this.hasFlag(524288)) {
                offsetX = parentWidth + widthRatio * this.getTarget().getAnchorX();
            }
            // Flag 1048576 also shifts by the GameScreen insets divided by the parent scale. The
            // scale is 1 when there is no parent.
            if (this.hasFlag(1048576)) {
                final Widget parent = this.getTarget().getParent();
                float scaleX = 1.0f;
                if (parent != null) {
                    scaleX = parent.getScaleX();
                    scaleY = parent.getScaleY();
                }
                if (this.hasFlag(65536)) {
                    // The touch and window offsets are divided by the parent scale; with parent
                    // scale 2 and touchOffsetY 40, offsetY drops by 20.
                    offsetY -= GameScreen.touchOffsetY / scaleY;
                }
                if (this.hasFlag(131072)) {
                    offsetY += (GameScreen.windowMarginTop - GameScreen.touchOffsetY) / scaleY;
                }
                if (this.hasFlag(262144)) {
                    offsetX -= GameScreen.touchOffsetX / scaleX;
                }
                if (this.hasFlag(524288)) {
                    offsetX += (GameScreen.windowMarginLeft - GameScreen.touchOffsetX) / scaleX;
                }
            }
            // Local copy, so the scaling below leaves the stored duration unchanged.
            float duration = this.duration;
            // A hidden widget snaps to the start point and is shown. A shown one keeps where it is.
            if (!this.getTarget().isVisible()) {
                this.getTarget().setPosition(offsetX, offsetY);
                this.getTarget().setVisible(true);
            }
            else {
                // Shorten the duration by the share of the distance still to travel.
                final float startDx = displayNode.getOffsetX() - offsetX;
                final float startDy = displayNode.getOffsetY() - offsetY;
                final float startDistance = (float)Math.sqrt(startDx * startDx + startDy * startDy);
                final float currentX = this.getTarget().getPosX();
                final float nodeX = displayNode.getOffsetX();
                final float currentY = this.getTarget().getPosY();
                final float nodeY = displayNode.getOffsetY();
                final float currentDx = currentX - nodeX;
                final float currentDy = currentY - nodeY;
                final float currentDistance = (float)Math.sqrt(currentDx * currentDx + currentDy * currentDy);
                // Example: start point 400 from the node and widget now 100 away turn a duration
                // of 0.8 into 0.2; a zero start distance keeps the full duration.
                if (startDistance != 0.0f) {
                    duration *= currentDistance / startDistance;
                }
            }
            // Only the low 16 bits go to MoveAnimation; bits 65536 and above are this action's own
            // placement flags.
            MoveAnimation.create(this, displayNode.getOffsetX(), displayNode.getOffsetY(), duration, 0xFFFF & this.getFlags());
        }
        else {
            // Without a node the widget returns to where it currently is: a hidden one first jumps
            // to the edge start point, and a shown one animates to its own position. Flag 1048576
            // is not consulted here.
            final float currentX = this.getTarget().getPosX();
            final float currentY = this.getTarget().getPosY();
            float parentWidth;
            float parentHeight;
            if (this.getTarget().getParent() != null) {
                // Unlike the node branch, the parent size here is divided by the parent's scale.
                parentWidth = this.getTarget().getParent().getWidth() / this.getTarget().getParent().getScaleX();
                parentHeight = this.getTarget().getParent().getHeight() / this.getTarget().getParent().getScaleY();
            }
            else {
                parentWidth = SessionState.getCachedWidth();
                parentHeight = SessionState.getCachedHeight();
            }
            final float widthRatio = this.getTarget().getWidth() / this.getTarget().getScaleX();
            final float heightRatio = this.getTarget().getHeight() / this.getTarget().getScaleY();
            float startY = this.hasFlag(65536) ? -heightRatio * (1.0f - this.getTarget().getAnchorY()) : currentY;
            if (this.hasFlag(131072)) {
                startY = parentHeight + heightRatio * this.getTarget().getAnchorY();
            }
            float startX = this.hasFlag(262144) ? -widthRatio * (1.0f - this.getTarget().getAnchorX()) : currentX;
            if (this.hasFlag(524288)) {
                startX = parentWidth + widthRatio * this.getTarget().getAnchorX();
            }
            final float duration = this.duration;
            if (!this.getTarget().isVisible()) {
                this.getTarget().setPosition(startX, startY);
                this.getTarget().setVisible(true);
            }
            MoveAnimation.create(this, currentX, currentY, duration, this.getFlags() & 0xFFFF);
        }
        return 0;
    }

    @Override
    public final int update(final float delta) {
        // Finishes as soon as hasActiveChild(0, true) is false, and keeps running while a child is
        // active.
        if (!this.hasActiveChild(0, true)) {
            this.setFinished(true);
        }
        return 0;
    }

    public final FollowAction initPooled(final int type) {
        super.setKind(type);
        return this;
    }

    public final int start(final Holder action, final float duration, final int flags) {
        // If attach leaves the action finished, duration keeps its previous value.
        this.attach(action, 512, flags, 1);
        if (this.isFinished()) {
            return 0;
        }
        this.duration = duration;
        return 0;
    }

    FollowAction() {
        this.duration = 0.0f;
    }
}
