/*
 * Builds and runs the main menu: the title, play, daily, themes, banner, share and connect buttons
 * go into one scene tree, each tagged with a numeric node id that later finds it again and
 * identifies its presses (200 play, 210 daily, 220 share, 230 connect, 250 banner, 260 themes).
 * enterMainMenu decides which optional buttons exist, calls buildLayout, caches the share button
 * and listens for events 10029 and 10050. onLeave starts a staggered intro and sets exitDelay to
 * its total length. onScaleChanged counts delayTimer and exitDelay down by dt and, when exitDelay
 * runs out, calls openNextScreen, which opens at most one follow-up dialog. Persistent choices
 * live in WordStacksGame stats and flags, such as stats 107 to 109 for banner rotation.
 */
package com.solvelix.wordstacks;

class MainMenuScreen extends Dialog implements Pollable
{
    /**
     * Set from enterMainMenu's resume argument; onStart2 shows the view at start only when it is
     * true.
     */
    boolean resumeMode = false;
    boolean dailyAvailable = false;
    boolean hasStoreButton = false;
    /**
     * Banner slot from 1 to 5, or 0 for no banner; rotateCrossPromo overwrites the value 1 set in
     * enterMainMenu while buildLayout runs.
     */
    int promoIndex = 0;
    /**
     * Y position of the daily button, kept so the daily-button tutorial can be placed next to it.
     */
    float dailyOffset = 0;
    /**
     * Cached after buildLayout and attach; it is null before then, so the share action and
     * pulseShareButton depend on enterMainMenu having run.
     */
    ToggleButton shareButton = null;
    /**
     * When true and no earlier case in openNextScreen applies, the themes-button tutorial is
     * opened.
     */
    boolean showCrossPromo = false;
    boolean crossPromoShown = false;
    float playOffset = 0;
    /**
     * Seconds to wait before onScaleChanged does any work; onExit sets it to 0.2.
     */
    float delayTimer = 0;
    /**
     * Set once a replacement menu has been created, so this instance stops reacting in
     * onScaleChanged.
     */
    boolean transitioning = false;
    boolean introDone = false;
    /**
     * Last applied visibility of the connect button, so updateMusicToggle fades it only when the
     * state changes.
     */
    boolean musicOn = false;
    /**
     * Last daily-complete value applied to the daily "New" badge 212.
     */
    boolean signedIn = false;
    /**
     * Remaining intro time; when it reaches zero the next screen is opened once.
     */
    float exitDelay = 0;
    boolean shareAnimated = false;

    /**
     * Fades the title blocks (280) and letters (290) to the active screen's tile colors over 1.5
     * s, so the title follows a theme change on event 10045 and on each onLeave.
     */
    public final int applyTitleTextures()
    {
        ColorFade.apply (findImage (280, true), Dialog.getActiveScreen().tileBgColor, 1.5F, 65538);
        ColorFade.apply (findImage (290, true), Dialog.getActiveScreen().tileLetterColor, 1.5F, 65538);
        return 0;
    }

    /**
     * Fades the view out over 0.25 s and sets delayTimer to 0.2, so onScaleChanged skips its work
     * and isFinished and isReady2 return false until that time has passed.
     */
    @Override
    public final int onExit() 
    {
        getView().fadeOut (0.25F, false, false, 0);
        delayTimer = 0.2F;
        return 0;
    }

    /**
     * Handles button presses by node id; every branch returns 0, and an unknown id does nothing.
     */
    @Override
    public final int onNodeEventWithData (int action, Event sender, Event data) 
    {
        // For play or daily, a tournament whose round index is 7 gets a checkAdvance call before
        // the level opens.
        if ((action == 200 || action == 210) && TournamentManager.getRoundIndex() == 7) {
            TournamentManager.checkAdvance();
        }
        // Play resumes the current level, or opens level select when there is none.
        if (action == 200) {
            Level level = WordStacksGame.getProgress().getCurrentLevel();
            if (level == null) {
                new LevelSelectScreen().show();
            } else {
                PuzzleScreen screen = new PuzzleScreen();
                screen.setupLevel (level, false, false, false, false);
            }
            return 0;
        }
        // Banner press maps the slot to a promo id as isCrossPromoAvailable does: 1 to 3 keep
        // their number, 5 becomes 4, and slot 4 uses id 0 in its own branch with the same logging
        // and send calls.
        if (action == 250) {
            int label;
            if (promoIndex == 1) {
                label = 1;
            } else if (promoIndex == 2) {
                label = 2;
            } else if (promoIndex == 3) {
                label = 3;
            } else if (promoIndex == 4) {
                Analytics.logCrossPromo ("itemSelected", -1, CrossPromo.getPromoLabel (0) + "_banner", "level_list");
                CrossPromo.sendPromo (0, 5, "list_banner");
                return 0;
            } else if (promoIndex == 5) {
                label = 4;
            } else {
                return 0;
            }
            Analytics.logCrossPromo ("itemSelected", -1, CrossPromo.getPromoLabel (label) + "_banner", "level_list");
            CrossPromo.sendPromo (label, 5, "list_banner");
            return 0;
        }
        // Re-enables node 262, the badge that enterMainMenu disables when the playable theme count
        // grows, and then opens theme selection.
        if (action == 260) {
            SceneNode2 dot = findChild (262, true);
            dot.setDisabled (false);
            new ThemeSelectScreen().show();
            return 0;
        }
        // Daily first resumes the last played daily level, selecting its day. Otherwise it takes
        // today's daily level if today is not complete. With no level either way, the daily
        // calendar screen opens with a null day.
        if (action == 210) {
            WordStacksGame.getProgress().refreshDaily();
            ToggleButton dailyBtn = getChildButton (210, true);
            dailyBtn.pulse (0.25F, 1.25F, 0);

            Level level = null;
            if (WordStacksGame.getProgress().hasDailyInProgress()) {
                level = WordStacksGame.getProgress().dailyLog.lastPlayed();
                if (level != null) {
                    WordStacksGame.getProgress().selectDay (level.world, level.stage, level.round);
                }
            }

            // Example: no daily in progress and today not complete gives today's level; today
            // already complete leaves level null and opens the calendar.
            if (level == null && !WordStacksGame.getProgress().isDailyComplete()) {
                level = WordStacksGame.getProgress().getDailyLevel();
            }

            if (level == null) {
                new DailyPuzzleScreen().openForDay (null);
            } else {
                PuzzleScreen screen = new PuzzleScreen();
                screen.setupLevel (level, false, false, false, false);
            }
            return 0;
        }
        // Ignored while a login is pending; otherwise it signs out when logged in and starts the
        // connect flow when not.
        if (action == 230) {
            if (GameState2.isPendingLogin() == false) {
                if (GameState2.isLoggedIn()) {
                    GameState2.signOut();
                } else {
                    new FacebookConnectScreen().connect();
                }
            }
            return 0;
        }
        // Shrinks both share badges and clears stat 63, so later intro pulses use the even 50/50
        // badge choice. Stat 62 then picks the invite screen over the system share chooser.
        if (action == 220) {
            shareButton.pulse (0.25F, 1.25F, 0);
            shareButton.findImage (225, false).shrink (0.25F, 0);
            shareButton.findImage (228, false).shrink (0.25F, 0);
            WordStacksGame.setStat (63, 0);
            Analytics.logUiInteraction ("Main", "Button", "Share Button", "Pressed");
            if (WordStacksGame.getStat (62) != 0) {
                new InviteScreen().enter();
            } else {
                Browser.shareTextChooser (Analytics.getShareUrl(), "Word Stacks");
                Analytics.logShareInvite();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Adds the 120x120 themes button, id 260, with a "New" badge, id 262, that enterMainMenu and
     * the themes action toggle.
     */
    public final int buildThemesButton (SceneNode2 parent) 
    {
        SceneNode2 btn = SceneNode2.createBox (parent, 0, 0, 120, 120, 116, 260, "button_themes", "click", false, 0, false).setPivot (0.5F, 0.5F).setDisabled (false);

        SceneNode2 badgeIcon = SceneNode2.createTextureNode (btn, -4, -4, 46, 46, 10, 262, "store_badge2", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createLayerNode (badgeIcon, 0, 0, 46, 16, 30, 1, "New", "hdr", 16, 0xFFFFFF, 0, 0, false).setPivot (0.5F, 0.5F);

        return 0;
    }

    /**
     * The label reads "LEVEL n" at 42 pt when a current level exists, else "PLAY" at 46 pt; event
     * 10050 later rewrites the same label through findLabel(200, true).
     */
    public final int buildPlayButton (SceneNode2 parent, float yOffset)
    {
        String levelText = "PLAY";
        Level lvl = WordStacksGame.getProgress().getCurrentLevel();
        int fontSize;
        if (lvl != null) {
            levelText = "LEVEL " + lvl.state;
            fontSize = 42;
        } else {
            fontSize = 46;
        }

        SceneNode2 btn = SceneNode2.createBox (parent, 0, yOffset, 320, 100, 126, 200, "button", "click", false, 0, true).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createButton (btn, 0, 0, 320, 100, 0, 200, "button_gloss_overlay", 0, 0.5F, 0.5F, 1, 1, 0xFFFFFF);
        SceneNode2.createLayerNode (btn, -2, 0, 320, 100, 0, 200, levelText, "hdr", fontSize, 0xFFFFFF, 0, 0, false);

        return 0;
    }

    /**
     * Outside resume mode the view starts hidden until onLeave fades it in.
     */
    @Override
    public final int onStart2() 
    {
        if (resumeMode) {
            getView().setVisible (true);
        } else {
            getView().setVisible (false);
        }
        return 0;
    }

    /**
     * 10045 recolors the title, 10029 runs openNextScreen, and 10050 refreshes the play label text
     * the way buildPlayButton chooses it, without changing the font size.
     */
    @Override
    public final int onNodeEvent (int eventId, Event sender, Event data, Event data2) 
    {
        if (eventId == 10045) {
            applyTitleTextures();
        } else if (eventId == 10029) {
            openNextScreen();
        } else if (eventId == 10050) {
            String levelText = "PLAY";
            Level lvl = WordStacksGame.getProgress().getCurrentLevel();
            if (lvl != null) {
                levelText = "LEVEL " + lvl.state;
            }
            // The play label is looked up by id, and the null check skips the update when it is
            // not found.
            if (findLabel (200, true) != null) {
                findLabel (200, true).setText (levelText);
            }
        }
        return 0;
    }

    // Each index has an enable bit in stat 106
    public final boolean isThemeUnlocked (int index) 
    {
        // The index modulo 32 picks the bit, so index 5 tests 1 << 5 = 32; index 37 also tests bit
        // 5, because only stat 106 is read. Comparing with bitValue rather than zero also holds
        // for bit 31, whose mask is negative.
        int bitValue = 1 << (index % 32);
        int savedValue = 0;
        int wordIndex = index / 32;

        savedValue = WordStacksGame.getStat (106);
        return (savedValue & bitValue) == bitValue;
    }

    /**
     * Rotates without forcing, then adds the 320x105 banner, id 250, only when a slot is chosen
     * and isCrossPromoAvailable returns false for it.
     */
    public final int buildCrossPromo (SceneNode2 parent, float yOffset) 
    {
        rotateCrossPromo (false);
        if (promoIndex != 0 && !isCrossPromoAvailable (promoIndex)) {
            SceneNode2.createBox (parent, 0, yOffset, 320, 105, 126, 250, crossPromoName(), "click", false, 0, false).setPivot (0.5F, 0.5F).setDisabled (false);
        }
        return 0;
    }

    // Moves on to the next eligible banner once the rotation interval has passed (or when forced)
    public final int rotateCrossPromo (boolean force) 
    {
        boolean canRotate = false;
        int startIndex = WordStacksGame.getStat (107);

        // The saved slot from stat 107 is used unchanged, even 0, when no rotation happens.
        promoIndex = startIndex;

        int lastViewTime = WordStacksGame.getStat (109);
        int currentTime = Browser.currentUnixTime();
        int elapsed = currentTime - lastViewTime;

        int rotationInterval = WordStacksGame.getStat (108);
        // A never-shown banner (stat 109 is 0) or one past its interval rotates; for example, last
        // view 1000, now 1600 and interval 500 give an elapsed 600, so it rotates.
        if (lastViewTime == 0 || elapsed >= rotationInterval) {
            canRotate = true;
        }

        if (canRotate || force) {
            // A saved 0 starts the search from 5, so the first step wraps to slot 1.
            int current = startIndex == 0 ? 5 : startIndex;
            int next = current;

            // Steps cyclically through 1 to 5, skipping slots whose unlock bit is clear, whose
            // promo is installed, or that equal promoIndex, and stops at the first other slot or
            // after a full cycle back to current. Example: saved 2, slot 3 locked and slot 4
            // eligible ends at 4.
            do {
                next++;
                if (next > 5) {
                    next = 1;
                }
            } while ((!isThemeUnlocked (next) || isCrossPromoAvailable (next) || next == promoIndex) && next != current);

            // A different slot is saved along with the current time; when the search ended on
            // promoIndex itself, promoIndex becomes 0 and no banner is built.
            if (next != promoIndex) {
                WordStacksGame.setStat (109, Browser.currentUnixTime());
                WordStacksGame.setStat (107, next);
                promoIndex = next;
            } else {
                promoIndex = 0;
            }
        }
        return 0;
    }

    public final boolean isCrossPromoAvailable (int index) 
    {
        boolean result = false;
        // Slot to CrossPromo.isInstalled id: 1, 2 and 3 map to themselves, 4 to 0 and 5 to 4. Any
        // other index returns false.
        if (index == 1) {
            result = CrossPromo.isInstalled (1);
        } else if (index == 2) {
            result = CrossPromo.isInstalled (2);
        } else if (index == 3) {
            result = CrossPromo.isInstalled (3);
        } else if (index == 4) {
            result = CrossPromo.isInstalled (0);
        } else if (index == 5) {
            result = CrossPromo.isInstalled (4);
        }
        return result;
    }

    /**
     * Each slot from 1 to 5 has its own banner texture; any other value gives an empty name.
     */
    public final String crossPromoName() 
    {
        String name = "";
        if (promoIndex == 1) {
            name = "button_crosspromo_wordscapes";
        }
        else if (promoIndex == 2) {
            name = "button_crosspromo_mocha";
        }
        else if (promoIndex == 3) {
            name = "button_crosspromo_inbloom";
        }
        else if (promoIndex == 4) {
            name = "button_crosspromo_wordchums";
        }
        else if (promoIndex == 5) {
            name = "button_crosspromo_uncrossed";
        }
        return name;
    }

    /**
     * Builds daily button 210 with "New" badge 212, which refreshSignIn toggles, and a calendar
     * tile 400 holding the frame 410, star images 420 to 440 and the day number 450.
     * updateCalendarStars fills in their textures, colors and text.
     */
    public final int buildDailyButton (SceneNode2 parent, float yOffset) 
    {
        dailyOffset = yOffset;

        SceneNode2 btn = SceneNode2.createBox (parent, 0, yOffset, 320, 100, 126, 210, "button", "click", false, 0, true).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createButton (btn, 0, 0, 320, 100, 0, 210, "button_gloss_overlay", 0, 0.5F, 0.5F, 1, 1, 0xFFFFFF);
        SceneNode2.createLayerNode (btn, -37, 0, 210, 100, 30, 210, "DAILY", "hdr", 42, 0xFFFFFF, 0, 0, false);

        SceneNode2 badgeIcon = SceneNode2.createTextureNode (btn, -4, -4, 46, 46, 18, 212, "store_badge2", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createLayerNode (badgeIcon, 0, 0, 46, 16, 30, 1, "New", "hdr", 16, 0xFFFFFF, 0, 0, false).setPivot (0.5F, 0.5F);

        SceneNode2 dateBg = SceneNode2.createTextureNode (btn, 57, 0, 66, 66, 22, 400, "cal_dayhighlight", 0xFFFFFFFF, 0, 0, 1, 1).setColor (0xD3D3D3);
        SceneNode2.createTextureNode (dateBg, 0, 0, 66, 66, 30, 410, "calendar_selection", 0xFFFFFFFF, 0, 0, 1, 1);

        // Stat 133 equal to 1 selects one centered 18.48 star; otherwise three 13.86 stars sit
        // 14.52 apart.
        if (WordStacksGame.getStat (133) == 1) {
            SceneNode2.createTextureNode (dateBg, 0, 8.58F, 18.480001F, 18.480001F, 26, 420, "", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F);
        }
        else {
            float starSize = 13.860001F;
            SceneNode2.createTextureNode (dateBg, -14.52F, 9.900001F, starSize, starSize, 26, 420, "", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F);
            SceneNode2.createTextureNode (dateBg, 0, 9.900001F, starSize, starSize, 26, 430, "", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F);
            SceneNode2.createTextureNode (dateBg, 14.52F, 9.900001F, starSize, starSize, 26, 440, "", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F);
        }

        SceneNode2.createLayerNode (dateBg, -1.32F, 7.26F, 49.500004F, 39.600002F, 28, 450, "", "hdr", 27.720001F, 0x683B12, 0, 0, false);

        return 0;
    }

    /**
     * Needs stat 61 to be nonzero and at least three completed levels; two completed levels return
     * false.
     */
    public final boolean canShowDaily() 
    {
        if (WordStacksGame.getStat (61) == 0 || WordStacksGame.getProgress().getCompletedCount() < 3) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the daily button is absent. When present, the tile is colored with the
     * screen's UI color and white text if today is selected, else light gray with brown text.
     */
    public final int updateCalendarStars() 
    {
        ToggleButton dailyBtn = getChildButton (210, true);
        if (dailyBtn != null) {
            int dayOfWeek = WordStacksGame.getProgress().getDayOfWeek();
            int day = WordStacksGame.getProgress().getDay();
            int month = WordStacksGame.getProgress().getMonth();
            int stars = WordStacksGame.getProgress().getStars (month, dayOfWeek, day);
            if (WordStacksGame.getProgress().isTodaySelected()) {
                dailyBtn.findImage (400, true).setColor (Dialog.getActiveScreen().uiColor);
                dailyBtn.findTextBox (450, true).setColor (0xFFFFFF);
            } else {
                dailyBtn.findImage (400, true).setColor (0xD3D3D3);
                dailyBtn.findTextBox (450, true).setColor (0x683B12);
            }
            // In single-star mode any nonzero star count shows the filled star. Otherwise n filled
            // stars are followed by one outline and then blanks: 1 star gives filled, outline,
            // blank. Counts above 3 leave the images as they are.
            if (WordStacksGame.getStat (133) == 1) {
                dailyBtn.findImage (420, true).setText (Utils.pick(stars == 0, "calendar_star_blank", "calendar_star"));
            } else if (stars == 0) {
                dailyBtn.findImage (420, true).setText ("calendar_star_outline");
                dailyBtn.findImage (430, true).setText ("calendar_star_blank");
                dailyBtn.findImage (440, true).setText ("calendar_star_blank");
            } else if (stars == 1) {
                dailyBtn.findImage (420, true).setText ("calendar_star");
                dailyBtn.findImage (430, true).setText ("calendar_star_outline");
                dailyBtn.findImage (440, true).setText ("calendar_star_blank");
            } else if (stars == 2) {
                dailyBtn.findImage (420, true).setText ("calendar_star");
                dailyBtn.findImage (430, true).setText ("calendar_star");
                dailyBtn.findImage (440, true).setText ("calendar_star_outline");
            } else if (stars == 3) {
                dailyBtn.findImage (420, true).setText ("calendar_star");
                dailyBtn.findImage (430, true).setText ("calendar_star");
                dailyBtn.findImage (440, true).setText ("calendar_star");
            }
            dailyBtn.findTextBox (450, true).setText (String.valueOf (day));
        }
        return 0;
    }

    /**
     * Runs once per instance through shareAnimated; a badge is animated only when stat 62 is
     * nonzero.
     */
    public final int pulseShareButton() 
    {
        if (!shareAnimated) {
            shareAnimated = true;
            shareButton.animateIn (0.25F, 0);
            if (WordStacksGame.getStat (62) != 0) {
                TextFitSprite text = null;
                // With stat 63 set, r below 0.33 picks badge 225; otherwise a fresh draw below
                // 0.66 picks 228, and any other draw returns without shrinking either badge.
                if (WordStacksGame.getStat (63) != 0) {
                    float r = RandomUtil.nextFloat();
                    if (r < 0.33F) {
                        text = shareButton.findImage (225, false);
                    } else if (RandomUtil.nextFloat() < 0.66F) {
                        text = shareButton.findImage (228, false);
                    } else
                        return 0;
                }
                else {
                    float r = RandomUtil.nextFloat();
                    if (r < 0.5F) {
                        text = shareButton.findImage (225, false);
                    } else
                        text = shareButton.findImage (228, false);
                }
                text.shrink (0.4F, 256);
            }
        }
        return 0;
    }

    /**
     * Acts only when the top scene is finished. The first matching condition wins, so one call
     * opens at most one dialog, in this order: version notice, news, tournament result, invite
     * reward, daily rewards, tutorials, then the offer dialog.
     */
    public final int openNextScreen() 
    {
        if (Dialog.isTopSceneFinished()) {
            if (GameSave.getDaysPlayed() != 0 && GameSave.isRequiredVersionReached() == 0) {
                new NewVersionScene().show();
            } else if (GameSave.isNewWordsPending()) {
                new NewsDialog().init (false);
            } else if (TournamentManager.isFinalRoundActive()) {
                new TournamentResultScreen().openTournament();
            } else if (GameSave.hasReward()) {
                new InviteRewardScreen().open();
            } else if (GameSave.isWinning()) {
                new DailyRewardDialog().show();
            } else if (WordStacksGame.hasPendingReward()) {
                new DailyRewardScreen().open();
            } else if (WordStacksGame.isFlagClear (0x4000000) && TournamentManager.isEligible() && (TournamentManager.getRoundIndex() == 1 || TournamentManager.getRoundIndex() == 2)) {
                new TutorialLeaderboardPopup().start (false);
                WordStacksGame.setFlag (0x4000000);
            } else if (dailyAvailable && WordStacksGame.isFlagClear (0x400)) {
                new TutorialDailyButtonDialog().start (this, dailyOffset);
            } else if (showCrossPromo) {
                new TutorialThemesButton().init (this, playOffset);
            } else {
                OfferRewardDialog.showOfferDialog();
            }
        }
        return 0;
    }

    /**
     * The optional-button fields must be set before buildLayout, because layout reads
     * dailyAvailable and hasStoreButton; the share button can only be looked up after layout and
     * attach.
     */
    public final MainMenuScreen enterMainMenu (boolean fromGame, boolean resume) 
    {
        super.initialize ("main");
        resumeMode = resume;

        WordStacksGame.initStartDate();
        dailyAvailable = canShowDaily();
        if (dailyAvailable) {
            WordStacksGame.getProgress().refreshDaily();
        }
        hasStoreButton = true;
        promoIndex = 1;
        // Once stat 42 is positive, bit 0x400 of frameTicks is set if it is not already; onLeave
        // later passes frameTicks to startLevel.
        if (WordStacksGame.getStat (42) > 0 && (GameController.frameTicks & 0x400) == 0) {
            GameController.frameTicks |= 0x400;
        }

        buildLayout();
        attach();

        shareButton = getChildButton (220, true);
        doNothing();

        if (dailyAvailable) {
            ToggleButton dailyBtn = getChildButton (210, true);
            // The daily and themes buttons start squashed vertically to 0.45 before the intro
            // runs.
            dailyBtn.setScaleY (0.45F);
        }

        if (hasStoreButton) {
            ToggleButton themesBtn = getChildButton (260, true);
            themesBtn.setScaleY (0.45F);

            // With option 25, more than one playable theme and flag 0x40 clear turn on
            // showCrossPromo. Without it, a saved count of 0 only records the current count, while
            // a saved count below the current one (for example 3 against 4) disables badge 262
            // and, if 0x40 is clear, sets showCrossPromo.
            int savedThemeCount = WordStacksGame.getStat (124);
            int themeCount = LevelTheme.countPlayable();
            boolean showNewTheme = false;

            if (WordStacksGame.hasOption (25)) {
                if (themeCount > 1 && WordStacksGame.isFlagClear (0x40)) {
                    showNewTheme = true;
                }
                showCrossPromo = showNewTheme;
            } else {
                if (savedThemeCount < themeCount) {
                    if (savedThemeCount == 0) {
                        WordStacksGame.setStat (124, LevelTheme.countPlayable());
                    } else {
                        SceneNode2 dot = findChild (262, true);
                        dot.setDisabled (true);
                        crossPromoShown = true;
                        if (WordStacksGame.isFlagClear (0x40)) {
                            showNewTheme = true;
                        }
                        showCrossPromo = showNewTheme;
                    }
                }
            }
        }

        ScreenManager.addToTop (this);

        // Coming from a game leaves the view hidden; otherwise getProgress focuses the screen and
        // fills the calendar now.
        if (fromGame) {
            getView().setVisible (false);
        } else {
            getProgress();
        }

        getInputHandler().listen(10029);
        getInputHandler().listen(10050);
        // Applies tint nodes to the connect, share, play and daily buttons.
        ColorTintNode.createTinted (findWidget (230, true), true);
        ColorTintNode.createTinted (findWidget (220, true), true);
        ColorTintNode.createTinted (findWidget (200, true), true);
        ColorTintNode.createTinted (findWidget (210, true), true);
        return this;
    }

    /**
     * After the intro, shows the connect button 230 only while the player is neither logged in nor
     * waiting on a login, fading and graying it just when that state changes.
     */
    public final int updateMusicToggle() 
    {
        if (introDone) {
            ToggleButton musicToggle = getChildButton (230, true);
            if (musicToggle != null) {
                boolean musicOn = (GameState2.isLoggedIn() || GameState2.isPendingLogin()) ? false : true;
                if (this.musicOn != musicOn) {
                    this.musicOn = musicOn;
                    if (this.musicOn) {
                        musicToggle.fadeIn (0.25F, false);
                        musicToggle.setGrayed (false);
                    } else {
                        musicToggle.fadeOut (0.25F, false, false, 0);
                        musicToggle.setGrayed (true);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Hides the daily "New" badge once today's daily is complete; onScaleChanged passes force, so
     * the visibility is applied on every tick.
     */
    public final int refreshSignIn (boolean force) 
    {
        if (dailyAvailable) {
            boolean isSignedIn = WordStacksGame.getProgress().isDailyComplete();
            if (force || isSignedIn != signedIn) {
                signedIn = isSignedIn;
                ToggleButton dailyBtn = getChildButton (210, true);
                dailyBtn.findImage (212, false).setVisible (!signedIn);
            }
        }
        return 0;
    }

    /**
     * Per-tick update with time step dt. Nothing else runs while delayTimer is positive, after a
     * replacement menu exists, or while the view's action 0 runs.
     */
    @Override
    public final int onScaleChanged (float dt)
    {
        if (delayTimer > 0) 
        {
            delayTimer -= dt;
        }
        else 
        {
            if (!transitioning) {
                if (canAdvance()) {
                    updateMusicToggle();
                    refreshSignIn (true);
                    // exitDelay counts down the intro; the tick that crosses zero clamps it, opens
                    // the next screen and tells the game the menu is ready.
                    if (exitDelay > 0) {
                        exitDelay -= dt;
                        if (exitDelay <= 0) {
                            exitDelay = 0;
                            openNextScreen();
                            WordStacksGame.onMenuReady();
                        }
                    }
                    // If daily eligibility changed since this menu was built, a fresh menu is
                    // built with the new layout and this one stops.
                    if (Dialog.isTopSceneFinished() && canShowDaily() != dailyAvailable) {
                        transitioning = true;
                        new MainMenuScreen().enterMainMenu (false, false);
                        return 0;
                    }
                    if (Dialog.isTopSceneFinished()) {
                        OfferRewardDialog.showOfferDialog();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Starts the intro: refreshes the board, panel and music, fades the view in, pulses the share
     * button and plays the slide-in sound.
     */
    @Override
    public final int onLeave() 
    {
        applyTitleTextures();
        doNothing();

        GameController.refreshBoard();
        LevelsButtonScreen logoSprite = GameController.getPanel();
        logoSprite.startAnimation (true);
        GameController.setProgressVisible(false);
        GameController.startLevel(GameController.frameTicks, false);
        GameController.setMusicVolume(false, 0.3F);
        GameMain.playMusicTrack("music_menu");
        GameMain.startMusic();
        getView().fadeIn (0.25F, false);
        pulseShareButton();
        SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);

        // The play button animates at once and each present optional button starts 0.1 s after the
        // previous one.
        findWidget (200, true).shrink (0.4F, 256).setDelay (0.0F);

        float staggerDelay = 0.1F;
        if (dailyAvailable) {
            findWidget (210, true).shrink (0.4F, 256).setDelay (staggerDelay);
            staggerDelay += 0.1F;
        }
        if (hasStoreButton) {
            findWidget (260, true).shrink (0.4F, 256).setDelay (staggerDelay);
            staggerDelay += 0.1F;
        }
        if (promoIndex != 0 && findWidget (250, true) != null) {
            findWidget (250, true).shrink (0.4F, 256).setDelay (staggerDelay);
            staggerDelay += 0.1F;
        }
        // Example: with daily, themes and a banner the delay climbs 0.1, 0.2, 0.3, 0.4, so
        // exitDelay becomes 0.4.
        exitDelay = staggerDelay;
        introDone = true;
        return 0;
    }

    /**
     * True while the view runs no action with id 0.
     */
    @Override
    public final boolean canAdvance() 
    {
        return !getView().hasAction (0);
    }

    /**
     * Input is idle while the menu is active and no PuzzleState reports itself finished (the
     * last two tests of SignInPrompt's isFinished).
     */
    public final boolean isInputIdle()
    {
        return isActive() && !PuzzleState.anyFinished();
    }

    /**
     * Finished only when the exit delay, the intro countdown and any view action 0 are all over
     * and isInputIdle holds.
     */
    @Override
    public final boolean isFinished() 
    {
        return delayTimer <= 0 && canAdvance() && exitDelay <= 0 && isInputIdle();
    }

    @Override
    public final boolean isReady2() 
    {
        return delayTimer <= 0;
    }

    @Override
    public final boolean isDone() 
    {
        return super.isDone();
    }

    /**
     * Focuses the screen and refreshes the calendar tile; enterMainMenu calls it when not coming
     * from a game.
     */
    @Override
    public final int getProgress() 
    {
        setFocused (true);
        updateCalendarStars();
        return 0;
    }

    /**
     * Builds the tree that every id lookup in this class depends on, so ids changed here must also
     * change in the handlers and finders.
     */
    public final int buildLayout()
    {
        SceneNode2 root = getBackChild();
        // Three title layers share one rectangle; blocks and letters take the active screen's
        // colors, as applyTitleTextures does later.
        SceneNode2.createTextureNode (root, 0, -203, 461, 178, 126, 280, "title01_blocks", 0xFFFFFFFF, 0, 0, 1, 1).setColor (Dialog.getActiveScreen().tileBgColor);
        SceneNode2.createTextureNode (root, 0, -203, 461, 178, 126, 290, "title01", 0xFFFFFFFF, 0, 0, 1, 1).setColor (Dialog.getActiveScreen().tileLetterColor);
        SceneNode2.createTextureNode (root, 0, -203, 461, 178, 126, 295, "title01_gloss_overlay", 0xFFFFFFFF, 0, 0, 1, 1);

        SceneNode2 connectBtn = SceneNode2.createBox (root, 0, 5, 230, 72, 122, 230, "button", "click", false, 0, true).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createButton (connectBtn, 0, 0, 230, 72, 0, 230, "button_gloss_overlay", 0, 0.5F, 0.5F, 1, 1, 0xFFFFFF).setAlignmentMode (10);
        SceneNode2.createTextureNode (connectBtn, 14, 14, 44, 44, 0, 230, "facebook_round", 0xFFFFFFFF, 0, 0, 1, 1);
        SceneNode2.createLayerNode (connectBtn, 22, 0, 230, 72, 0, 230, "CONNECT", "hdr", 28, 0xFFFFFF, 0, 0, false);

        if (hasStoreButton) {
            buildThemesButton (root);
        }

        float promoY;
        // With daily, play sits at 28, daily at 177 and the banner at 326; without it, play sits
        // at 100 and the banner at 296.
        if (dailyAvailable) {
            buildPlayButton (root, 28);
            buildDailyButton (root, 177);
            promoY = 326;
        } else {
            buildPlayButton (root, 100);
            promoY = 296;
        }
        buildCrossPromo (root, promoY);

        // Share button 220 carries two badges, 225 (rotated 15 degrees, "Free" over an infinity
        // sign) and 228 (coin, "Free"), which pulseShareButton and the share action animate.
        SceneNode2 shareBtn = SceneNode2.createBox (root, 10, 5, 72, 72, 876, 220, "button", "click", false, 0, true).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createTextureNode (shareBtn, 4, 0, 40, 40, 30, 220, "invite_icon_fb", 0xFFFFFFFF, 0, 0, 1, 1);

        SceneNode2 freeBadge = SceneNode2.createTextureNode (shareBtn, -16, -16, 46, 46, 18, 225, "store_badge", 0xFFFFFFFF, 0, 0, 1, 1).setRotation (15.0F).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createLayerNode (freeBadge, 0, -7, 46, 15, 30, 1, "Free", "hdr", 16, 0xFFFFFF, 0, 0, false).setPivot (0.5F, 0.5F);
        SceneNode2.createLayerNode (freeBadge, 0, 11, 46, 15, 30, 2, "\u221e", "hdr", 16, 0xFFFFFF, 0, 0, false).setPivot (0.5F, 0.5F);

        SceneNode2 coinBadge = SceneNode2.createTextureNode (shareBtn, -17, -17, 48, 48, 18, 228, "font_coin", 0xFFFFFFFF, 0, 0, 1, 1).setPivot (0.5F, 0.5F).setDisabled (false);
        SceneNode2.createLayerNode (coinBadge, -4, 2, 48, 15, 30, 1, "Free", "hdr", 15, 0, 0, 0, false).setPivot (0.5F, 0.5F);

        SceneNode2.createButton (shareBtn, 0, 0, 72, 72, 0, 222, "button_gloss_overlay", 0, 0.5F, 0.5F, 1, 1, 0xFFFFFF);

        // The top background's height and negative offset both come from
        // GameMain.getMusicVolume().
        float topInset = GameMain.getMusicVolume();
        SceneNode2.createBackgroundNode (root, 0, -topInset, 640, topInset, 35651588, 300, 0).setRotation (0.0F);
        renderTree (0.0F);
        return 0;
    }

    public final int doNothing()
    {
        return 0;
    }

    /**
     * The name "enter" acts as a play press; the method returns false for every name.
     */
    @Override
    public final boolean matchesName (String name) 
    {
        if (name.compareTo ("enter") == 0) {
            onNodeEventWithData (200, null, null);
        }
        return false;
    }

    @Override
    public final int onUpdate() 
    {
        this.doNothing();
        return 0;
    }
}
