/*
 * The Levels button on the icons scene: attachLevels registers it with index 25, applyTransform
 * builds a 72 by 72 panel with the button_levels texture, and a draw callback with argument 25
 * pulses the sprite and opens a LevelSelectScreen.
 */
package com.solvelix.wordstacks;

class LevelSelectTile extends Widget3 {
    @Override
    public final int onActiveChanged(boolean active) {
        ToggleButton button = Utils.castOrNull(ToggleButton.class, this.sprite);
        // Grays the button when it is inactive and removes the graying when it is active.
        button.setGrayed(active ^ true);
        return 0;
    }

    @Override
    public final SceneNode2 applyTransform(SceneNode2 parent, boolean invert) {
        SceneNode2 panel = SceneNode2.createBox(parent, 92.0f, 5.0f, 72.0f, 72.0f, 746, 25,
                "button", "click", false, 0.0f, false);
        panel.setPivot(0.5f, 0.5f);
        panel.setDisabled(false);
        SceneNode2.createTextureNode(panel, 0.0f, 0.0f, 72.0f, 72.0f, 0, 25,
                "button_levels", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        return panel;
    }

    @Override
    public final int onSpriteAttached(Widget sprite) {
        ToggleButton button = Utils.castOrNull(ToggleButton.class, sprite);
        button.setInsetRight(0.2f);
        button.setInsetBottom(0.2f);
        ColorTintNode.createTinted(sprite, true);
        return 0;
    }

    @Override
    public final int onDraw(int uiArgs, Event event, Event other) {
        // The levelSelectActive check keeps a second screen from opening while one is already
        // showing.
        if (uiArgs == 25 && !LevelSelectScreen.levelSelectActive) {
            this.getSprite().pulse(0.25f, 1.25f, 0);
            new LevelSelectScreen().show();
        }
        return 0;
    }

    public final LevelSelectTile attachLevels(Scene icons) {
        super.attachTo(icons, 1024, "levels");
        this.setAnimType(1);
        this.setIndex(25);
        return this;
    }
}
