/*
 * Drives a dictionary button that holds an inherited dictionary list and the current level. A tap
 * (event type 16, the index set in initDictionary) pulses the sprite and passes the list to
 * SavedListSync.syncList. Each onScale tick checks the controller's letter tray and the level's
 * word bank. It then enables the button either at once or after the autoCloseTimer countdown runs
 * out. onActivate and onDeactivate grow the sprite in and shrink it out over 0.3.
 */
package com.solvelix.wordstacks;

class DictionaryButton extends DictionaryButton2 {
    
    boolean wasOpened = false;
    float autoCloseTimer = -1.0f;
    
    @Override
    public final SceneNode2 applyTransform(final SceneNode2 pParent, final boolean bAddToSubtree) {
        final SceneNode2 button = SceneNode2.createBox(pParent, 10.0f, 5.0f, 72.0f, 72.0f, 1266, 16, "button", "click", false, 0.0f, false);
        button.setPivot(0.5f, 0.5f);
        button.setDisabled(false);
        SceneNode2.createTextureNode(button, 0.0f, 0.0f, 72.0f, 72.0f, 0, 16, "button_dictionary", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        return button;
    }
    
    @Override
    public final int onDraw(final int eventType, final Event event1, final Event event2) {
        if (eventType == 16) {
            this.getSprite().pulse(0.25f, 1.25f, 0);
            SavedListSync.syncList(this.dictionary, false);
        }
        return 0;
    }
    
    @Override
    public final int onScale(final float fScale) {
        final GameController controller = GameController.instance;
        // Without a controller or a loaded level there is nothing to check, so the enabled state
        // is left as it is.
        if (controller == null || this.currentLevel == null) {
            return 0;
        }
        final ExtraWordsBonus tray = controller.letterTray;
        // When the tray is unlocked and the word bank has words, this block is skipped and the
        // button is enabled on every tick.
        if (tray.isLocked() || this.currentLevel.getWordBank().size() == 0) {
            // In the locked case with words still in the bank, the countdown runs only once
            // wasOpened is set. An empty bank goes straight to the countdown.
            if (this.currentLevel.getWordBank().size() != 0 && !this.wasOpened) {
                return 0;
            }
            // Waits for the countdown to run out before enabling the button.
            if (!(this.autoCloseTimer > 0.0f)) {
                return 0;
            }
            this.autoCloseTimer -= fScale;
            // Example: autoCloseTimer 0.5 with ticks of 0.3 gives 0.2, then -0.1, which is clamped
            // to 0 and enables the button. The initial -1 stops at the check above.
            if (!(this.autoCloseTimer <= 0.0f)) {
                return 0;
            }
            this.autoCloseTimer = 0.0f;
        }
        this.setEnabled(true);
        return 0;
    }
    
    public final DictionaryButton initDictionary(final Scene pParent) {
        super.init(pParent, 4096, "dictionary2");
        this.setAnimType(3);
        this.setIndex(16);
        return this;
    }
    
    @Override
    public final int onActivate() {
        if (this.sprite != null) {
            this.sprite.animateIn(0.3f, 1048576);
        }
        return 0;
    }
    
    @Override
    public final int onDeactivate() {
        if (this.sprite != null) {
            this.sprite.shrink(0.3f, 1048576);
        }
        return 0;
    }
}
