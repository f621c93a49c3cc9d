/*
 * A scene widget for the daily reward icon. init attaches it to a scene, takes an index from that
 * scene and enables it when DailyRewardIcon2.shouldShow() is true. applyTransform builds a root
 * node and a box node that both use that index, and then adds a decorations node. A tap on the
 * icon's node pulses the button, opens the reward popup or the reward screen, and checks
 * visibility again. Activation and deactivation fade the button in and out, and activation also
 * starts the decoration's looping animation.
 */
package com.solvelix.wordstacks;

class DailyRewardIcon extends Widget3 implements MessageListener {
    @Override
    public final SceneNode2 applyTransform(SceneNode2 parent, boolean flag) {
        // The root and the box use getIndex() as their id. getButton, onSpriteAttached, onDraw and
        // the fade calls pass that same id to findTextButton.
        SceneNode2 rootNode = SceneNode2.createRootNode(parent, 0.0F, 0.0F, 108.0F, 108.0F, 126, this.getIndex());
        rootNode.setPivot(0.5F, 0.5F);
        rootNode.setDisabled(false);
        SceneNode2 box = SceneNode2.createBox(rootNode, 0.0F, 0.0F, 100.0F, 100.0F, 126, this.getIndex(), "dailyreward_boxes", "daily_optin_open", false, 0.0F, false);
        box.setPivot(0.5F, 0.5F);
        box.setDisabled(false);
        this.addDecorations(rootNode);
        return rootNode;
    }

    @Override
    public final int onSpriteAttached(Widget widget) {
        // Sets an inset of 0.2 on the left and bottom of the button found by the icon's index.
        widget.findTextButton(this.getIndex(), true).setInsetLeft(0.2F);
        widget.findTextButton(this.getIndex(), true).setInsetBottom(0.2F);
        return 0;
    }

    @Override
    public final void onStart(String name) {
    }

    @Override
    public final void onComplete(Skeleton skeleton, String name) {
    }

    @Override
    public final int onDraw(int nodeId, Event first, Event second) {
        // Only events from this icon's own node are handled. The popup opens while
        // GameSave.isWinning() is true; the full screen opens otherwise.
        if (nodeId == this.getIndex()) {
            this.sprite.findTextButton(this.getIndex(), true).pulse(0.25F, 1.25F, 0);
            if (GameSave.isWinning()) {
                (new DailyRewardPopup()).show();
            } else {
                (new DailyRewardScreen()).open();
            }

            // Enabled state is worked out again from shouldShow after each tap, the same check
            // that init runs.
            this.setEnabled(DailyRewardIcon2.shouldShow());
        }

        return 0;
    }

    @Override
    public final void onProgress(Skeleton skeleton, String name, int value, float time, String data) {
    }

    public final DailyRewardIcon init(Scene scene) {
        super.attachTo(scene, 0, "DailyRewardIcon");
        this.setAnimType(3);
        // The index comes from the scene's advanceOffsetB(100), and every node lookup in this
        // class uses it.
        this.setIndex(scene.advanceOffsetB(100));
        this.setEnabled(DailyRewardIcon2.shouldShow());
        return this;
    }

    public final ToggleButton getButton() {
        return this.sprite.findTextButton(this.getIndex(), true);
    }

    /**
     * The decorations node gets id 10, which onActivate looks up with findBadge(10) to loop its
     * "anim". The method returns null rather than the node it creates.
     */
    public final SceneNode2 addDecorations(SceneNode2 parent) {
        SceneNode2 boxes = SceneNode2.createMultiTextNode(parent, 0.0F, 0.0F, 0.4F, 0.4F, 126, 10, "dailyreward_boxes", "dailyreward_boxes", "", "");
        boxes.setPivot(0.5F, 0.5F);
        return null;
    }

    @Override
    public final int onActivate() {
        super.onActivate();
        this.sprite.findTextButton(this.index, true).fadeIn(0.25F, false);
        CharacterActor actor = this.sprite.findBadge(10, true);
        // findBadge may give null, so the animation is only queued when a node with id 10 exists.
        if (actor != null) {
            actor.queueAnimation("anim", true, -1.0F, false);
        }

        return 0;
    }

    @Override
    public final int onDeactivate() {
        super.onDeactivate();
        this.sprite.findTextButton(this.getIndex(), true).fadeOut(0.25F, false, false, 0);
        return 0;
    }
}
