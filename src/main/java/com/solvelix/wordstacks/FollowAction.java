package com.solvelix.wordstacks;

/**
 * Pooled action of type 108 that animates a widget into place with MoveAnimation. It can start
 * from just outside an edge or from where the widget is.
 */
class FollowAction extends Action {
    float duration;

    /**
     * Returns null for a null or disposed widget.
     */
    public static FollowAction create(final Widget widget, final float duration, final int flags) {
        if (widget == null || widget.isDetached()) {
            return null;
        }
        final FollowAction followAction = Utils.castOrNull(FollowAction.class, acquire());
        followAction.start(widget.getAction(), duration, flags);
        return followAction;
    }

    /**
     * Reuses a pooled instance from slot 108 when one is available.
     */
    public static Object acquire() {
        final Pool pool = SlotRegistry.slot(108);
        if (pool.size() > 0) {
            return pool.take();
        }
        final FollowAction followAction = new FollowAction();
        followAction.initPooled(108);
        return followAction;
    }

    /**
     * With a display node, the widget moves to the node offset. Without one, it moves to its own
     * current position.
     */
    @Override
    public final int start() {
        this.setMode(0);
        SceneNode2 displayNode = this.getWidget().getNode();
        if (displayNode == null) {
            final NodeProvider nodeProvider = Utils.<NodeProvider>castOrNull(NodeProvider.class, this.getWidget());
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
            if (displayNode.getParent() != null) {
                parentWidth = displayNode.getParent().getWidth();
                parentHeight = displayNode.getParent().getHeight();
            }
            else {
                parentWidth = SessionState.getCachedWidth();
                parentHeight = SessionState.getCachedHeight();
            }
            // Widget scale is its size over its base size. A widget at twice its base width has a
            // widthRatio of 2.
            final float widthRatio = this.getWidget().getWidth() / this.getWidget().getBaseWidth();
            final float heightRatio = this.getWidget().getHeight() / this.getWidget().getBaseHeight();
            // Edge flags move the start point just outside the matching side of the parent.
            if (this.hasFlag(65536)) {
                offsetY = -heightRatio * (1.0f - this.getWidget().getInverseProgress());
            }
            if (this.hasFlag(131072)) {
                offsetY = parentHeight + heightRatio * this.getWidget().getProgress();
            }
            if (this.hasFlag(262144)) {
                offsetX = -widthRatio * (1.0f - this.getWidget().getProgress());
            }
            if (this.hasFlag(524288)) {
                offsetX = parentWidth + widthRatio * this.getWidget().getProgress();
            }
            // Flag 1048576 also shifts by the GameState2 insets divided by the parent scale. The
            // scale is 1 when there is no parent.
            if (this.hasFlag(1048576)) {
                final Widget parent = this.getWidget().getParent();
                float scaleX = 1.0f;
                if (parent != null) {
                    scaleX = parent.getScaleX();
                    scaleY = parent.getScaleY();
                }
                if (this.hasFlag(65536)) {
                    offsetY -= GameState2.top / scaleY;
                }
                if (this.hasFlag(131072)) {
                    offsetY += (GameState2.bottom - GameState2.top) / scaleY;
                }
                if (this.hasFlag(262144)) {
                    offsetX -= GameState2.left / scaleX;
                }
                if (this.hasFlag(524288)) {
                    offsetX += (GameState2.right - GameState2.left) / scaleX;
                }
            }
            float duration = this.duration;
            // The first start snaps to the start point. Later starts keep the widget where it is.
            if (!this.getWidget().isPositionSet()) {
                this.getWidget().setPosition(offsetX, offsetY);
                this.getWidget().setPositionSet(true);
            }
            else {
                // Shorten the duration by the share of the distance still to travel.
                final float startDx = displayNode.getOffsetX() - offsetX;
                final float startDy = displayNode.getOffsetY() - offsetY;
                final float startDistance = (float)Math.sqrt(startDx * startDx + startDy * startDy);
                final float currentX = this.getWidget().getCurrentX();
                final float nodeX = displayNode.getOffsetX();
                final float currentY = this.getWidget().getCurrentY();
                final float nodeY = displayNode.getOffsetY();
                final float currentDx = currentX - nodeX;
                final float currentDy = currentY - nodeY;
                final float currentDistance = (float)Math.sqrt(currentDx * currentDx + currentDy * currentDy);
                // With a start distance of 100 and 25 still to go, the duration is multiplied by
                // 0.25. A zero start distance leaves it unchanged.
                if (startDistance != 0.0f) {
                    duration *= currentDistance / startDistance;
                }
            }
            // Only the low 16 bits of the flags are passed on. The edge flags are consumed here.
            MoveAnimation.create(this, displayNode.getOffsetX(), displayNode.getOffsetY(), duration, 0xFFFF & this.getFlags());
        }
        else {
            final float currentX = this.getWidget().getCurrentX();
            final float currentY = this.getWidget().getCurrentY();
            float parentWidth;
            float parentHeight;
            if (this.getWidget().getParent() != null) {
                // Here the parent size is its scale ratio, not an absolute size.
                parentWidth = this.getWidget().getParent().getWidth() / this.getWidget().getParent().getBaseWidth();
                parentHeight = this.getWidget().getParent().getHeight() / this.getWidget().getParent().getBaseHeight();
            }
            else {
                parentWidth = SessionState.getCachedWidth();
                parentHeight = SessionState.getCachedHeight();
            }
            final float widthRatio = this.getWidget().getWidth() / this.getWidget().getBaseWidth();
            final float heightRatio = this.getWidget().getHeight() / this.getWidget().getBaseHeight();
            float startY = this.hasFlag(65536) ? -heightRatio * (1.0f - this.getWidget().getInverseProgress()) : currentY;
            if (this.hasFlag(131072)) {
                startY = parentHeight + heightRatio * this.getWidget().getProgress();
            }
            float startX = this.hasFlag(262144) ? -widthRatio * (1.0f - this.getWidget().getProgress()) : currentX;
            if (this.hasFlag(524288)) {
                startX = parentWidth + widthRatio * this.getWidget().getProgress();
            }
            final float duration = this.duration;
            if (!this.getWidget().isPositionSet()) {
                this.getWidget().setPosition(startX, startY);
                this.getWidget().setPositionSet(true);
            }
            MoveAnimation.create(this, currentX, currentY, duration, this.getFlags() & 0xFFFF);
        }
        return 0;
    }

    @Override
    public final int update(final float delta) {
        // The action completes once step reports nothing left to do.
        if (!this.step(0, true)) {
            this.complete(true);
        }
        return 0;
    }

    public final FollowAction initPooled(final int type) {
        super.initType(type);
        return this;
    }

    public final int start(final Action action, final float duration, final int flags) {
        this.setup(action, 512, flags, 1);
        // The duration is stored only when setup did not cancel the action.
        if (this.isCancelled()) {
            return 0;
        }
        this.duration = duration;
        return 0;
    }

    FollowAction() {
        this.duration = 0.0f;
    }
}
