package com.solvelix.wordstacks;

/**
 * Screen layer holding a 72x72 help button; tapping it opens the tournament info dialog.
 */
class HelpButtonControl extends Widget3 {
    public final HelpButtonControl withInfoLayer(Scene screenHost) {
        super.attachTo(screenHost, 32768, "info");
        setAnimType(1);
        setIndex(130);
        playEffect(10005);
        return this;
    }

    @Override
    public final SceneNode2 applyTransform(SceneNode2 element, boolean z) {
        SceneNode2 button = SceneNode2.createBox(element, 92.0f, 5.0f, 72.0f, 72.0f, 746, 130, "button", "click", false, 0.0f, false)
                .setPivot(0.5f, 0.5f).setClipping(false);
        SceneNode2.createTextureNode(button, 0.0f, 0.0f, 72.0f, 72.0f, 0, 130, "button_help", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        return button;
    }

    @Override
    public final int onDraw(int i, Event event2, Event event22) {
        // Only 130, the id given to the button in filter, shows the ring and opens the dialog.
        if (i == 130) {
            getSprite().pulse(0.25f, 1.25f, 0);
            new TournamentInfoDialog().show();
        }
        return 0;
    }

    @Override
    public final int onSpriteAttached(Widget node) {
        Utils.castOrNull(ToggleButton.class, node).setScaleX(0.2f);
        Utils.castOrNull(ToggleButton.class, node).setScaleY(0.2f);
        ColorTintNode.createTinted(node, true);
        return 0;
    }
}
