/*
 * Builds an info button tile: configure attaches it to a scene under id 130, applyTransform
 * creates a 72 by 72 centred box with a help texture, and onSpriteAttached insets and tints the
 * sprite. When the 130 event arrives, onDraw pulses the sprite and opens an info dialog.
 */
package com.solvelix.wordstacks;

class InfoTile extends Widget3 {

    @Override
    public final SceneNode2 applyTransform(SceneNode2 targetNode, boolean z) {
        SceneNode2 displayNode = SceneNode2.createBox(targetNode, 92.0f, 5.0f, 72.0f, 72.0f, 746, 130, "button", "click", false, 0.0f, false);
        displayNode.setPivot(0.5f, 0.5f);
        displayNode.setDisabled(false);
        SceneNode2.createTextureNode(displayNode, 0.0f, 0.0f, 72.0f, 72.0f, 0, 130, "button_help", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        return displayNode;
    }

    @Override
    public final int onSpriteAttached(Widget sprite) {
        ToggleButton toggleButton = Utils.castOrNull(ToggleButton.class, sprite);
        toggleButton.setInsetRight(0.2f);
        toggleButton.setInsetBottom(0.2f);
        ColorTintNode.createTinted(sprite, true);
        return 0;
    }

    @Override
    public final int onDraw(int i, Event event, Event event2) {
        // 130 is the same id passed to createBox and setIndex, so only this tile's own click
        // pulses it and builds the dialog.
        if (i == 130) {
            getSprite().pulse(0.25f, 1.25f, 0);
            new InfoDialog().build();
        }
        return 0;
    }

    public final InfoTile configure(Scene scene) {
        super.attachTo(scene, 32768, "info");
        setAnimType(1);
        setIndex(130);
        playEffect(10005);
        return this;
    }
}
