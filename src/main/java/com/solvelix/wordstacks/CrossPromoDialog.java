/*
 * Builds and runs a cross-promotion dialog that lists other games. open() asks
 * GameMain.pickHintLetters for three game ids, builds the panel tree and attaches it. It then
 * animates the content panel in and registers the dialog with ScreenManager. Node events send a
 * close tap to dismiss() and a row tap to selectGame(), which logs and tracks the choice before
 * dismissing. The dismissed flag lets dismiss() fade out only once and turns later events into
 * no-ops. After dismissal, onScaleChanged moves the dialog to the front once the panel has no
 * running action.
 */
package com.solvelix.wordstacks;

class CrossPromoDialog extends Dialog {
    IntSet games = null;
    /**
     * Null until open() sets it, and dismiss() and onScaleChanged() dereference it, so open() must
     * run before either.
     */
    PooledTextLabel listPanel = null;
    boolean dismissed = false;

    public final int buildLayout() {
        int i;
        SceneNode2 contentNode = SceneNode2.createButton(getBackChild(), 0.0f, 0.0f, 460.0f, 0.0f, 126, 2, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        contentNode.setDisabled(false);
        contentNode.setPivot(0.5f, 0.5f);
        // The close box is created with 4 and each row with i + 5 (5, 6, 7), the values
        // onNodeEventWithData checks for dismissal and selection.
        SceneNode2.createBox(contentNode, 5.0f, 0.0f, 60.0f, 60.0f, 1170, 4, "redx", "click", false, 0.5f, false);
        SceneNode2 titleSprite = SceneNode2.createButton(contentNode, 0.0f, 55.0f, 520.0f, 91.0f, 26, 3, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        titleSprite.setColor(15474619);
        titleSprite.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(titleSprite, 0.0f, 0.0f, 520.0f, 35.0f, 30, 3, "TRY OUR OTHER GAMES!", "hdr", 40.0f, 16777215, 0, 0, true, false);
        // Rows start at 155 and step by 180. With three games they sit at 155, 335 and 515, y ends
        // at 695, and the panel base height becomes 725.
        float y = 155.0f;
        for (i = 0; i < games.count(); i++) {
            int gameId = this.games.get(i);
            int wScore = GameMain.getWordScore(gameId);
            String wordText = GameMain.getWordText(gameId);
            SceneNode2 rowBg = SceneNode2.createBox(contentNode, 0.0f, y, 436.0f, 170.0f, 26, i + 5, wordText, "", false, 0.0f, false);
            rowBg.setLayerId(wScore);
            if (TrackingLinks.isTracked(wScore)) {
                SceneNode2.createButton(rowBg, 5.0f, 10.0f, 132.0f, 48.0f, 12, 5, "button_blue", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
                SceneNode2.createLayerNode(rowBg, 5.0f, 10.0f, 132.0f, 48.0f, 12, 5, "OPEN", "hdr", 28.0f, 16777215, 0, 0, false, false);
            } else {
                SceneNode2.createButton(rowBg, 5.0f, 10.0f, 201.5f, 60.0f, 12, 5, "googleplay_badge", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
            }
            y += 180.0f;
        }
        contentNode.setBaseHeight(y + 30.0f);
        renderTree(0.0f);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        dismiss();
        return true;
    }

    @Override
    public final boolean matchesName(String name) {
        return false;
    }

    @Override
    public final int onNodeEventWithData(int type, Event dataEvent, Event listener) {
        if (this.dismissed) {
            return 0;
        }
        if (type == 4) {
            dismiss();
        } else if (type >= 5) {
            // Any type of 5 or more counts as a row, and listener.getInt() supplies the value
            // passed to selectGame.
            selectGame(listener.getInt());
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float newScale) {
        if (this.dismissed && !this.listPanel.hasAction(0, true)) {
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    public final CrossPromoDialog open(int srcId) {
        super.initialize("crossPromo");
        this.games = GameMain.pickHintLetters(3, true, srcId);
        buildLayout();
        attach();
        this.listPanel = findPanel(2, true);
        ScaleActor.create(this.listPanel, 0.4f, 512);
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        ScreenManager.addToTop(this);
        EntityCommands.sendString(10046, getName());
        GameController.startLevel(0, true);
        return this;
    }

    public final int dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            this.listPanel.fadeOut(0.25f, false, false, 0);
            this.listPanel.shrink(0.25f, 0);
            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
            GameController.setHudEnabled(0, true);
            EntityCommands.sendString(10047, getName());
        }
        return 0;
    }

    public final int selectGame(int gameIndex) {
        StringBuilder sb = new StringBuilder();
        // The logged label is the campaign name for gameIndex with "_banner" appended.
        sb.append(TrackingLinks.getCampaign(gameIndex));
        sb.append("_banner");
        Analytics.logCrossPromo("itemSelected", -1, sb.toString(), "main_scene");
        TrackingLinks.track(gameIndex, 5, "list_banner");
        dismiss();
        return 0;
    }
}
