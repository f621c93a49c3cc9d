/*
 * Shows a 64 by 64 spinner on top of the screen that never accepts interaction. openSpinner builds
 * and attaches the sprite with id 1, fades it in and pushes the panel on top. closeSpinner starts
 * one fade-out, and the started flag makes repeated calls do nothing. closeSpinner must come after
 * openSpinner, because spinnerSprite is only assigned there.
 */
package com.solvelix.wordstacks;

class SpinnerPanel extends SceneNode3
{
    boolean         started = false;
    TextFitSprite spinnerSprite   = null;

    public final SpinnerPanel openSpinner()
    {
        super.initWithName("spinner");
        createSpinnerSprite();
        attach();
        spinnerSprite = findImage(1, true);
        spinnerSprite.setAlpha(1.0f);
        spinnerSprite.fadeIn(0.15f, false);
        ScreenManager.addToTop(this);
        return this;
    }

    @Override
    public final boolean canInteract()
    {
        return false;
    }

    public final int closeSpinner()
    {
        if (!started)
        {
            spinnerSprite.fadeOut(0.15f, false, false, 0);
            started = true;
        }

        return 0;
    }

    @Override
    public final int onScaleChanged(float scale)
    {
        // After close, the panel is removed once its fade-out has finished.
        if (started && !spinnerSprite.hasAction(0, true))
            ScreenManager.moveToFront(this, true);
        return 0;
    }

    public final int createSpinnerSprite()
    {
        SceneNode2 sprite = SceneNode2.createTextureNode(getBackChild(), 0.0f, 0.0f, 64.0f, 64.0f, 126, 1, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        sprite.setDisabled(false);
        sprite.setPivot(0.5f, 0.5f);
        renderTree(0.0f);
        return 0;
    }
}
