/*
 * Panel showing a tournament star count in the text box with id 121. The count is saved setting 57
 * minus local bonus stars, or setting 58 minus bonus stars while a collect is pending, never below
 * zero. getDisplayedStars starts a drain by setting tickTimer. Each onScale call then counts
 * tickTimer down by delta, and on expiry lowers setting 58 by drainRate, updates the text, flashes
 * a star, plays a sound and re-arms for 0.1 s until zero. The offline flag follows
 * GameSave.canGetDailyReward and decides the icon and what tapping it does.
 */
package com.solvelix.wordstacks;

class TournamentStarsPanel extends Widget3 implements Hittable
{
    @Override
    public final int onActiveChanged(boolean active)
    {
        if(active)
        {
            // Becoming active clears a pending collect, so the counter returns to setting 57.
            this.collectPending = false;
            updateCounter(false);
        }
        
        return 0;
    }
    
    @Override
    public final SceneNode2 applyTransform(SceneNode2 parent, boolean rebuild)
    {
        String iconName;
        if(this.offline)
            iconName = "star_collect_icon";
        else
            iconName = "star_collect_offline_icon";
        
        // Builds a root node, an icon frame with id 123, the icon box with id 124, and a badge
        // with id 121 offset to the left that holds a text layer named num.
        SceneNode2 root = SceneNode2.createRootNode(parent, 0.0f, 5.0f, 400.0f, 72.0f, 250, 120);
        root.setPivot(0.5f, 0.5f);
        root.setDisabled(false);
        SceneNode2 iconFrame = SceneNode2.createRootNode(root, 0.0f, 5.0f, 72.0f, 72.0f, 26, 123);
        iconFrame.setPivot(0.5f, 0.5f);
        SceneNode2.createBox(root, 0.0f, 0.0f, 72.0f, 72.0f, 26, 124, iconName, "", false, 0.0f, false);
        SceneNode2 badge = SceneNode2.createButton(root, -48.0f, 0.0f, 72.0f, 72.0f, 26, 121, "button_bar_eclipse", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        badge.setPivot(0.0f, 0.5f);
        badge.setTagId(-1);
        SceneNode2.createLayerNode(badge, 0.0f, 0.0f, 62.0f, 72.0f, 10, 121, "", "num", 28.0f, 16777215, 0, 0, false, false).setPivot(0.5f, 0.5f);
        return root;
    }
    
    @Override
    public final int onPendingAction(int count)
    {
        // A pending action of count takes that many bonus stars away, which raises the displayed
        // total; the bonus is clamped at zero.
        addStars(-count);
        return 0;
    }
    
    @Override
    public final int onSpriteAttached(Widget widget)
    {
        updateCounter(false);
        return 0;
    }
    
    @Override
    public final int onDraw(int id, Event first, Event second)
    {
        if(id == 124)
        {
            // Tapping the icon with id 124 pulses the panel. When offline is false, a dialog about
            // needing a connection opens; otherwise one of two commands runs, chosen by device
            // size.
            getSprite().pulse(0.25f, 1.25f, 0);
            if(!this.offline)
            {
                new YesNoDialog().setup("During the tournament, you need an internet connection to collect stars!", "OK", -1, "", -1);
            }
            else
            {
                EntityCommands.dispatchThree(GameMain.isLargeDevice() ? 10064 : 10062, null, null, null);
            }
        }
        
        return 0;
    }
    
    @Override
    public final int onLayout()
    {
        updateCounter(false);
        return 0;
    }
    
    @Override
    public final int onScale(float delta)
    {
        checkOnlineStatus();
        // Nothing drains until getDisplayedStars has set tickTimer above zero.
        if(this.tickTimer > 0.0f)
        {
            this.tickTimer = this.tickTimer - delta;
            if(this.tickTimer <= 0.0f)
            {
                if(this.starsLeft > 0)
                {
                    // Each tick works from the saved value, not from starsLeft; for example, 25
                    // saved with drainRate 3 leaves 22, clamped at 0.
                    this.starsLeft = GameSave.getSetting(58) - this.drainRate;
                    if(this.starsLeft < 0)
                    {
                        this.starsLeft = 0;
                    }
                    
                    GameSave.setSetting(58, this.starsLeft);
                    if(getSprite() != null)
                    {
                        Label counter = getSprite().findTextBox(121, true);
                        if(counter != null)
                        {
                            counter.setText(String.valueOf(this.starsLeft));
                            counter.pulse(0.25f, 1.25f, 0);
                        }
                        
                        TournamentLeaderboard leaderboard = GameController.instance.levelTracker;
                        if(leaderboard != null && leaderboard.getSprite() != null)
                        {
                            Widget target = leaderboard.getSprite().findWidget(171, true);
                            Widget icon = getIconView();
                            if(target != null && icon != null)
                            {
                                // A star flash plays between leaderboard widget 171 and this
                                // panel's icon, but only when both exist.
                                new StarFlash().playFlash(target, icon);
                            }
                        }
                        
                        SoundManager.addEffect("daily_star_fill", 0.75f, 0, 0, false, 0, null, null);
                        // Reaching zero resets pending rewards and refreshes the leaderboard state
                        // from SharedRefs.first.
                        if(this.starsLeft == 0)
                        {
                            GameSave.resetPendingRewards();
                            if(leaderboard != null)
                            {
                                leaderboard.setState(SharedRefs.first.getStatus());
                            }
                        }
                    }
                }
                
                // After the update, a positive count schedules the next tick in 0.1 s; zero resets
                // drainRate to 1 and ends the collect.
                if(this.starsLeft > 0)
                {
                    this.tickTimer = 0.1f;
                }
                else
                {
                    this.drainRate = 1;
                    this.collectPending = false;
                    this.starsLeft = 0;
                }
            }
        }
        
        return 0;
    }
    
    public final TournamentStarsPanel setup(Scene scene)
    {
        super.attachTo(scene, 16384, "tournamentPoints");
        setAnimType(4);
        setIndex(120);
        // handle maps these two effect ids to disabling and then re-enabling the panel.
        playEffect(10058);
        playEffect(10059);
        // checkOnlineStatus keeps this flag in step afterwards.
        this.offline = GameSave.canGetDailyReward();
        return this;
    }
    
    public final int addStars(int count)
    {
        this.bonusStars += count;
        // Removing more than was added just clears the bonus; for example, bonus 2 plus -5 gives
        // 0.
        if(this.bonusStars < 0)
        {
            this.bonusStars = 0;
        }
        
        updateCounter(false);
        return 0;
    }
    
    @Override
    public final int handle(int id, Event first, Event second, Event third)
    {
        if(id == 10058)
        {
            setEnabled(false);
        }
        else if(id == 10059)
        {
            setEnabled(true);
        }
        
        return 0;
    }
    
    public final int showStarAnimation(Widget source, float delay)
    {
        // A burst plays only on a device that is not large, with no store scene open and offline
        // true. It adds one bonus star, and with delay 0 the counter pulses at 0.65 s and the
        // sound timer fires at 0.8 s.
        if(!GameMain.isLargeDevice() && !StoreScene.hasInstances())
        {
            if(!this.offline)
            {
                return 0;
            }
            
            StarBurst burst = new StarBurst();
            burst.start(getIconView(), source, delay);
            addPending(burst);
            lock(true);
            spawnStarParticles(1, delay + 0.7f);
        }
        
        return 0;
    }
    
    @Override
    public final int handleTimer(int message)
    {
        // Message 1 comes from the timers started in spawnStarParticles.
        if(message == 1)
        {
            playPlaceSound();
        }
        
        return 0;
    }
    
    public final int resetStars()
    {
        this.bonusStars = 0;
        updateCounter(false);
        return 0;
    }
    
    public final int addStarsNoRefresh(int count)
    {
        // Delegates to addStars, which also refreshes the counter.
        addStars(count);
        return 0;
    }
    
    public final int playPlaceSound()
    {
        SoundManager.play("place_letter", 3, 1.0f, 0, false, false);
        return 0;
    }
    
    public final int spawnStarParticles(int count, float delay)
    {
        // Each star adds one bonus star, which lowers the shown count, and starts one timer with
        // message 1 for handleTimer.
        addStarsNoRefresh(count);
        getSprite().findTextBox(121, true).pulse(0.25f, 1.25f, 0).setDelay(delay - 0.05f);
        for(int i = 0; i < count; i++)
        {
            Timer.obtain(this, 1, 0.1f + delay).setLooping();
        }
        
        return 0;
    }
    
    public final int requestCollect()
    {
        // The counter reads setting 58 until activation or the end of the drain clears this flag.
        this.collectPending = true;
        updateCounter(false);
        return 0;
    }
    
    public final int getDisplayedStars()
    {
        // Starting a drain chooses drainRate from the remaining stars: over 19 gives 3, 10 to 19
        // gives 2, anything else gives 1. The first tick is then due in 0.3 s. The result is
        // starsLeft divided by drainRate, so 25 gives 8.
        if(this.starsLeft > 0 && this.tickTimer <= 0.0f)
        {
            if(this.starsLeft > 19)
            {
                this.drainRate = 3;
            }
            else if(this.starsLeft > 9)
            {
                this.drainRate = 2;
            }
            else
            {
                this.drainRate = 1;
            }
            
            this.tickTimer = 0.3f;
        }
        
        return this.starsLeft / this.drainRate;
    }
    
    public final int updateIcon()
    {
        // Re-reads offline, sets the collect button's text to the icon name, and shows badge 121
        // only when offline is true.
        this.offline = GameSave.canGetDailyReward();
        ToggleButton collectButton = getSprite().findTextButton(124, false);
        String iconName = "star_collect_icon";
        if(!this.offline)
        {
            iconName = "star_collect_offline_icon";
        }
        
        Widget badge = getSprite().findProgress(121, false);
        collectButton.setText(iconName);
        badge.setVisible(this.offline);
        return 0;
    }
    
    public final Widget getIconView()
    {
        return getSprite().findWidget(123, true);
    }
    
    public final int checkOnlineStatus()
    {
        boolean wentOffline;
        // Acts whenever offline differs from GameSave.canGetDailyReward(): this test catches a
        // change to false, and the combined test below catches a change to true. Either way the
        // new value is copied, and the icon is refreshed if the panel is active.
        if(this.offline && !GameSave.canGetDailyReward())
        {
            wentOffline = true;
        }
        else
        {
            wentOffline = false;
        }
        
        if((this.offline || !GameSave.canGetDailyReward() ? false : true) || wentOffline)
        {
            Utils.logVerbose("points changed online status");
            this.offline = GameSave.canGetDailyReward();
            if(this.active3)
            {
                updateIcon();
            }
        }
        
        return 0;
    }
    
    @Override
    public final int onActivate()
    {
        // active3 controls whether checkOnlineStatus refreshes the icon, and it is set before
        // updateIcon runs.
        this.active3 = true;
        updateIcon();
        getSprite().fadeIn(0.25f, false);
        updateCounter(true);
        return 0;
    }
    
    public final int updateCounter(boolean animate)
    {
        // Does nothing while the panel is inactive or has no sprite.
        if(!isActive())
        {
            return 0;
        }
        
        Widget sprite = getSprite();
        if(sprite != null)
        {
            if(this.bonusStars < 0)
            {
                this.bonusStars = 0;
            }
            
            int settingId = 57;
            if(this.collectPending)
            {
                settingId = 58;
            }
            
            // For example, 40 saved with bonus 3 shows 37, and a negative result shows 0.
            this.starsLeft = GameSave.getSetting(settingId) - this.bonusStars;
            if(this.starsLeft < 0)
            {
                this.starsLeft = 0;
            }
            
            sprite.findTextBox(121, true).setText(String.valueOf(this.starsLeft));
        }
        
        return 0;
    }
    
    @Override
    public final int onDeactivate()
    {
        this.active3 = false;
        getSprite().fadeOut(0.25f, false, false, 0);
        return 0;
    }
    
    /**
     * When true, the counter reads setting 58 instead of 57.
     */
    boolean collectPending;
    /**
     * Stars removed per drain tick, from 1 to 3; it is also the divisor in getDisplayedStars.
     */
    int drainRate;
    /**
     * Stars subtracted from the saved value for display, clamped at zero on every update.
     */
    int bonusStars;
    /**
     * Seconds until the next drain tick; zero or below means no drain is running.
     */
    float tickTimer;
    boolean active3;
    boolean offline;
    /**
     * Last computed count, which the drain also writes back into setting 58.
     */
    int starsLeft;
    
    TournamentStarsPanel()
    {
        this.offline = false;
        this.bonusStars = 0;
        this.collectPending = false;
        this.starsLeft = 0;
        this.active3 = false;
        this.tickTimer = 0.0f;
        this.drainRate = 1;
    }
}
