/*
 * Wires up a 72 by 72 back button. buildBackButton attaches the widget to a scene as "back" with
 * index 20, applyTransform creates the clickable box with id 20 and its "button_back" texture, and
 * onSpriteAttached trims the toggle button's right and bottom insets and tints it. After that,
 * onActiveChanged grays the button whenever it goes inactive, and onDraw pulses it when state 20
 * arrives.
 */
package com.solvelix.wordstacks;

class BackButtonLayer extends Widget3
{
    @Override
    public final int onActiveChanged(boolean v)
    {
        Utils.castOrNull(ToggleButton.class, sprite).setGrayed(!v);
        return 0;
    }

    @Override
    public final SceneNode2 applyTransform(SceneNode2 parent, boolean cloned)
    {
        // The box id 20 is the value onDraw checks and the index buildBackButton sets.
        SceneNode2 button = SceneNode2.createBox(parent, 10.0f, 5.0f, 72.0f, 72.0f, 746, 20, "button", "click", false, 0.0f, false);
        button.setPivot(0.5f, 0.5f);
        button.setDisabled(false);
        SceneNode2.createTextureNode(button, 0.0f, 0.0f, 72.0f, 72.0f, 0, 20, "button_back", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        return button;
    }

    @Override
    public final int onSpriteAttached(Widget entry)
    {
        Utils.castOrNull(ToggleButton.class, entry).setInsetRight(0.2f);
        Utils.castOrNull(ToggleButton.class, entry).setInsetBottom(0.2f);
        ColorTintNode.createTinted(entry, true);
        return 0;
    }

    @Override
    public final int handle(int what, Event value, Event value1, Event value2)
    {
        return 0;
    }

    @Override
    public final int onDraw(int state, Event data1, Event data2)
    {
        // 20 is the back button's id, so only that button scales and hands the press to the back handler (as the back key).
        if (state == 20)
        {
            ToggleButton btn = Utils.castOrNull(ToggleButton.class, getSprite());
            btn.pulse(0.25f, 1.25f, 0);
            SessionState.screenManager.getWidth();
        }
        return 0;
    }

    public final BackButtonLayer buildBackButton(Scene scene)
    {
        super.attachTo(scene, 4, "back");
        setAnimType(1);
        setIndex(20);
        return this;
    }
}
