/*
 * Back button widget. init attaches it to a parent scene with index 20, and applyTransform builds
 * a 72x72 button node with a back texture under it. onDraw reacts to id 20 by pulsing the sprite
 * and calling the screen's back handler. onActiveChanged keeps the button locked whenever it is
 * not active.
 */
package com.solvelix.wordstacks;

class BackMenu
    extends Widget3 {

    public final BackMenu init(Scene parent) {

        super.attachTo(parent, 4, "back");
        setAnimType(1);
        // 20 matches the id given to the button box in applyTransform and the id checked in
        // onDraw, so clicks on that box reach the back handler.
        setIndex(20);
        playEffect(10005);
        return this;
    }

    @Override
    public final int onDraw(int id, Event x, Event y) {

        if (id == 20) {
            getSprite().pulse(0.25f, 1.25f, 0);
            GameScreen.onBackPressed2();
        }
        return 0;
    }

    @Override
    public final int handle(int id, Event x, Event y, Event pointer) {

        return 0;
    }

    @Override
    public final int onSpriteAttached(Widget target) {

            Utils.castOrNull(ToggleButton.class, target).setScaleX(0.2f);
            Utils.castOrNull(ToggleButton.class, target).setScaleY(0.2f);
            ColorTintNode.createTinted(target, true);
        return 0;
    }

    @Override
    public final int onActiveChanged(boolean state) { // override

        Utils.castOrNull(ToggleButton.class, getSprite()).setLocked(!state);
        return 0;
    }

    @Override
    public final SceneNode2 applyTransform(SceneNode2 scene, boolean inner) { // override

        SceneNode2 button = SceneNode2.createBox(
            scene,
            10.0f, 5.0f, 72.0f, 72.0f,
            746, 20, "button", "click", false, 0.0f, false)
                .setPivot(0.5f, 0.5f).setDisabled(false);
        SceneNode2.createTextureNode(
            button, 0.0f, 0.0f, 72.0f, 72.0f,
            0, 20, "button_back", -1,
            0.0f, 0.0f, 1.0f, 1.0f);
        return button;
    }
}
