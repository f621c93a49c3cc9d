package com.solvelix.wordstacks;

/**
 * The themes button of the game HUD (GameController.wordFinder, in the bottom zone). A press, or
 * the enter key while ThemesTutorialScreen points at it, opens the theme select screen.
 */
class WordFinderButton extends Widget3 {

    @Override
    public final SceneNode2 applyTransform(final SceneNode2 pParent, final boolean bAddToSubtree) {
        // The box takes the widget's index as its id, so its press comes to onDraw with that id.
        final SceneNode2 button = SceneNode2.createBox(pParent, 10.0f, 5.0f, 72.0f, 72.0f, 116, index, "button_themes", "click", false, 0.0f, false);
        button.setPivot(0.5f, 0.5f);
        button.setDisabled(false);
        return button;
    }

    @Override
    public final int onDraw(final int eventType, final Event event1, final Event event2) {
        if (eventType == index) {
            this.getSprite().pulse(0.25f, 1.25f, 0);
            this.confirm();
        }
        return 0;
    }

    public final WordFinderButton init(final Scene pParent) {
        // 131072 is the HUD bit ThemesTutorialScreen shows and restores around this button.
        super.attachTo(pParent, 131072, "themes");
        // Fades in and out in place, so a press that dismissed the themes tutorial still ends on it.
        this.setAnimType(1);
        this.setIndex(260);
        return this;
    }

    /**
     * Opens the theme select screen, as the menu's themes button does.
     */
    public final int confirm() {
        final ThemeSelectScreen screen = new ThemeSelectScreen();
        screen.show();
        return 0;
    }

    /**
     * True once the button has its sprite and is active, so a tutorial can point at it.
     */
    public final boolean isReady() {
        return this.sprite != null && this.isActive();
    }
}
