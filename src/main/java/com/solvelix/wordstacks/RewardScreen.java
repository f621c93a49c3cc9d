package com.solvelix.wordstacks;

/**
 * Star button that shows a rank, a countdown or a status label depending on the platform state,
 * and animates pending stars into itself.
 */
class RewardScreen extends TimedGoalWidget
{
    int pendingCount = 0;
    int starLevel = 0;
    int bestScore = 0;
    boolean newBest = false;
    boolean showHint = true;

    /**
     * Builds the node tree. The other methods look nodes up by the ids set here: 3000 rays, 3010
     * timer, 3020 status, 3030/3031 rank labels.
     */
    public final RewardScreen build(final MainMenuScreen2 owner, final SceneNode2 parent, final float x, final float y, final float width, final float height, final int n, final int n2) {
        super.init(owner, parent, x, y, width, height, n, n2);
        final SceneNode2 rootNode = SceneNode2.createRootNode(this, 0.0f, 0.0f, 143.0f, 181.0f, 0, n2);
        final SceneNode2 box = SceneNode2.createBox(rootNode, 0.0f, 0.0f, 143.0f, 181.0f, 6174, n2, "button_star", "click", false, 0.0f, false);
        box.setPivot(0.5f, 0.5f);
        final SceneNode2 textureNode = SceneNode2.createTextureNode(box, 0.0f, -10.0f, 130.0f, 130.0f, 26, 3000, "rays", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        textureNode.setPivot(0.5f, 0.5f);
        textureNode.setTagId(-1);
        SceneNode2.createLayerNode(box, -2.0f, -20.0f, 40.0f, 40.0f, 30, 3031, "", "num", 28.0f, 11893250, 0, 0, false, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(box, -2.0f, -18.0f, 40.0f, 40.0f, 30, 3030, "", "num", 28.0f, 16777215, 0, 0, false, false).setPivot(0.5f, 0.5f);
        final SceneNode2 button = SceneNode2.createButton(box, 0.0f, 0.0f, 143.0f, 181.0f, 24, 3032, "button_star_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        button.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(button, -2.0f, 38.0f, 40.0f, 40.0f, 30, 3033, "TOURNEY", "hdr", 22.0f, 16777215, 0, 0, false, false);
        SceneNode2.createLayerNode(box, 0.0f, 6.0f, 82.0f, 22.0f, 28, 3010, "00:00:00", "num", 22.0f, 16777215, 0, 0, false, false).setDisabled(false);
        SceneNode2.createLayerNode(box, 0.0f, 6.0f, 82.0f, 22.0f, 28, 3020, "NEW", "num", 22.0f, 16777215, 0, 0, false, false);
        final SceneNode2 child = box.createChild(0.0f, 0.0f, 80.0f, 80.0f, 96, 3050, null);
        child.setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(child, 0.0f, 0.0f, 80.0f, 80.0f, 0, 3050, "star", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createRootNode(box, 0.0f, 20.0f, 80.0f, 80.0f, 26, 3040);
        rootNode.resize(width, height, true);
        rootNode.markDirty();
        // Both events are handled in handle2, which passes them on to setState2.
        this.notifyHelper(10063);
        this.notifyHelper(10055);
        if (this.owner.isPopupOpen()) {
            GameController.getSfxPlayer().refresh();
            // Pending stars come from setting 58. starLevel is the number of stars moved per step:
            // 1-9 pending gives 1, 10-19 gives 2, 20 or more gives 3.
            this.pendingCount = GameSave.getSetting(58);
            this.addProgress(this.pendingCount);
            final int pendingCount2 = this.pendingCount;
            // the star level is left untouched when nothing is pending
            if (pendingCount2 > 19) {
                this.starLevel = 3;
            }
            else if (pendingCount2 > 9) {
                this.starLevel = 2;
            }
            else if (pendingCount2 > 0) {
                this.starLevel = 1;
            }
        }
        return this;
    }

    /**
     * Shows the current rank and stores it in setting 131. Fireworks and a sound play when the
     * stored value was above the rank or showHint is still set.
     */
    public final int showBest() {
        this.newBest = false;
        final PlayerEntry entry = SharedRefs.first.getCurrent();
        if (entry != null) {
            final int rank = entry.getRank();
            this.bestScore = GameSave.getSetting(131);
            if (this.bestScore > rank || this.showHint) {
                this.currentNode.findTextButton(this.getType(), true).pulse(0.25f, 1.25f, 0);
                final TextFitSprite sprite = this.currentNode.findImage(3000, true);
                final AnimationNode anim = AnimationNode.createAt(sprite, 0, sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f, "wsfx_fireworks", 0.5f, 0.5f);
                anim.setSpeed(2.0f);
                anim.fadeOut(0.25f, false, false, 0).setDelay(3.5f);
                SoundManager.play("hint", 0, 1.0f, 0, false, false);
            }
            // A rank of 0 or below leaves the labels unchanged.
            if (rank > 0) {
                this.currentNode.findTextBox(3031, true).setText(String.valueOf(rank));
                this.currentNode.findTextBox(3030, true).setText(String.valueOf(rank));
            }
            GameSave.setSetting(131, rank);
        }
        return 0;
    }

    /**
     * When setting 131 holds a value above the current rank, shows that value and sets newBest so
     * state 4 keeps it on screen.
     */
    public final int refreshBest() {
        if (GameSave.updateNoAdsFlag() && SharedRefs.first.getCurrent() != null) {
            this.bestScore = GameSave.getSetting(131);
            if (this.bestScore > 0 && this.bestScore > SharedRefs.first.getCurrent().getRank()) {
                this.newBest = true;
                this.currentNode.findTextBox(3031, true).setText(String.valueOf(this.bestScore));
                this.currentNode.findTextBox(3030, true).setText(String.valueOf(this.bestScore));
            }
        }
        return 0;
    }

    /**
     * Maps a platform state to the labels: 1 and 2 show NEW with a blank rank, 3 a timer with a
     * blank rank, 4 a timer and the rank, 5 PENDING, 6 and 7 RESULTS. Any other value hides the
     * widget through state 5 and returns false.
     */
    public final boolean setState2(final int n) {
        if (this.currentNode == null) {
            return false;
        }
        final PlayerEntry entry = SharedRefs.first.getCurrent();
        // Stays 0 when there is no entry or its rank is not positive.
        int rank = 0;
        if (entry != null && entry.getRank() > 0) {
            rank = entry.getRank();
        }
        showNew: {
            if (n == 1) {
                break showNew;
            }
            if (n != 2) {
                if (n == 3) {
                    this.currentNode.findTextBox(3010, true).setVisible(true);
                    this.currentNode.findTextBox(3020, true).setVisible(false);
                    this.currentNode.findTextBox(3010, true).setText(String.valueOf(SharedRefs.first.getRemainingTime()));
                    this.currentNode.findTextBox(3031, true).setText("");
                    this.currentNode.findTextBox(3030, true).setText("");
                }
                else if (n == 4) {
                    this.currentNode.findTextBox(3010, true).setVisible(true);
                    this.currentNode.findTextBox(3020, true).setVisible(false);
                    this.currentNode.findTextBox(3010, true).setText(String.valueOf(SharedRefs.first.getRemainingTime()));
                    // showBest reads showHint to decide on the fireworks.
                    final boolean noRank = rank <= 0;
                    this.showHint = noRank;
                    if (!this.newBest && !noRank) {
                        this.currentNode.findTextBox(3031, true).setText(String.valueOf(rank));
                        this.currentNode.findTextBox(3030, true).setText(String.valueOf(rank));
                    }
                }
                else if (n == 5) {
                    this.currentNode.findTextBox(3010, true).setVisible(false);
                    this.currentNode.findTextBox(3020, true).setVisible(true);
                    this.currentNode.findTextBox(3020, true).setText("PENDING");
                    this.currentNode.findTextBox(3031, true).setText(String.valueOf(rank));
                    this.currentNode.findTextBox(3030, true).setText(String.valueOf(rank));
                }
                else {
                    if (n != 6 && n != 7) {
                        this.setState(5);
                        return false;
                    }
                    this.currentNode.findTextBox(3010, true).setVisible(false);
                    this.currentNode.findTextBox(3020, true).setVisible(true);
                    this.currentNode.findTextBox(3020, true).setText("RESULTS");
                    this.currentNode.findTextBox(3031, true).setText(String.valueOf(rank));
                    this.currentNode.findTextBox(3030, true).setText(String.valueOf(rank));
                }
                this.setState(4);
                return true;
            }
        }
        this.currentNode.findTextBox(3010, true).setVisible(false);
        this.currentNode.findTextBox(3020, true).setVisible(true);
        this.currentNode.findTextBox(3020, true).setText("NEW");
        this.currentNode.findTextBox(3031, true).setText("");
        this.currentNode.findTextBox(3030, true).setText("");
        this.setState(4);
        return true;
    }

    @Override
    public final int addProgress(final int n) {
        super.addProgress(n);
        // Negative progress also plays a click.
        if (n < 0) {
            SoundManager.play("click", 0, 1.0f, 0, false, false);
        }
        return 0;
    }

    @Override
    public final int handle2(final int id, final Event event, final Event event2, final Event event3) {
        switch (id) {
            case 10063: {
                this.setState2(event.getInt());
                break;
            }
            case 10055: {
                this.setState2(SharedRefs.first.getStatus());
                break;
            }
        }
        return 0;
    }

    @Override
    public final int onStateChanged(final int n, final int n2) {
        if (this.currentNode == null) {
            return 0;
        }
        // Moving away from state 5 fades the node back in.
        if (n2 == 5 && n != 5) {
            this.currentNode.fadeIn(0.25f, false);
        }
        if (n == 1) {
            SlideAction.createSlideFromActor(this.currentNode.findSprite(3000, true), -20.0f, 1.0f, 65536);
            if (this.owner.isPopupOpen()) {
                this.refreshBest();
            }
            this.setState2(SharedRefs.first.getStatus());
        }
        else if (n == 2) {
            final Widget sourceNode = GameController.getSfxPlayer().getIconView();
            final Widget targetNode = this.currentNode.findChild(3040, true);
            int starLevel;
            // Moves at most starLevel stars per step and repeats every 0.1 s. With 25 pending at
            // level 3, that is eight steps of 3 and a last step of 1.
            if ((starLevel = this.starLevel) > this.pendingCount) {
                starLevel = this.pendingCount;
            }
            final WordFlyer shakeEffect = new WordFlyer();
            shakeEffect.startBetween(sourceNode, targetNode, 1.0f, 0.2f, starLevel, this.findChild(3050, true), this.owner);
            this.addItem(shakeEffect);
            this.pendingCount -= starLevel;
            if (this.pendingCount > 0) {
                this.setStateAfter(2, 0.1f);
            }
        }
        else if (n == 3) {
            // Reached from onUpdate once all stars have landed. State 4 follows one second later.
            this.showBest();
            EntityCommands.dispatchThree(10058, null, null, null);
            this.setStateAfter(4, 1.0f);
        }
        else if (n == 5) {
            // Coming from state 1 hides the node at once instead of fading it.
            if (n2 == 1) {
                this.currentNode.setVisible(false);
            }
            else {
                this.currentNode.fadeOut(0.25f, false, false, 0);
            }
        }
        return 0;
    }

    /**
     * Opens the screen for the current platform state. State 8 does nothing.
     */
    @Override
    public final int getScore()
    {
        this.currentNode.findTextButton(this.type, true).pulse(0.25f, 1.25f, 0);
        final int t = SharedRefs.first.getStatus();
        if (t != 1) {
            if (t == 2) {
                new TournamentDialog().startTournament(true);
            }
            else if (t == 5 && !NetworkUtil2.isOnline()) {
                new YesNoDialog().setup("Please connect to the internet and try again", "OK", -1, "", -1);
            }
            else if (t == 6) {
                new TournamentResultScreen().openTournament();
            }
            else if (t == 7) {
                new ResultsScreen().open(true, false);
            }
            else if (t != 8) {
                Analytics.logTournamentLeaderboard(false);
                new ResultsScreen().open(false, false);
            }
        }
        else {
            new EditProfileDialog().open(10033);
        }
        return 0;
    }

    @Override
    public final int onUpdate(final float n) {
        if (this.currentNode != null) {
            final Label timerLabel = this.currentNode.findTextBox(3010, true);
            // The countdown text is refreshed every frame, but only while the timer label is
            // shown.
            if (timerLabel.isVisible()) {
                timerLabel.setText(Browser.formatClock(SharedRefs.first.getRemainingTime(), true, true, false));
            }
        }
        // State 3 starts only after every pending star is sent and every running effect has
        // finished.
        if (this.state == 2 && this.activeItems.isEmpty() && this.pendingCount == 0) {
            this.setState(3);
        }
        return 0;
    }
}
