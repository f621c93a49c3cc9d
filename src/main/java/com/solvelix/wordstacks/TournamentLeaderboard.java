/*
 * Builds the button's node tree and keeps it in step with the session in SharedRefs.first. On
 * activation and on events passed to handle, setState chooses between the timer node (tag 0xA) and
 * the status node (0x14) and sets the two rank labels (0x1F, 0x1E). onScale refreshes the clock
 * and the timers each frame. Online status comes from GameSave.canGetDailyReward. If it changes
 * while the button is active, the button deactivates and reactivates 0.3 s later, so updateButtons
 * redraws the online or offline parts.
 */
package com.solvelix.wordstacks;

/**
 * The star-shaped tournament button. It shows the rank and a timer or status text, and sends taps
 * to a dialog chosen by the tournament session's state.
 */
class TournamentLeaderboard extends Widget3
{

    @Override
    public final int onActiveChanged(boolean active)
    {
        if (active)
        {
            // When the button becomes active it slides child 0 in and redraws from the current
            // session state.
            SlideAction.createSlideFromActor(this.getSprite().findWidget(0, true), -20.0f, 1.0f, 65536);
            this.setState(SharedRefs.first.getStatus());
        }

        return 0;
    }

    /**
     * Builds the node tree under parentNode and returns parentNode itself. The tags set here are
     * what the class looks up later: 0x23 content, 0x24 and 0x25 online and offline star images,
     * 0x26 the container hidden while offline, 0x1F and 0x1E the two rank labels stacked 1.8 units
     * apart, 0x21 and 0x22 the online and offline titles, 0xA the timer and 0x14 the status.
     */
    @Override
    public final SceneNode2 applyTransform(SceneNode2 parentNode, boolean useNativeLayout)
    {
        GameSave.canGetDailyReward();
        SceneNode2 baseLayout_root = SceneNode2.createRootNode(parentNode, 0.0f, 0.0f, 114.4f, 144.8f, 126, 170);
        baseLayout_root.setPivot(0.5f, 0.5f);
        baseLayout_root.setDisabled(false);
        this.panel = baseLayout_root;
        SceneNode2 baseLayout_content = SceneNode2.createRootNode(baseLayout_root, 0.0f, 0.0f, 102.96f, 130.31999f, 0x60, 0x23);
        baseLayout_content.setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(baseLayout_content, 0.0f, -9.0f, 117.0f, 117.0f, 30, 0, "rays", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2 starButton = SceneNode2.createBox(baseLayout_content, 0.0f, 0.0f, 102.96f, 130.31999f, 126, 170, "", "click", false, 0.0f, false);
        starButton.setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(starButton, 0.0f, 0.0f, 102.96f, 130.31999f, 0, 0x24, "button_star", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(starButton, -3.0f, 7.0f, 102.96f, 102.96f, 0, 0x25, "button_star_offline", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2 baseLayout_content2 = SceneNode2.createRootNode(starButton, 0.0f, 0.0f, 102.96f, 130.31999f, 0, 0x26);
        SceneNode2.createLayerNode(baseLayout_content2, -1.8f, -18.0f, 36.0f, 36.0f, 30, 0x1f, "", "num", 25.199999f, 0xB57A02, 0x00000000, 0x00000000, false, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(baseLayout_content2, -1.8f, -16.199999f, 36.0f, 36.0f, 30, 0x1e, "", "num", 25.199999f, 0xFFFFFF, 0x00000000, 0x00000000, false, false).setPivot(0.5f, 0.5f);
        SceneNode2.createButton(baseLayout_content2, 0.0f, 0.0f, 102.96f, 130.31999f, 0x18, 0x20, "button_star_banner", 0x00000000, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(starButton, -1.8f, 27.0f, 36.0f, 36.0f, 30, 0x21, "TOURNEY", "hdr", 16.199999f, 0xFFFFFF, 0x00000000, 0x00000000, false, false).setTagId(0x1);
        SceneNode2.createLayerNode(starButton, -8.099999f, 27.9f, 36.0f, 36.0f, 30, 0x22, "OFFLINE", "hdr", 16.199999f, 0xFFFFFF, 0x00000000, 0x00000000, false, false).setTagId(0x1);
        SceneNode2 timerNode = SceneNode2.createRootNode(baseLayout_content2, 0.0f, 6.2999997f, 73.799995f, 13.5f, 0x1C, 0xA);
        timerNode.setDisabled(false);
        SceneNode2.createLayerNode(timerNode, 0.0f, 0.0f, 73.799995f, 13.5f, 30, 0xA, "00:00:00", "num", 16.199999f, 0xFFFFFF, 0x00000000, 0x00000000, false, false);
        SceneNode2 statusNode = SceneNode2.createRootNode(baseLayout_content2, 0.0f, 6.2999997f, 73.799995f, 13.5f, 0x1C, 0x14);
        SceneNode2.createLayerNode(statusNode, 0.0f, 0.0f, 73.799995f, 13.5f, 30, 0x14, "", "num", 16.199999f, 0xFFFFFF, 0x00000000, 0x00000000, false, false);
        SceneNode2 badgeNode = SceneNode2.createRootNode(baseLayout_root, 0.0f, 12.599999f, 72.0f, 72.0f, 0x1A, 0xAB);
        badgeNode.setPivot(1.0f, 0.5f);
        // Creating node: playButton
        this.playButton = parentNode.createChild(-20.0f, 7.0f, 85.8f, 108.600006f, 126, 170, null);
        // Setting anchor
        this.playButton.setPivot(0.5f, 0.5f);
        // playButton is a second layout target at 0.75 of the panel's size (114.4 × 0.75 = 85.8,
        // 144.8 × 0.75 = 108.6), placed 20 units left; switchPanel animates between the two.
        this.playButton.rescaleFrom(this.panel, true);
        return parentNode;
    }

    /**
     * Only event id 170 counts, which is the 0xAA passed to setIndex in init, and only while
     * active2 is set. After the pulse it routes by session status. 1 opens profile editing and 2
     * starts a tournament. 5 needs a connection first. 6 tries a reward ad and stops if one shows.
     * 7 opens results, and 8 does nothing. Any other value, such as 3 or 4, behaves like 5 but
     * skips the connection check.
     */
    @Override
    public final int onDraw(int eventId, Event first, Event second)
    {
        if (eventId != 170)
        {
            return 0;
        }

        if (this.active2 == false)
            return 0;

        this.getSprite().pulse(0.25f, 1.25f, 0);

        if (GameSave.canGetDailyReward() == false)
        {
            new YesNoDialog().setup("You need to be online to take part in the tournament!", "OK", -1, "", -1);
            return 0;
        }

        int state = SharedRefs.first.getStatus();
        if (state == 1)
        {
            new EditProfileDialog().open(10033);
        }
        else if (state == 2)
        {
            new TournamentDialog().startTournament(true);
        }
        else if (state == 5)
        {
            if (!NetworkUtil2.isOnline())
            {
                new YesNoDialog().setup("Please connect to the internet and try again", "OK", -1, "", -1);
            }
            else
            {
                Analytics.logTournamentLeaderboard(false);

                // Without an available service or an active season, ResultsScreen opens instead of
                // StarTournamentScreen. States 6 and 7 pass true where 5 and the default pass
                // false.
                if (ServiceHolder.instance.isAvailable() == false || ServiceHolder.instance.getActiveSeason() == null)
                {
                    new ResultsScreen().open(false, false);
                }
                else
                {
                    new StarTournamentScreen().show(false, false, false);
                }
            }
        }
        else if (state == 6)
        {
            boolean canShow = GameController.tryShowRewardAd();
            if (canShow == true)
            {
                return 0;
            }

            if (ServiceHolder.instance.isAvailable() == false || ServiceHolder.instance.getActiveSeason() == null)
            {
                new ResultsScreen().open(true, false);
            }
            else
            {
                StarTournamentScreen loginScreen = new StarTournamentScreen();
                loginScreen.show(true, false, false);
            }
        }
        else if (state == 7)
        {
            if (ServiceHolder.instance.isAvailable() == false || ServiceHolder.instance.getActiveSeason() == null)
            {
                new ResultsScreen().open(true, false);
            }
            else
            {
                StarTournamentScreen loginScreen = new StarTournamentScreen();
                loginScreen.show(true, false, false);
            }
        }
        else if (state == 8)
        {
            return 0;
        }
        else
        {
            Analytics.logTournamentLeaderboard(false);

            if (ServiceHolder.instance.isAvailable() == false || ServiceHolder.instance.getActiveSeason() == null)
            {
                new ResultsScreen().open(false, false);
            }
            else
            {
                new StarTournamentScreen().show(false, false, false);
            }
        }

        return 0;
    }

    /**
     * updateTimers runs first, so an online change or a pending reactivation is handled before the
     * clock text is redrawn.
     */
    @Override
    public final int onScale(float deltaTime)
    {
        updateTimers(deltaTime);

        SharedRefs.first.getStatus();

        if (this.getSprite().findChild(0xA, true).isVisible() == true)
        {
            Label textLabel = this.getSprite().findTextBox(0xA, true);
            // While the timer node is visible, this formatted clock replaces the raw number that
            // setState writes there.
            textLabel.setText(Browser.formatClock(SharedRefs.first.getRemainingTime(), true, true, false));
        }

        if (GameController.instance != null)
        {
            // timer2 is reset to exactly 0 because setState re-enables only at 0. For example,
            // setTimer(1.0) followed by frames of 0.4 gives 0.6, then 0.2, then -0.2, which
            // enables the button and stores 0.
            if (this.timer2 > 0.0f)
            {
                this.timer2 = timer2 - deltaTime;
                if (timer2 <= 0.0f)
                {
                    this.setEnabled(true);
                    this.timer2 = 0.0f;
                }
            }
        }

        return 0;
    }

    /**
     * Calls playEffect with the three event ids that handle switches on. wasOnline is seeded here,
     * so updateTimers reacts only to later changes.
     */
    public final TournamentLeaderboard init(Scene parent)
    {
        super.attachTo(parent, 0x2000, "leaderboard");
        this.setAnimType(2);
        this.setIndex(0xAA);
        this.playEffect(10063);
        this.playEffect(10055);
        this.playEffect(10033);
        this.wasOnline = GameSave.canGetDailyReward();
        return this;
    }

    /**
     * Compares the rank stored in setting 0x83 with the current rank. It celebrates when the
     * stored value is larger or when noPriorScore is set. It then shows the current rank, blank
     * for no entry or a rank of 0 or less, and saves it. For example, stored 12 and current 5
     * fires the effect and saves 5, so a later call at rank 5 stays quiet.
     */
    public final int updateScore()
    {
        this.newHighScore = false;
        PlayerEntry entry = SharedRefs.first.getCurrent();
        if (entry != null)
        {
            this.lastSeenScore = GameSave.getSetting(0x83);
        }

        if (entry != null && (this.lastSeenScore > entry.getRank() || this.noPriorScore == true))
        {
            this.getSprite().pulse(0.25f, 1.25f, 0);
            TextFitSprite sprite = this.getSprite().findImage(0, true);
            AnimationNode effect = AnimationNode.createAt(sprite, 0, sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f, "wsfx_fireworks", 0.5f, 0.5f);
            effect.setSpeed(2.0f);
            effect.fadeOut(0.25f, false, false, 0).setDelay(3.5f);
            SoundManager.play("hint", 0, 1.0f, 0, false, false);
        }

        String text = "";
        if (entry != null && entry.getRank() > 0)
            text = "" + String.valueOf(entry.getRank());
        this.getSprite().findTextBox(0x1F, true).setText(text);
        this.getSprite().findTextBox(0x1E, true).setText(text);

        if (entry != null)
        {
            GameSave.setSetting(0x83, entry.getRank());
        }

        return 0;
    }

    @Override
    public final int handle(int eventId, Event data, Event extra, Event extra2)
    {
        if (eventId == 10055)
        {
            // Event 10055 redraws from the session. Event 10063 uses the state carried in its
            // payload.
            int state = SharedRefs.first.getStatus();
            this.setState(state);
        }
        else if (eventId == 10033)
        {
            // Unlike a tap, this path skips the online check, the ad and analytics, and treats
            // state 1 the same as state 2.
            int state2 = SharedRefs.first.getStatus();

            if (state2 == 1 || state2 == 2)
            {
                new TournamentDialog().startTournament(true);
            }
            else if (ServiceHolder.instance.isAvailable() == false || ServiceHolder.instance.getActiveSeason() == null)
            {
                new ResultsScreen().open(false, false);
            }
            else
            {
                new StarTournamentScreen().show(false, false, false);
            }
        }
        else if (eventId == 10063)
        {
            int param = data.getInt();
            this.setState(param);
        }

        return 0;
    }

    public final int getLastSeenScore()
    {
        return this.lastSeenScore;
    }

    /**
     * Shows either the online or the offline image and title, and hides container 0x26 while
     * offline. The local playButton is that tagged node, not the field.
     */
    public final int updateButtons()
    {
        boolean online = GameSave.canGetDailyReward();

        Widget playButton = this.getSprite().findChild(0x26, true);
        Widget onlineIcon = this.getSprite().findWidget(0x24, true);
        Widget offlineIcon = this.getSprite().findWidget(0x25, true);
        Widget onlineTitle = this.getSprite().findTextBox(0x21, true);
        Widget offlineTitle = this.getSprite().findTextBox(0x22, true);

        onlineIcon.setVisible(online);
        offlineIcon.setVisible(!online);
        playButton.setVisible(online);
        onlineTitle.setVisible(online);
        offlineTitle.setVisible(!online);

        return 0;
    }

    /**
     * true moves the sprite to the smaller playButton layout; false moves it to the full panel.
     */
    public final int switchPanel(boolean showPlayButton)
    {
        if (showPlayButton == true)
        {
            this.getSprite().animateToNode(this.playButton, 0.0f, 0.0f);
        }
        else
        {
            this.getSprite().animateToNode(this.panel, 0.0f, 0.0f);
        }

        return 0;
    }

    public final int setLastSeenScore(int score)
    {
        this.lastSeenScore = score;
        return 0;
    }

    /**
     * Every enabling branch of setState checks for timer2 == 0, so a state change cannot end this
     * lock early. With 0 seconds, the next setState re-enables the button.
     */
    public final int setTimer(float seconds)
    {
        this.setEnabled(false);
        this.timer2 = seconds;
        return 0;
    }

    /**
     * 1 and 2 show NEW and clear the rank. 3 shows the timer with no rank. 5 shows TALLYING, and 6
     * or 7 show RESULTS, both with the rank. Any other status, 8 included, disables the button.
     */
    public final int setState(int state)
    {
        PlayerEntry entry = SharedRefs.first.getCurrent();

        String text = "";
        if (entry != null && entry.getRank() > 0)
            text = "" + String.valueOf(entry.getRank());

        if (state == 1 || state == 2)
        {
            if (this.timer2 == 0.0f)
                this.setEnabled(true);

            this.getSprite().findChild(0xa, true).setVisible(false);
            this.getSprite().findChild(0x14, true).setVisible(true);
            this.getSprite().findTextBox(0x14, true).setText("NEW");
            this.getSprite().findTextBox(0x1F, true).setText("");
            this.getSprite().findTextBox(0x1E, true).setText("");
        }
        else if (state == 3)
        {
            if (this.timer2 == 0.0f)
                this.setEnabled(true);

            this.getSprite().findChild(0xa, true).setVisible(true);
            this.getSprite().findChild(0x14, true).setVisible(false);
            this.getSprite().findTextBox(0xa, true).setText(String.valueOf(SharedRefs.first.getRemainingTime()));
            this.getSprite().findTextBox(0x1F, true).setText("");
            this.getSprite().findTextBox(0x1E, true).setText("");
        }
        else if (state == 4)
        {
            if (this.timer2 == 0.0f)
                this.setEnabled(true);

            this.getSprite().findChild(0xa, true).setVisible(true);
            this.getSprite().findChild(0x14, true).setVisible(false);
            this.getSprite().findTextBox(0xa, true).setText(String.valueOf(SharedRefs.first.getRemainingTime()));
            // A stored 0 counts as no prior rank. This flag tells updateScore to celebrate and
            // keeps the rank labels unchanged here.
            int lastScore = GameSave.getSetting(0x83);
            if (lastScore == 0) this.noPriorScore = true;
            else this.noPriorScore = false;
            if (this.newHighScore == false && this.noPriorScore == false)
            {
                this.getSprite().findTextBox(0x1F, true).setText(text);
                this.getSprite().findTextBox(0x1E, true).setText(text);
            }
        }
        else if (state == 5)
        {
            if (this.timer2 == 0.0f)
                this.setEnabled(true);

            this.getSprite().findChild(0xa, true).setVisible(false);
            this.getSprite().findChild(0x14, true).setVisible(true);
            this.getSprite().findTextBox(0x14, true).setText("TALLYING");
            this.getSprite().findTextBox(0x1F, true).setText(text);
            this.getSprite().findTextBox(0x1E, true).setText(text);
        }
        else if (state == 6 || state == 7)
        {
            if (this.timer2 == 0.0f)
                this.setEnabled(true);

            this.getSprite().findChild(0xa, true).setVisible(false);
            this.getSprite().findChild(0x14, true).setVisible(true);
            this.getSprite().findTextBox(0x14, true).setText("RESULTS");
            this.getSprite().findTextBox(0x1F, true).setText(text);
            this.getSprite().findTextBox(0x1E, true).setText(text);
        }
        else
        {
            this.setEnabled(false);
        }

        return 0;
    }

    /**
     * Acts only when updateNoAdsFlag returns true and a current entry exists. For example, a
     * stored rank of 8 and a current rank of 3 sets newHighScore and shows 8 on both labels.
     * setState(4) keeps showing 8 until updateScore clears the flag.
     */
    public final int checkHighScore()
    {
        boolean ads = GameSave.updateNoAdsFlag();

        if (ads == true)
        {
            if (SharedRefs.first.getCurrent() != null)
            {
                this.lastSeenScore = GameSave.getSetting(0x83);
                if (this.lastSeenScore > 0 && this.lastSeenScore > SharedRefs.first.getCurrent().getRank())
                {
                    this.newHighScore = true;
                    this.getSprite().findTextBox(0x1F, true).setText(String.valueOf(this.lastSeenScore));
                    this.getSprite().findTextBox(0x1E, true).setText(String.valueOf(this.lastSeenScore));
                }
            }
        }

        return 0;
    }

    /**
     * With startDelay 2 and duration 0.5, the OrbitEffect on node 0x23 receives 0.55 and 1.0, and
     * the pulse waits 2.
     */
    public final int animateBounce(float startDelay, float duration)
    {
        OrbitEffect effect = OrbitEffect.create(this.getSprite().findChild(0x23, true), 1.03f, duration + 0.05f, startDelay - 1.0f, 0);
        effect.setDelay(1.0f);
        PulseEffect spriteEffect = this.getSprite().pulse(0.25f, 1.25f, 0);
        spriteEffect.setDelay(startDelay);
        return 0;
    }

    TournamentLeaderboard() {}
    boolean wasOnline = false;
    int lastSeenScore = 0;
    SceneNode2 playButton = null;
    SceneNode2 panel = null;
    /**
     * Seconds left on a setTimer lock; 0 means no lock.
     */
    float timer2 = 0.0f;
    boolean noPriorScore = true;

    boolean newHighScore = false;
    boolean active2 = false;
    /**
     * Seconds until a scheduled onActivate; a negative value means none is pending.
     */
    float delay = -1.0f;

    /**
     * The countdown runs before the flip check, so a 0.3 set in this frame is first reduced on the
     * next frame. If the flag flips while inactive, only the new flag is recorded. If it flips
     * while active, taps are blocked at once and reactivation is scheduled.
     */
    public final int updateTimers(float deltaTime)
    {
        boolean isOnline = GameSave.canGetDailyReward();
        boolean goingOnline = false;
        boolean goingOffline = false;
        if (this.wasOnline == true && isOnline == false)
            goingOffline = true;
        if (this.wasOnline == false && isOnline == true)
            goingOnline = true;

        boolean transitionOccurred = goingOnline || goingOffline;

        if (delay >= 0)
        {
            delay -= deltaTime;
            if (delay <= 0.0f)
                this.onActivate();
        }

        if (transitionOccurred)
        {
            this.wasOnline = GameSave.canGetDailyReward();

            if (this.active2)
            {
                delay = 0.3f;
                this.onDeactivate();
            }
        }

        return 0;
    }

    @Override
    public final int onActivate()
    {
        // Redraws the online or offline parts before taps are accepted again.
        this.updateButtons();

        this.active2 = true;

        super.onActivate();
        return 0;
    }

    @Override
    public final int onDeactivate()
    {
        this.active2 = false;

        super.onDeactivate();
        return 0;
    }
}
