/*
 * Shows a gift on the main menu that can be collected once the player's saved stage reaches a
 * target level kept in setting 135. loadLevel reads the stage and fills in the target when it is
 * unset. On state 1, onStateChanged compares the two and either counts one unit of progress or
 * sets the locked flag. onActiveChanged switches between the pulsing "Tap to collect!" look and
 * the "Reach Level N" caption. When the widget is locked, getScore opens the gift message, raises
 * the target by 10 and clears the flag.
 */
package com.solvelix.wordstacks;

class LevelGiftWidget extends TimedGoalWidget {
    int bestLevel;

    LevelGiftWidget() {
        this.bestLevel = 0;
    }

    @Override
    public final int onActiveChanged(boolean active) {
        if (this.locked) {
            this.currentNode.findTextButton(this.type, true).pulse(3.0f, 1.05f, 65536);
            this.currentNode.findTextBox(3040, true).pulse(0.5f, 1.06f, 393216);
            this.currentNode.findImage(3010, true).wobble(3.0f, 4.0f, 65536);
            this.currentNode.findChild(3040, true).fadeIn(0.0f, false);
            this.currentNode.findChild(3030, true).fadeOut(0.0f, false, false, 0);
            if (!active) {
                TextFitSprite giftSprite = this.currentNode.findImage(3000, true);
                // The fireworks node is centred on gift image 3000, plays at double speed and
                // starts fading after a 3.5 delay.
                AnimationNode fireworks = AnimationNode.createAt(giftSprite, 0, giftSprite.getWidth() / 2.0f, giftSprite.getHeight() / 2.0f, "wsfx_fireworks", 0.5f, 0.5f);
                fireworks.setSpeed(2.0f);
                fireworks.fadeOut(0.25f, false, false, 0).setDelay(3.5f);
                SoundManager.play("bonus_full", 0, 1.0f, 0, false, false);
            }
        } else {
            this.currentNode.findTextButton(this.type, true).clearActions();
            this.currentNode.findImage(3010, true).clearActions();
            // The same delay is applied to both fades, so the two captions swap together.
            float chosen = Utils.pick(active, 0.0f, 0.3f);
            this.currentNode.findChild(3040, true).fadeOut(0.0f, false, false, 0).setDelay(chosen);
            this.currentNode.findChild(3030, true).fadeIn(0.0f, false).setDelay(chosen);
            this.currentNode.findTextBox(3030, true).setText("Reach\nLevel " + String.valueOf(GameSave.getSetting(135)));
        }
        return 0;
    }

    public final LevelGiftWidget build(MainMenuScreen2 host, SceneNode2 parent, float x, float y, float width, float height, int layer, int id) {
        super.init(host, parent, x, y, width, height, layer, id);
        SceneNode2 panel = SceneNode2.createBox(this, 0.0f, 0.0f, 300.0f, 120.0f, 0, id, "dialog_panel_black", "click", false, 0.0f, true);
        panel.setSpacing(0.5f);
        panel.setPivot(0.5f, 0.5f);
        SceneNode2 giftBottom = SceneNode2.createTextureNode(panel, 10.0f, 0.0f, 100.0f, 100.0f, 1142, 3000, "gift_green_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        giftBottom.setPivot(0.5f, 0.9f);
        SceneNode2.createTextureNode(giftBottom, 0.0f, 0.0f, 100.0f, 100.0f, 30, 3010, "gift_green_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.43f);
        // Node 3030 starts with empty text; onActiveChanged fills it with the target level.
        SceneNode2.createLayerNode(SceneNode2.createRootNode(panel, 0.0f, 0.0f, 190.0f, 120.0f, 1550, 3030), 0.0f, 0.0f, 190.0f, 30.0f, 30, 3030, "", "hdr", 28.0f, 16777215, 0, 0, true, false);
        SceneNode2.createLayerNode(SceneNode2.createRootNode(panel, 0.0f, 0.0f, 190.0f, 120.0f, 1550, 3040), 0.0f, 0.0f, 190.0f, 30.0f, 30, 3040, "Tap to\ncollect!", "hdr", 28.0f, 16777215, 0, 0, true, false).setPivot(0.5f, 0.5f);
        panel.resize(width, height, true);
        panel.markDirty();
        // Runs last, so bestLevel and setting 135 are set before onStateChanged first compares
        // them.
        loadLevel();
        return this;
    }

    public final int loadLevel() {
        PuzzleLevel level = GameSave.getPlayerData().getCurrentPosition();
        // With no current position, the stage comes from LevelManager.getWordFromEnd(1) instead.
        this.bestLevel = (level == null ? LevelManager.getWordFromEnd(1) : level).savedStage;
        if (GameSave.getSetting(135) == 0) {
            // Fills in the next multiple of ten strictly above the stage: stage 23 gives (23 + 10)
            // / 10 * 10 = 30, and stage 30 gives 40.
            GameSave.setSetting(135, (this.bestLevel + 10) / 10 * 10);
        }
        return 0;
    }

    @Override
    public final int onLockChanged(boolean locked) {
        return 0;
    }

    @Override
    public final int onStateChanged(int state, int extra) {
        // Returns early when build has not yet created the nodes.
        if (this.currentNode == null) {
            return 0;
        }
        if (state == 1) {
            if (this.bestLevel >= GameSave.getSetting(135)) {
                // Reaching the target exactly while a popup is open records one unit of progress
                // instead of locking; in the other branch the argument is always true, because the
                // outer check already holds.
                if (this.owner.isPopupOpen() && this.bestLevel == GameSave.getSetting(135)) {
                    this.total = 1;
                    this.capacity = 1;
                    addProgress(1);
                } else {
                    setLocked(this.bestLevel >= GameSave.getSetting(135));
                }
            }
            onActiveChanged(true);
            setState(4);
        } else if (state == 2) {
            // State 2 takes back that unit and schedules state 4 after 1.5.
            addProgress(-1);
            setStateAfter(4, 1.5f);
        }
        return 0;
    }

    @Override
    public final int getScore() {
        if (this.locked) {
            // The title uses the target before it is raised, so collecting the level 30 gift shows
            // "LEVEL 30 GIFT" and then moves the target to 40.
            new GiftMessageDialog().open("gift_green", "LEVEL " + String.valueOf(GameSave.getSetting(135)) + " GIFT");
            GameSave.addToSetting(135, 10);
            setLocked(false);
        } else {
            new QuestInfoDialog2().buildDialog("gift_green", "LEVEL GIFT", "Reach level " + String.valueOf(GameSave.getSetting(135)) + " to open the gift.");
        }
        return 0;
    }
}
