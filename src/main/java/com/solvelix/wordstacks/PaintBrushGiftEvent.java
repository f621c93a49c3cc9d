/*
 * Timed collection challenge widget: the player gathers paint brushes by finishing puzzles and, on
 * reaching the capacity, can open a theme reward popup. isAvailable decides eligibility from the
 * level config and user records stored under "tte", and buildView builds the node tree and loads
 * capacity, progress, duration and start time from those same records. onStateChanged handles
 * states 1 to 6 and writes progress, start and last-end values back through GameSave. onUpdate
 * refreshes the countdown in state 4 and moves from state 2 to state 3 once activeItems is empty.
 */
package com.solvelix.wordstacks;

class PaintBrushGiftEvent extends TimedGoalWidget
{
    /**
     * Holds the level config record for "tte"; buildView reads "ltc" and "rt" from it.
     */
    JsonObject startTime;
    /**
     * User record for "tte" with the keys "st", "p" and "lt"; every change is written back with
     * GameSave.saveUserLevelData.
     */
    JsonObject progressStore;
    /**
     * Countdown length read from "rt" (default 172800) and compared against the time since
     * savedStart.
     */
    int endTime;
    int savedStart;
    int elapsed;
    boolean timeUp;
    boolean pendingIntro;

    public PaintBrushGiftEvent()
    {
        this.startTime = null;
        this.progressStore = null;
        this.endTime = 0;
        this.savedStart = 0;
        this.elapsed = 0;
        this.timeUp = false;
        this.pendingIntro = false;
    }

    public static boolean isAvailable()
    {
        JsonObject lvlData = (GameSave.getLevelData("tte"));
        JsonObject userLvlData = (GameSave.getUserLevelData("tte"));
        // The checks run in order, and the first one that fails returns false.
        if (lvlData.getBoolean("disabled", false))
        {
            return false;
        }
        else if (LevelTheme.countAvailable() == 0)
        {
            return false;
        }
        else
        {
            int st = userLvlData.getInt("st", 0);
            // A recorded start that is not later than now makes the event available at once, which
            // skips the stage and cooldown checks.
            if (st > 0 && st <= AccountState.getElapsedTime())
            {
                return true;
            }
            else
            {
                PuzzleLevel lvl_saved = GameSave.getPlayerData().getCurrentPosition();
                if (lvl_saved == null)
                {
                    return false;
                }
                else if (lvl_saved.savedStage < lvlData.getInt("ul", 15))
                {
                    return false;
                }
                else
                {
                    PuzzleLevel lvl_now = LevelManager.getWordFromEnd(1);
                    int ltc = lvlData.getInt("ltc", 20);
                    // The span counts both ends: saved stage 30 and current stage 49 give 49 - 30
                    // + 1 = 20, which meets the default "ltc" of 20.
                    if (lvl_now.savedStage - lvl_saved.savedStage + 1 < ltc)
                    {
                        return false;
                    }
                    else
                    {
                        int lt = userLvlData.getInt("lt", 0);
                        int cd = lvlData.getInt("cd", 79200);
                        // With "lt" at 1000 and now at 80000, 79000 is below the default "cd" of
                        // 79200, so the event is not yet available.
                        return lt <= 0 || AccountState.getElapsedTime() - lt >= cd;
                    }
                }
            }
        }
    }

    @Override
    public final int onActiveChanged(boolean isActive)
    {
        // When locked, the timer box shows READY and the button pulses; the fireworks and sound
        // play only when isActive is false.
        if (this.locked)
        {
            this.updateTimerText();
            this.currentNode.findTextButton(this.type, true).pulse(1f, 1.06f, 393216);
            if (!isActive)
            {
                Widget node = this.currentNode;
                AnimationNode fireworks = AnimationNode.createAt(node, 0, node.getWidth() / 2, this.currentNode.getHeight() / 2, "wsfx_fireworks", 0.5f, 0.5f);
                fireworks.setSpeed(2.0f);
                fireworks.fadeOut(0.25f, false, false, 0).setDelay(3.5f);
                SoundManager.play("bonus_full", 0, 1f, 0, false, false);
            }
        }
        else
        {
            // An unlocked event hides the button instead.
            this.currentNode.findTextButton(this.type, true).setVisible(false);
        }
        return 0;
    }

    public final PaintBrushGiftEvent buildView(MainMenuScreen2 host, SceneNode2 parent, float x, float y, float w, float h, int type, int zIndex)
    {
        super.init(host, parent, x, y, w, h, type, zIndex);
        SceneNode2 root = SceneNode2.createRootNode(this, 0, 0, 100, 100, 0, zIndex);
        SceneNode2 child = SceneNode2.createBox(root, 0, 0, 100, 124, 6144, zIndex, "theme_event_icon", "click", false, 0, false);
        child.setPivot(0.5f, 0.5f);
        // Text node 2900 starts at "0"; node 3000 holds the clock text that updateTimerText later
        // looks up.
        SceneNode2.createLayerNode(child, -2, 32, 32, 32, 28, 2900, "0", "hdr", 18, 6830866, 0, 0, false, false)
                .setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(child, 0, 0, 82, 24, 28, 3000, "00:00:00", "num", 17, 16777215, 0, 0, false, false);
        SceneNode2.createTextureNode(root.createChild(0, 0, 64, 80, 96, 3020, null), 0, 0, 64, 80, 0, 3020, "paint_brush", -1, 0, 0, 1, 1);
        SceneNode2.createRootNode(root, 0, 0, 100, 100, 26, 3010);
        root.resize(w, h, true);
        root.markDirty();
        // Progress fields are loaded only after the node tree exists and has been resized.
        this.startTime = (GameSave.getLevelData("tte"));
        this.progressStore = (GameSave.getUserLevelData("tte"));
        this.setCapacity(this.startTime.getInt("ltc", 20));
        this.setTotal(this.progressStore.getInt("p", 0));
        this.endTime = this.startTime.getInt("rt", 172800);
        this.savedStart = this.progressStore.getInt("st", 0);
        return this;
    }

    public final int updateTimerText()
    {
        Label text;
        String s;
        if (this.locked)
        {
            // Locked means the goal was reached, so READY replaces the countdown.
            text = this.currentNode.findTextBox(3000, true);
            s = "READY";

        }
        else
        {
            int elapsedNow = AccountState.getElapsedTime() - this.savedStart;
            // Example: endTime 172800, savedStart 1000 and now 100000 give 172800 - 99000 = 73800
            // left.
            int left = this.endTime - elapsedNow;
            if (left < 0)
            {
                left = 0;
            }
            // When the countdown reaches zero, the state is set to 6 and the method returns before
            // changing the text.
            if (left == 0)
            {
                this.timeUp = true;
                this.setState(6);
                return 0;
            }
            text = this.currentNode.findTextBox(3000, true);
            s = Browser.formatClock(left, true, true, false);
        }
        text.setText(s);
        return 0;
    }

    @Override
    public final boolean canAccept()
    {
        // Shows the intro dialog once after a fresh start; the flag is then cleared, so later
        // calls return false.
        if (this.pendingIntro)
        {
            QuestInfoDialog dlg = new QuestInfoDialog();
            dlg.init("theme_event_icon", "PAINTER'S GIFT", "Collect " + String.valueOf(this.capacity) + " paint brushes by completing puzzles to unlock a NEW THEME!");
            this.pendingIntro = false;
            return true;
        }
        return false;
    }

    @Override
    public final int onStateChanged(int fromState, int type)
    {
        if (this.currentNode == null)
        {
            return 0;
        }

        // State 1 either counts one brush for a run already in progress or starts a new run.
        if (fromState == 1)
        {
            int currTime = AccountState.getElapsedTime();
            if (this.savedStart > 0)
            {
                this.elapsed = currTime - this.savedStart;
                // A brush counts only while the owner's popup is open and the goal is not yet
                // reached; "p" is saved as total+1 before total is incremented, so the stored and
                // in-memory counts match.
                if (this.owner.isPopupOpen() && this.total < this.capacity)
                {
                    this.progressStore.putInt("p", this.total+1);
                    GameSave.saveUserLevelData("tte", this.progressStore);
                    this.total +=1;

                    this.addProgress(1);
                }
                else if (this.total >= this.capacity)
                {
                    this.setLocked(true);
                }
                // The run times out only when elapsed reaches endTime while the goal is still
                // short.
                if (this.total < this.capacity && this.elapsed >= this.endTime)
                {
                    this.timeUp = true;
                }
            }
            else
            {
                this.elapsed = 0;
                // A fresh run wipes the earlier stored keys and records its start time, so later
                // loads and isAvailable can see it.
                this.progressStore.clear();
                this.savedStart = currTime;
                this.progressStore.putInt("st", currTime);
                GameSave.saveUserLevelData("tte", this.progressStore);
                this.pendingIntro = true;
            }
            this.onActiveChanged(true);
            // Moves to state 6 or state 4, chosen by timeUp.
            this.setState(Easing.chooseInt(this.timeUp, 6, 4));
        }
        else if (fromState == 2)
        {
            // State 2 launches a burst effect and registers it as an item; onUpdate waits until
            // activeItems is empty.
            this.addItem(this.createBurstEffect());
        }
        else if (fromState == 3)
        {
            this.updateTimerText();
            // State 3 refreshes the timer and schedules state 4 with a delay of 1.
            this.setStateAfter(4, 1f);
        }
        else if (fromState == 4)
        {
            this.updateTimerText();
        }
        else if (fromState == 6)
        {
            // Only the first entry into state 6 stores "lt"; clearing the record first also drops
            // "st" and "p", so a later isAvailable call goes through the stage and cooldown checks
            // again.
            if (this.progressStore.getInt("lt", 0) == 0)
            {
                this.progressStore.clear();
                this.progressStore.putInt("lt", AccountState.getElapsedTime());
                GameSave.saveUserLevelData("tte", this.progressStore);
            }
            if (this.timeUp)
            {
                this.currentNode.findTextBox(3000, true).setText("ENDED");
            }
            else
            {
                this.currentNode.shrink(0.25f, 0);
            }
        }
        return 0;
    }

    public final WordFlyer createBurstEffect()
    {
        Widget stage = (this.owner.getView());
        Widget source = currentNode.findWidget(3010, true);
        RandomUtil.randomUpTo(0.2f);
        WordFlyer flyer = new WordFlyer();
        flyer.start(source, 1, findChild(3020, true), this.owner);
        Widget sprite = (flyer.sprite);
        float hw = source.getWidth() * 0.5f;
        float hh = source.getHeight() * 0.5f;
        // Places the sprite at the stage centre, expressed relative to the source node, at scale 5
        // and hidden until fadeIn runs.
        sprite.setPosition(stage.getPosX() - source.getPosX() + stage.getWidth() * 0.5f, stage.getPosY() - source.getPosY() + stage.getHeight() * 0.5f);
        sprite.setVisible(false);
        sprite.setScale(5, 5);
        sprite.fadeIn(0.2f, false);
        MoveTween.createFrom(sprite, 1, 1, 0.4f, 8);
        sprite.pulse(0.25f, 1.25f, 0).setDelay(0.4f);
        SoundManager.addEffect("bonus_burst", 0.3f, 0, 0, false, 0, null, null);
        // After a delay of 0.7 the sprite curves to the centre of the source node, timed with the
        // slide-in sound.
        sprite.curveTo(hw, hh, 0.2f, 0.6f, 3).setDelay(0.7f);
        SoundManager.addEffect("ui_slide_in", 0.7f, 0, 0, false, 0, null, null);
        return flyer;
    }

    @Override
    public final int getScore()
    {
        // When locked, this opens the reward popup, unlocks the event and goes to state 6;
        // otherwise it tells the player how many brushes remain.
        if (this.locked)
        {
            new ThemeRewardPopup().open(LevelTheme.findAvailable(), "PAINTER'S GIFT");
            this.setLocked(false);
            this.setState(6);
        }
        else
        {
            int remain = this.capacity - this.total;
            // A remain of 1 or less uses the "one more" text.
            if (remain > 1)
            {
                new QuestInfoDialog2().buildDialog("gift_red", "PAINTER'S GIFT", "Collect " + String.valueOf(remain) + " paint brushes to finish the challenge before time runs out.");
            }
            else
            {
                new QuestInfoDialog2().buildDialog("gift_red", "PAINTER'S GIFT", "Collect one more paint brush to finish the challenge before time runs out!");
            }
        }
        return 0;
    }

    @Override
    public final int onUpdate(float tick)
    {
        if (this.state == 4)
        {
            this.updateTimerText();
        }
        else if (this.state == 2 && this.activeItems.isEmpty())
        {
            this.setState(3);
        }
        return 0;
    }
}
