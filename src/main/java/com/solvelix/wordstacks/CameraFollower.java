/*
 * Pooled helper that moves a widget with a PathMover. create attaches it to the widget's gesture
 * holder with a speed and flag set, start picks an entry point and launches the mover, and update
 * marks it finished once hasActiveChild(0, true) finds no active child. Flags 65536, 131072,
 * 262144 and 524288 each put the entry point just outside one container edge, and 1048576 further
 * shifts it by screen margins and touch offsets. A hidden widget is first placed at the entry
 * point and shown, and only the low 16 flag bits reach the mover.
 */
package com.solvelix.wordstacks;

class CameraFollower extends Holder {
    float followSpeed = 0.0F;

    /**
     * Returns null for a missing or disposed target; otherwise takes a follower from pool slot 108
     * and binds it to the target's gesture holder.
     */
    public static CameraFollower create(Widget target, float speed, int flags) {
        if (target != null && !target.isDisposed()) {
            CameraFollower follower = Utils.castOrNull(CameraFollower.class, acquireFromPool());
            follower.attachTo(target.getGesture(), speed, flags);
            return follower;
        } else {
            return null;
        }
    }

     /**
      * Pops the last pooled object when slot 108 is not empty, otherwise builds a new follower
      * whose kind is set to 108, matching that slot.
      */
     public static Object acquireFromPool() {
        Pool pool = SlotRegistry.slot(108);
        return pool.size() > 0 ? pool.pop() : (new CameraFollower()).setRenderLayer(108);
    }

     @Override
     public final int update(float deltaTime) {
        if (!hasActiveChild(0, true)) {
            setFinished(true);
        }

        return 0;
    }

     /**
      * followSpeed is stored only when attach leaves this holder unfinished; both paths return 0.
      */
     public final int attachTo(Holder target, float speed, int flags) {
        attach(target, 512, flags, 1);
        if (this.isFinished()) {
            return 0;
        } else {
            this.followSpeed = speed;
            return 0;
        }
    }

     public final CameraFollower setRenderLayer(int layer) {
        super.setKind(layer);
        return this;
    }

     @Override
     public final int start() {
        this.withPriority(0);
        // With a scene node the widget travels to the node's offset; without one the mover is
        // given the widget's own current position.
        SceneNode2 targetScene = this.getTarget().getNode();
        float camScaleY = 1.0F;
        if (targetScene != null) {
            float camX = targetScene.getOffsetX();
            float camY = targetScene.getOffsetY();
            float containerW;
            float containerH;
            // Edge positions use the parent's size, or the cached session size when there is no
            // parent.
            if (targetScene.getParent() != null) {
                containerW = targetScene.getParent().getWidth();
                containerH = targetScene.getParent().getHeight();
            } else {
                containerW = (float) SessionState.getCachedWidth();
                containerH = (float) SessionState.getCachedHeight();
            }

            // Dividing width and height by scale gives the unscaled element size used for edge
            // placement.
            float elemW = this.getTarget().getWidth() / this.getTarget().getScaleX();
            float elemH = this.getTarget().getHeight() / this.getTarget().getScaleY();
            // Places the element wholly past the low-y edge: elemH 100 with anchorY 0.25 gives
            // camY -75, so its far edge sits at 0; the opposite-edge flag instead adds the
            // anchor-side part to the container size.
            if (this.hasFlag(65536)) {
                camY = -elemH * (1.0F - this.getTarget().getAnchorY());
            }

            if (this.hasFlag(131072)) {
                camY = containerH + elemH * this.getTarget().getAnchorY();
            }

            if (this.hasFlag(262144)) {
                camX = -elemW * (1.0F - this.getTarget().getAnchorX());
            }

            if (this.hasFlag(524288)) {
                camX = containerW + elemW * this.getTarget().getAnchorX();
            }

            // Margins and touch offsets are divided by the parent's world scale to convert them
            // into the parent's units; with no parent both scales stay 1.
            if (this.hasFlag(1048576)) {
                Widget parent = this.getTarget().getParent();
                float camScaleX;
                if (parent != null) {
                    camScaleX = parent.getWorldScaleX();
                    camScaleY = parent.getWorldScaleY();
                } else {
                    camScaleX = 1.0F;
                }

                if (this.hasFlag(65536)) {
                    camY -= GameScreen.touchOffsetY / camScaleY;
                }

                if (this.hasFlag(131072)) {
                    camY += (GameScreen.windowMarginTop - GameScreen.touchOffsetY) / camScaleY;
                }

                if (this.hasFlag(262144)) {
                    camX -= GameScreen.touchOffsetX / camScaleX;
                }

                if (this.hasFlag(524288)) {
                    camX += (GameScreen.windowMarginLeft - GameScreen.touchOffsetX) / camScaleX;
                }
            }

            float speed = this.followSpeed;
            if (!this.getTarget().isVisible()) {
                this.getTarget().setPosition(camX, camY);
                this.getTarget().setVisible(true);
            } else {
                // Scale the speed by how much of the path is still left
                float offsetX = targetScene.getOffsetX() - camX;
                float offsetY = targetScene.getOffsetY() - camY;
                float fullDistance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                float x = this.getTarget().getPosX() - targetScene.getOffsetX();
                float y = this.getTarget().getPosY() - targetScene.getOffsetY();
                float distance = (float) Math.sqrt(x * x + y * y);
                // A zero full distance leaves speed unchanged and avoids dividing by zero;
                // otherwise speed 2 with 50 of 200 left becomes 0.5.
                if (fullDistance != 0.0F) {
                    speed *= distance / fullDistance;
                }
            }

            // Masking with 0xffff drops the placement flags, which all sit at 65536 and above,
            // before the rest go to the mover.
            PathMover.create(this, targetScene.getOffsetX(), targetScene.getOffsetY(), speed, 0xffff & this.getFlags());
        } else {
            float currentX = this.getTarget().getPosX();
            float currentY = this.getTarget().getPosY();
            float containerW;
            float containerH;
            if (this.getTarget().getParent() != null) {
                // Unlike the scene branch, the parent's size here is divided by the parent's
                // scale.
                containerW = this.getTarget().getParent().getWidth() / this.getTarget().getParent().getScaleX();
                containerH = this.getTarget().getParent().getHeight() / this.getTarget().getParent().getScaleY();
            } else {
                containerW = (float) SessionState.getCachedWidth();
                containerH = (float) SessionState.getCachedHeight();
            }

            float elemW = this.getTarget().getWidth() / this.getTarget().getScaleX();
            float elemH = this.getTarget().getHeight() / this.getTarget().getScaleY();
            float camY = this.hasFlag(65536) ? -elemH * (1.0F - this.getTarget().getAnchorY()) : currentY;
            if (this.hasFlag(131072)) {
                camY = containerH + elemH * this.getTarget().getAnchorY();
            }

            float camX = this.hasFlag(262144) ? -elemW * (1.0F - this.getTarget().getAnchorX()) : currentX;
            if (this.hasFlag(524288)) {
                camX = containerW + elemW * this.getTarget().getAnchorX();
            }

            float speed = this.followSpeed;
            // Speed is not scaled in this branch; a hidden widget jumps to its entry point, and
            // the mover is given the position read before that jump.
            if (!this.getTarget().isVisible()) {
                this.getTarget().setPosition(camX, camY);
                this.getTarget().setVisible(true);
            }

            PathMover.create(this, currentX, currentY, speed, 0xffff & this.getFlags());
        }

        return 0;
    }
}
