/*
 * Runs the screen shown after a level ends. init stores the mission, level, win flag and start
 * delay, finds the chapter the level sits in from the theme registry, builds the widgets and
 * starts a step machine. setStateDelayed either enters a step at once through setState4 or stores
 * it in pendingState and stateDelay, which onScaleChanged counts down by its argument. The steps
 * play confetti and the character, may show tournament progress, fill one or two progress bars,
 * pop a coin or theme reward, check for an interstitial and label the next button. Button 40, the
 * enter key or canInteract lead to closeDialog, then to onDismissAd and showNextLevel.
 */
package com.solvelix.wordstacks;

class WinDialog3 extends Dialog
{
	/**
	 * Starts with no mission, no chapter, no pending step and not closed. chapterEndLevel and
	 * rewardThemeId start at -1, and cleanupReward reads a rewardThemeId below 0 as no theme
	 * reward.
	 */
	public WinDialog3()
	{
		session = null;
		levelInfo = null;
		isLevelWin = false;
		delay = 0.0f;
		musicPaused = false;
		nextLevel = null;
		coinsAwarded = 0;
		chapterStartLevel = 0;
		chapterEndLevel = -1;
		chapterStart = null;
		chapterEnd = null;
		noProgressBars = false;
		noThemeBonus = false;
		flags3 = 0;
		state10 = 0;
		stateDelay = 0.0f;
		root = null;
		progressShown = false;
		themeShown = false;
		adChecked = false;
		adReady = false;
		rewardCoins = 0;
		rewardPanel = null;
		rewardThemeId = -1;
		confetti = null;
		pendingState = 0;
		closed = false;
		closeDelay = 0.0f;
		pendingNext = false;
	}

	/**
	 * Runs when the dialog is dismissed. It fades the root and both confetti layers and restores
	 * the HUD with the same flags3 that init passed to startLevel, then chooses how to leave.
	 */
	public final int onDismissAd()
	{
		root.fadeOut(0.25f, false, false);
		findImage(900, true).fadeOut(0.25f, false, false);
		findImage(910, true).fadeOut(0.25f, false, false);
		GameController.setHudEnabled(flags3, true);
		EntityCommands.dispatchThree(10059, null, null, null);
		// No interstitial is waited for in one case: a reward is pending, there is no next level,
		// the level was won and its group's globalIndex is 1.
		boolean flag = (WordStacksGame.hasRewardPending() && nextLevel == null && isLevelWin && levelInfo.group.globalIndex == 1);
		// Outside that case, an interstitial is waited for when the earlier request did not report
		// adReady and one can show now. pendingNext then makes onScaleChanged call showNextLevel
		// once the root's fade ends.
		if(!flag && !adReady && AdManager.canShowInterstitialNow())
		{
			AdManager.setPaused(true);
			pendingNext = true;
		}
		else
		{
			showNextLevel();
		}
		return 0;
	}

	/**
	 * The closed guard turns repeated calls from canInteract, the enter key or the next button
	 * into no-ops after the first. On a win, level state 1 or 2 moves the game to stage 3 or 5,
	 * and any other state leaves the stage unchanged.
	 */
	public final int closeDialog()
	{
		if(closed)
			return 0;
		WordStacksGame.setPendingState(-2);
		if(TournamentManager.isEligible())
		{
			WordStacksGame.resetDailyCounters();
			GameController.getSfxPlayer().resetPoints();
		}
		if(isLevelWin)
		{
			if(isLevelWin)
			{
				int j = levelInfo.state;
				if(j == 1)
				{
					WordStacksGame.setStage(3);
				}
				else
				{
					if(j == 2)
					{
						WordStacksGame.setStage(5);
					}
				}
			}
		}
		// From here on, onScaleChanged stops driving steps and only runs the close path.
		closed = true;
		// A closeDelay of 0 or less runs the exit now. A positive value lets onScaleChanged count
		// it down and call onDismissAd when it expires.
		if(closeDelay <= 0.0f)
			onDismissAd();
		return 0;
	}

	/**
	 * Pays out whatever reward the panel shows through cleanupReward, with child 660 as the spot
	 * the coins fly from, then disables the panel and slides it out. Clearing rewardPanel makes a
	 * second call a no-op.
	 */
	public final int dismissReward()
	{
		if(rewardPanel == null)
			return 0;
		if(confetti != null)
			confetti.fadeOut(0.25f, false, false);
		cleanupReward(rewardPanel.findChild(660, true));
		rewardPanel.setInteractive(false);
		TimedSlideAction.createForSprite(rewardPanel, 0.0f, 0.25f, 524290);
		rewardPanel = null;
		return 0;
	}

	/**
	 * Builds a reward panel from the 600 template and animates it to the screen centre. Every
	 * effect starts at delay f, and the method returns the delay at which the sequence ends.
	 * Example with f = 0.5: the panel moves and fades in from 0.5, confetti and marker 640 start
	 * at 1.7, the collect button appears at 2.3, and 2.6 is returned. If node 600 is missing,
	 * nothing is built and f comes back unchanged.
	 */
	public final float showDailyReward(Widget actor, float f)
	{
		SceneNode2 uinode = findChild(600, true);
		if(uinode == null)
			return f;
		rewardPanel = LetterTile2.create(getView(), 0, uinode, this);
		rewardPanel.setVisible(false);
		// Coins take priority: with rewardCoins set, the panel shows the coin art and amount. Only
		// when there are no coins does a theme id of 0 or above fill the theme thumbnail.
		if(rewardCoins != 0)
		{
			rewardPanel.findImage(620, true).setText("prize_coin3");
			rewardPanel.findTextBox(620, true).setText(String.valueOf(rewardCoins));
		}
		else
		{
			if(rewardThemeId >= 0)
			{
				LevelTheme theme = LevelTheme.findById(rewardThemeId);
				Widget actor1 = rewardPanel.findNode(625, true);
				TextFitSprite scaledtextview = rewardPanel.findImage(625, true);
				actor1.setVisible(true);
				// The thumbnail name is the first piece of the theme's bgImage split at '.', or of
				// bgSpine when bgImage is empty, with _thumb appended. So forest.png becomes
				// forest_thumb.
				String as[] = Utils.splitString(Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine), ".");
				scaledtextview.setText((new StringBuilder()).append(as[0]).append("_thumb").toString());
				MoveTween.createFrom(scaledtextview, 1.4F, 1.4F, 0.8F, 2).setDelay(f);
				TimedMoveEffect.create(scaledtextview, 10F, 0.8F, 2).setDelay(f);
				MoveEffect.create(scaledtextview, 0.42F, 1.0F, 0.8F, 2).setDelay(f);
			}
		}
		rewardPanel.setPivot(0.5F, 0.5F);
		rewardPanel.setFrame(100);
		rewardPanel.setAlpha(0.0F);
		float f1 = getView().getWidth() * 0.5F;
		float f2 = getView().getHeight() * 0.5F;
		// Starting at the actor's centre, scaled by actor size over panel size, makes the panel
		// seem to grow out of the prize icon. Without an actor it grows from scale 0 at the screen
		// centre.
		if(actor != null)
		{
			float f3 = actor.getScreenX() + actor.getScaledWidth() * 0.5F;
			float f5 = actor.getScreenY() + actor.getScaledHeight() * 0.5F;
			rewardPanel.setPosition(f3, f5);
			float f7 = actor.getScaledWidth() / rewardPanel.getWidth();
			float f9 = actor.getScaledHeight() / rewardPanel.getHeight();
			rewardPanel.setScale(f7, f9);
		} else
		{
			rewardPanel.setPosition(f1, f2);
			rewardPanel.setScale(0.0F, 0.0F);
		}
		TimedMoveEffect.create(rewardPanel.findImage(650, true), 30F, 1.0F, 65536);
		SoundManager.addEffect("daily_reward_show", f, 0, 0, false, 0, null, null);
		rewardPanel.curveTo(f1, f2, 0.3F, 1.2F, 3).setDelay(f);
		MoveTween.createFrom(rewardPanel, 1.0F, 1.0F, 0.8F, 2).setDelay(f);
		rewardPanel.fadeIn(0.0F, false).setDelay(f);
		f += 1.2F;
		if(confetti != null)
			confetti.fadeIn(0.25F, false).setDelay(f);
		AnimationNode jsonanimationactor = rewardPanel.findMarker(640, true);
		jsonanimationactor.stopEffects();
		jsonanimationactor.setDelay(f);
		jsonanimationactor.setVisible(true);
		f += 0.4F;
		// The collect button 670 is hidden and then played 0.2 after the marker's delay, so it
		// only shows once the reveal is under way.
		getChildButton(670, true).setVisible(false);
		getChildButton(670, true).playEffect(0.25F, false).setDelay(f + 0.2F);
		ColorTintNode.createTinted(getChildButton(670, true), false);
		f += 0.5F;
		return f;
	}

	/**
	 * Ignores all input once closed. Id 40 closes the dialog, 330 asks for a rewarded video and
	 * locks its button, 70 is swallowed, and 670 collects the reward and resumes at step 8 after
	 * 1.0.
	 */
	@Override
	public final int onNodeEventWithData(int i, Event event2, Event event2_1)
	{
		if(closed)
			return 0;
		if(i == 40)
		{
			closeDialog();
		} else
		{
			if(i == 330)
			{
				// The step number is assigned directly rather than through setState4. So the
				// step-17 branch does not run from here, and a delayed step that is already
				// waiting still fires later.
				state10 = 17;
				AdManager.requestBanner(false, false);
				getChildButton(330, true).setLocked(true);
				Analytics.logUiInteraction("Win", "Button", "setRewardForVideo", "Pressed");
			} else
			{
				if(i != 70)
					if(i == 670)
					{
						dismissReward();
						setStateDelayed(8, 1.0F);
					}
			}
		}
		return 0;
	}

	@Override
	public final int onNodeEvent(int i, Event event2, Event event2_1, Event event2_2)
	{
		// Event 10045 refades the colours over 1.5 before the base class handles the event as
		// usual.
		if(i == 10045)
			applyTheme(1.5F);
		super.onNodeEvent(i, event2, event2_1, event2_2);
		return 0;
	}

	/**
	 * Builds the pieces the reward flow looks up by id: the 700 panel that init keeps as confetti,
	 * and the 670 collect box handled in onNodeEventWithData. It also builds the 600 subtree
	 * passed to LetterTile2.create, with 620 for coins, 625 and 680 for a theme, 640 for the open
	 * marker, 650 for the spinning sunburst and 660 as the coin source.
	 */
	public final int buildDialog(SceneNode2 uinode)
	{
		SceneNode2 uinode1 = SceneNode2.createButton(uinode, 0.0F, 10F, 420F, 440F, 126, 700, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		uinode1.setDisabled(false);
		uinode1.setTagId(99);
		uinode1.setColor(Dialog.getActiveScreen().calloutBgColor);
		SceneNode2.createButton(uinode1, 0.0F, 0.0F, 420F, 440F, 0, 701, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2.createLayerNode(uinode1, 0.0F, 30F, 420F, 42F, 26, 700, "WELL DONE!", "hdr", 42F, 0, 0, 0, true);
		SceneNode2 uinode2 = SceneNode2.createBox(uinode1, 0.0F, 30F, 240F, 80F, 28, 670, "button", "click", false, 0.0F, true);
		uinode2.setPivot(0.5F, 0.5F);
		uinode2.setDisabled(false);
		uinode2.setTagId(100);
		SceneNode2.createButton(uinode2, 0.0F, 0.0F, 240F, 80F, 0, 701, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2.createLayerNode(uinode2, 0.0F, 0.0F, 240F, 80F, 0, 670, "COLLECT", "hdr", 36F, 16777215, 0, 0, false);
		SceneNode2 uinode3 = uinode.createChild(0.0F, 0.0F, 208F, 178F, 126, 600, null);
		SceneNode2 uinode4 = SceneNode2.createRootNode(uinode3, 0.0F, 0.0F, 208F, 178F, 30, 610);
		uinode4.setPivot(0.5F, 0.5F);
		SceneNode2 uinode5 = SceneNode2.createTextureNode(uinode4, 0.0F, 0.0F, 208F, 178F, 30, 620, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2 uinode6 = SceneNode2.createLayerNode(uinode5, 30F, 115F, 149F, 38F, 10, 620, "", "hdr", 36F, 0, 0, 0, false);
		uinode6.setSpacing(0.7F);
		SceneNode2 uinode7 = SceneNode2.createRootNode(uinode4, 0.0F, 0.0F, 83F, 146F, 30, 625);
		uinode7.setPivot(0.5F, 0.5F);
		uinode7.setDisabled(false);
		SceneNode2 uinode8 = SceneNode2.createTextureNode(uinode7, -8F, 16F, 83F, 146F, 30, 625, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		uinode8.setPivot(0.5F, 1.0F);
		uinode8.setOpacity(-10.0F);
		SceneNode2.createTextureNode(uinode8, 0.0F, 0.0F, 83F, 146F, 30, 625, "thumb_theme_cal", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2 uinode9 = SceneNode2.createTextureNode(uinode7, 0.0F, 0.0F, 208F, 167F, 28, 680, "prize_theme", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		uinode9.setPivot(0.5F, 1.0F);
		SceneNode2 uinode10 = SceneNode2.createLayerNode(uinode9, 28F, 107F, 140F, 36F, 10, 680, "NEW THEME!", "hdr", 26F, 0, 0, 0, false);
		uinode10.setSpacing(0.8F);
		SceneNode2.createTextNode(uinode4, 0.0F, 0.0F, 1.0F, 1.0F, 30, 630, "wsfx_slowsparkle01");
		SceneNode2 uinode11 = SceneNode2.createTextNode(uinode4, 0.0F, 0.0F, 1.0F, 1.0F, 30, 640, "wsfx_dailyopen");
		uinode11.setDisabled(false);
		SceneNode2 uinode12 = SceneNode2.createTextureNode(uinode4, 0.0F, 0.0F, 300F, 300F, 30, 650, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		uinode12.setTagId(-1);
		uinode12.setPivot(0.5F, 0.5F);
		SceneNode2 uinode13 = SceneNode2.createRootNode(uinode4, 0.0F, 60F, 80F, 80F, 30, 660);
		uinode13.setPivot(0.5F, 0.5F);
		return 0;
	}

	/**
	 * Order matters here. Chapter bounds and the two no-flags are worked out before
	 * buildWinLayout, because the layout only builds the bars they allow. Step 1 then runs
	 * synchronously, before ScreenManager.addToTop pushes the dialog.
	 */
	public final WinDialog3 init(Mission levelstate, boolean flag, float f)
	{
		super.initialize("scored win dialog");
		session = levelstate;
		levelInfo = levelstate.getLevel();
		isLevelWin = flag;
		delay = f;
		// musicPaused records that the tournament fetch was suspended. Whichever of step 6, step
		// 13 or onInit runs first resumes the fetch and clears the flag.
		if(TournamentManager.isEligible())
		{
			TournamentManager.suspendFetch();
			musicPaused = true;
			TournamentManager.isCurrentActive();
		}
		GameMain.refreshState();
		EntityCommands.dispatchThree(10022, null, null, null);
		EntityCommands.dispatchThree(10021, null, null, null);
		nextLevel = levelInfo.nextLevel();
		// A win with no following level grants stat 18 as coins up front: they are added to stat 0
		// and passed to selectTile now. cleanupReward later passes the negated amount when the
		// coins fly in.
		if(flag && nextLevel == null)
		{
			coinsAwarded = WordStacksGame.getStat(18);
			WordStacksGame.addStat(0, coinsAwarded);
			GameController.selectTile(coinsAwarded);
			EntityCommands.dispatchThree(10013, Event.of(levelstate.getAnalyticsKey()), Event.of("set"), Event.of(coinsAwarded));
		}
		if(WordStacksGame.getProgress().getCurrentLevel() == null)
			LevelCatalog.ensureLoaded();
		// Walks themes in registry order, skipping those locked at level 1 or below or not
		// release-ready. Each theme that does not end the walk leaves its lock minus one in
		// chapterStartLevel. The first theme not reset by resetOffer whose lock is at or above
		// this level's state ends the chapter at its lock minus one. Example: locks 11 and 31 with
		// level state 15 give start 10 and end 30, so the theme bar reads 4/20 before the win and
		// 5/20 after.
		for(ThemeIterator iterator = LevelTheme.getRegistry().iterator(); iterator.hasNext();)
		{
			LevelTheme theme = iterator.next();
			if(theme.getLevelLock() <= 1 || !theme.releaseReady)
				continue;
			boolean flag1 = WordStacksGame.resetOffer(theme.id);
			if(!flag1 && theme.getLevelLock() >= levelInfo.state)
			{
				chapterEndLevel = theme.getLevelLock() - 1;
				chapterStart = theme;
				// chapterEnd is set only when the target theme already reports unlocked. In that
				// case step 7 goes on to the theme reward in step 11.
				if(theme.isUnlocked())
					chapterEnd = theme;
				break;
			}
			if(!flag1)
				theme.isUnlocked();
			chapterStartLevel = theme.getLevelLock() - 1;
		}

		// A loss hides both bars. A win always shows the chapter bar, and shows the theme bar only
		// if a target theme was found.
		if(flag)
		{
			noProgressBars = false;
			if(chapterStart == null)
				noThemeBonus = true;
		} else
		{
			noProgressBars = true;
			noThemeBonus = true;
		}
		configureOverlay();
		buildWinLayout();
		initStatus();
		// flags3 goes to startLevel here and to setHudEnabled on dismissal. Tournament play adds
		// bits, with one more when stat 57 is positive.
		flags3 = 8;
		if(TournamentManager.isEligible())
		{
			flags3 += 8192;
			if(WordStacksGame.getStat(57) > 0)
				flags3 += 16384;
			float f1 = delay + 1.5F;
			GameController.setProgressVisible(true);
			GameController.setProgressValue(Utils.pick(flag, f1, f1));
		}
		GameController.startLevel(flags3, true);
		WordStacksGame.setStat(100, 0);
		// A delay of 0 enters step 1 immediately, without the countdown.
		setStateDelayed(1, 0.0F);
		ScreenManager.addToTop(this);
		GameMain.playMusicTrack("music_win_screen");
		SoundManager.preloadSound("confetti", 0, false);
		SoundManager.play("game_win", 0, 1.0F, 0, false, false);
		confetti = findPanel(700, true);
		getInputHandler().listen(10014);
		getInputHandler().listen(10041);
		getInputHandler().listen(10010);
		ColorTintNode.createTinted(getChildButton(40, true), true);
		LevelSelectScreen.setCurrentLevel((PuzzleLevel) null);
		onCreateNothing();
		applyTheme(0.0F);
		if(findImage(440, true) != null)
			TimedMoveEffect.create(findImage(440, true), 30F, 1.0F, 65536);
		if(findImage(550, true) != null)
			TimedMoveEffect.create(findImage(550, true), -30F, 1.0F, 65536);
		return this;
	}

	// Advances the win screen sequence to the given step.
	public final int setState4(int i)
	{
		// Re-entering the current step is ignored. Entering a new step clears stateDelay, so any
		// delayed step still waiting is dropped.
		if(state10 == i)
			return 0;
		state10 = i;
		stateDelay = 0.0F;
		if(state10 == 1)
		{
			root = findPanel(10, true);
			updateProgress();
			// Confetti starts 0.6 before step 2, clamped at 0: a delay of 1.0 starts it at 0.4,
			// and a delay of 0.4 starts it at once.
			float f = delay - 0.6F;
			if(f < 0.0F)
				f = 0.0F;
			SoundManager.addEffect("confetti", f, 0, 0, false, 0, null, null);
			findImage(900, true).fadeIn(0.0F, false).setDelay(f);
			findImage(910, true).fadeIn(0.0F, false).setDelay(f);
			setStateDelayed(2, delay);
		} else
		if(state10 == 2)
		{
			SoundManager.play("well_played", 0, 1.0F, 0, false, false);
			root.findBadge(50, true).fadeIn(0.1F, false);
			setStateDelayed(3, 0.1F);
		} else
		if(state10 == 3)
		{
			findSpine(50, true).queueAnimation("wave", false, -1F, false);
			findSpine(50, true).playOrQueue("idle", true, 0.0F, false);
			Widget actor = findWidget(80, true);
			if(actor != null)
				actor.animateIn(0.4F, 256).setDelay(1.0F);
			// A loss goes straight to the button at step 13. A win goes to hub step 8, passing
			// through tournament steps 4 and 5 first when eligible.
			if(!isLevelWin)
				setStateDelayed(13, 1.0F);
			else
			if(!TournamentManager.isEligible())
			{
				setStateDelayed(8, 1.5F);
			} else
			{
				WordStacksGame.resetRewardState();
				GameController.clearTiles();
				GameController.addLevelProgress();
				setStateDelayed(4, 1.5F);
			}
		} else
		if(state10 == 4)
		{
			// The wait is 0.75 + 0.3 plus 0.1 per unit returned by isSfxPlaying. A return of 3
			// gives 0.75 + 0.6 = 1.35 before step 5.
			float f1 = GameController.isSfxPlaying() * 0.1F;
			float f2 = 0.3F + f1;
			float f4 = 1.5F / 2.0F;
			float f6 = f4 + f2;
			GameController.setProgressPosition(f6, 0.1F);
			setStateDelayed(5, f6);
		} else
		if(state10 == 5)
		{
			GameController.resetLevelProgress();
			EntityCommands.dispatchThree(10058, null, null, null);
			setStateDelayed(8, 0.3F);
		} else
		if(state10 == 6)
		{
			if(musicPaused)
			{
				TournamentManager.resumeFetch();
				musicPaused = false;
			}
			// Step 6 fills chapter bar 420 from its updateProgress value to (index + 1) / count:
			// index 2 of 5 reads 3/5, and index 4 of 5 reaches 1 and reads Completed!. Setting
			// themeShown lets hub step 8 move on to step 7. It goes to coin step 12 only when init
			// granted coins.
			themeShown = true;
			if(!isLevelWin || noProgressBars)
			{
				setStateDelayed(8, 0.0F);
			} else
			{
				float f3 = (float)(levelInfo.index + 1) / (float)levelInfo.group.getLevelCount();
				PointTween.start(findPanel(420, true), 0.0F, 0.0F, f3, 1.0F, 0.5F, 2);
				if(f3 >= 1.0F)
					findLabel(420, true).setText("Completed!");
				else
					findLabel(420, true).setText((new StringBuilder()).append(String.valueOf(levelInfo.index + 1)).append("/").append(String.valueOf(levelInfo.group.getLevelCount())).toString());
				findLabel(420, true).pulse(0.25F, 1.25F, 0).setDelay(0.2F);
				SoundManager.play("win_progress_bar", 0, 1.0F, 0, false, false);
				if(coinsAwarded <= 0)
					setStateDelayed(8, 0.5F);
				else
					setStateDelayed(12, 0.5F);
			}
		} else
		if(state10 == 7)
		{
			// Step 7 fills the theme bar with (state - chapterStartLevel) / (chapterEndLevel -
			// chapterStartLevel), which is 5/20 = 0.25 in the init example. progressShown lets
			// step 8 go on to step 13, and an unlocked target theme goes through step 11 first.
			progressShown = true;
			if(!isLevelWin || noThemeBonus)
			{
				setStateDelayed(8, 0.0F);
			} else
			{
				float f5 = (float)(levelInfo.state - chapterStartLevel) / (float)(chapterEndLevel - chapterStartLevel);
				PointTween.start(findPanel(520, true), 0.0F, 0.0F, f5, 1.0F, 0.5F, 2);
				SoundManager.play("win_progress_bar", 0, 1.0F, 0, false, false);
				if(f5 >= 1.0F)
					findLabel(520, true).setText("Completed!");
				else
					findLabel(520, true).setText((new StringBuilder()).append(String.valueOf(levelInfo.state - chapterStartLevel)).append("/").append(String.valueOf(chapterEndLevel - chapterStartLevel)).toString());
				findLabel(520, true).pulse(0.25F, 1.25F, 0).setDelay(0.2F);
				if(chapterEnd == null)
					setStateDelayed(8, 0.5F);
				else
					setStateDelayed(11, 0.5F);
			}
		} else
		if(state10 == 8)
		{
			// Step 8 is the hub every branch returns to. It first spends one visit on step 9 if an
			// interstitial can show. It then walks the win sequence in order: step 6, step 7, then
			// the button at step 13; a loss goes straight to step 13.
			LevelCollection collection = session.getLevel().group.collection;
			if(!adChecked && AdManager.canShowInterstitialNow())
			{
				setStateDelayed(9, 0.2F);
			} else
			{
				if(!isLevelWin)
				{
					setStateDelayed(13, 0.5F);
				} else
				{
					if(!themeShown)
					{
						setStateDelayed(6, 0.0F);
					} else
					{
						if(!progressShown)
							setStateDelayed(7, 0.0F);
						else
							setStateDelayed(13, 0.5F);
					}
				}
			}
		} else
		if(state10 == 9)
		{
			// adChecked keeps step 8 from requesting again, and onDismissAd reads adReady later.
			adReady = AdManager.requestInterstitial(false, false);
			adChecked = true;
			setStateDelayed(8, 0.0F);
		} else
		if(state10 == 12)
		{
			// The coin amount moves into rewardCoins, which the reward panel shows and
			// cleanupReward pays out.
			rewardCoins = coinsAwarded;
			coinsAwarded = 0;
			Widget actor1 = findWidget(430, true);
			// The prize icon shakes three times, 0.2 apart, then swells and fades by 0.5, just as
			// the reward panel starts growing from it.
			PulseEffect2.create(actor1, 10, 0.02F, 0.0F, 0.07F, 131072);
			PulseEffect2.create(actor1, 10, 0.025F, 0.0F, 0.05F, 131072).setDelay(0.2F);
			PulseEffect2.create(actor1, 10, 0.03F, 0.0F, 0.03F, 131072).setDelay(0.4F);
			MoveTween.createFrom(actor1, 1.25F, 1.25F, 0.5F, 2);
			actor1.fadeOut(0.0F, false, false).setDelay(0.5F);
			SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
			showDailyReward(actor1, 0.5F);
		} else
		if(state10 == 11)
		{
			// Moving the theme id into rewardThemeId and clearing chapterEnd hands the theme to
			// the reward panel and to cleanupReward.
			rewardThemeId = chapterEnd.id;
			chapterEnd = null;
			Widget actor2 = findWidget(530, true);
			PulseEffect2.create(actor2, 10, 0.02F, 0.0F, 0.07F, 131072);
			PulseEffect2.create(actor2, 10, 0.025F, 0.0F, 0.05F, 131072).setDelay(0.2F);
			PulseEffect2.create(actor2, 10, 0.03F, 0.0F, 0.03F, 131072).setDelay(0.4F);
			MoveTween.createFrom(actor2, 1.25F, 1.25F, 0.5F, 2);
			actor2.fadeOut(0.0F, false, false).setDelay(0.5F);
			SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
			showDailyReward(findWidget(530, true), 0.5F);
		} else
		if(state10 == 13)
		{
			if(musicPaused)
			{
				TournamentManager.resumeFetch();
				musicPaused = false;
			}
			// Sets the button label in one of three cases. With no current level after a win, it
			// shows this level's number and counts up through step 14. With no next level after a
			// win, it shows the current level and step 15 leaves it. Otherwise it shows this level
			// and counts up.
			if(WordStacksGame.getProgress().getCurrentLevel() == null && isLevelWin)
			{
				root.findTextBox(40, true).setText((new StringBuilder()).append("LEVEL ").append(String.valueOf(levelInfo.state)).toString());
				setStateDelayed(14, 0.0F);
			} else
			if(nextLevel == null && isLevelWin)
			{
				if(WordStacksGame.getProgress().getCurrentLevel() != null)
					root.findTextBox(40, true).setText((new StringBuilder()).append("LEVEL ").append(String.valueOf(WordStacksGame.getProgress().getCurrentLevel().state)).toString());
				setStateDelayed(15, 0.1F);
			} else
			{
				root.findTextBox(40, true).setText((new StringBuilder()).append("LEVEL ").append(String.valueOf(levelInfo.state)).toString());
				setStateDelayed(14, 0.0F);
			}
			SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
			root.findTextButton(40, true).animateIn(0.4F, 256);
		} else
		if(state10 == 14)
		{
			SoundManager.play("level_number_increment", 0, 1.0F, 0, false, false);
			ToggleButton textwidget = getChildButton(40, true);
			AnimationNode.createAt(textwidget, 0, textwidget.getWidth() / 2.0F, textwidget.getHeight() / 2.0F, "wsfx_next", 1.2F, 1.2F).fadeOut(0.25F, false, false).setDelay(3.5F);
			setStateDelayed(15, 0.65F);
		} else
		if(state10 == 15)
		{
			// With neither a current nor a next level, the button reads CONTINUE. A win without a
			// next level keeps the label from step 13. Otherwise the label advances to state + 1,
			// so LEVEL 15 becomes LEVEL 16.
			if(WordStacksGame.getProgress().getCurrentLevel() == null && nextLevel == null)
			{
				getChildButton(40, true).pulse(0.25F, 1.25F, 0);
				root.findTextBox(40, true).setText("CONTINUE");
			} else
			{
				ToggleButton textwidget1 = getChildButton(40, true);
				if(nextLevel == null && isLevelWin)
				{
					return 0;
				}
				textwidget1.pulse(0.25F, 1.25F, 0);
				root.findTextBox(40, true).setText((new StringBuilder()).append("LEVEL ").append(String.valueOf(levelInfo.state + 1)).toString());
			}
		} else
		if(state10 == 17)
		{
			// The flag is set before the popup starts, so the leaderboard tutorial shows at most
			// once.
			if(TournamentManager.isEligible() && LiveEventManager.getDailyState() == 4 && WordStacksGame.isFlagClear(0x8000000))
			{
				WordStacksGame.setFlag(0x8000000);
				(new TutorialLeaderboardPopup()).start(true);
			}
		}
		return 0;
	}

	/**
	 * Pays out the panel's reward and resets it. Coins fly from the actor's screen rectangle, or
	 * zero coins spawn when there is no actor; a theme is recorded as unlocked and selected.
	 * rewardCoins 0 and rewardThemeId -1 mark nothing left to give.
	 */
	public final int cleanupReward(Widget actor)
	{
		if(rewardCoins > 0)
		{
			// Offsets the amount passed to GameController.selectTile in init, then spawns the coins at the
			// reward actor's position.
			GameController.selectTile(-rewardCoins);
			if(actor != null)
				GameController.spawnCoin(rewardCoins, actor.getScreenX(), actor.getScreenY(), actor.getScaledWidth(), actor.getScaledHeight(), true, 0.0F);
			else
				GameController.spawnCoin(0, 0.0F, 0.0F, 0.0F, 0.0F, false, 0.0F);
			rewardCoins = 0;
		}
		if(rewardThemeId >= 0)
		{
			WordStacksGame.recordThemeUnlock(rewardThemeId);
			LevelTheme.selectById(rewardThemeId);
			rewardThemeId = -1;
		}
		return 0;
	}

	/**
	 * Always returns true. While the dialog is still open, any call made once the root is visible
	 * and its action 0 has finished closes it.
	 */
	@Override
	public final boolean canInteract()
	{
		if(closed)
			return true;
		if(root.isVisible() && !root.hasAction(0))
			closeDialog();
		return true;
	}

	@Override
	public final boolean matchesName(String s)
	{
		// The name enter acts like pressing next button 40, and the method always returns false.
		if(s.compareTo("enter") == 0)
			onNodeEventWithData(40, null, null);
		return false;
	}

	@Override
	public final int onResume()
	{
		onCreateNothing();
		return 0;
	}

	/**
	 * Treats f as elapsed time. Once closed, it waits out closeDelay and calls onDismissAd. It
	 * then waits for the root's action 0 to end before hiding the progress bar, bringing the
	 * dialog forward and opening any deferred next level. Before closing, it counts stateDelay
	 * down and enters pendingState at 0: a delay of 0.5 with f of 0.25 fires on the second call.
	 */
	@Override
	public final int onScaleChanged(float f)
	{
		if(closed)
		{
			if(closeDelay > 0.0f)
			{
				closeDelay -= f;
				if(!(closeDelay <= 0.0f))
					return 0;
				onDismissAd();
			}
			if(!root.hasAction(0))
			{
				GameController.setProgressVisible(false);
				ScreenManager.moveToFront(this, true);
				// showNextLevel clears pendingNext, so this fires only once.
				if(pendingNext)
					showNextLevel();
			}
			return 0;
		}
		if(stateDelay > 0.0f)
		{
			stateDelay -= f;
			if(stateDelay <= 0.0f)
				setState4(pendingState);
		}
		return 0;
	}

	/**
	 * Recolours the built parts from the active screen's colours over f: init passes 0 to apply
	 * them at once, and event 10045 passes 1.5. The bar sections run only when their flags allowed
	 * buildWinLayout to build them. A shadow label fades in only when the clue colour equals
	 * 16777215.
	 */
	public final int applyTheme(float f)
	{
		if(!noProgressBars)
		{
			Label textlabel = findLabel(400, true);
			ColorFade.apply(textlabel, Dialog.getActiveScreen().clueColor, f, 65537);
			if(Dialog.getActiveScreen().clueColor == 16777215)
				textlabel.findChild(400, true).fadeIn(f, false);
			else
				textlabel.findChild(400, true).fadeOut(f, false, false, 0);
			ColorFade.apply(findPanel(420, true), Dialog.getActiveScreen().uiColor, f, 65537);
		}
		if(!noThemeBonus)
		{
			Label textlabel1 = findLabel(500, true);
			ColorFade.apply(textlabel1,Dialog.getActiveScreen().clueColor, f, 65537);
			if(Dialog.getActiveScreen().clueColor == 16777215)
				textlabel1.findChild(500, true).fadeIn(f, false);
			else
				textlabel1.findChild(500, true).fadeOut(f, false, false, 0);
			ColorFade.apply(findPanel(520, true), Dialog.getActiveScreen().uiColor, f, 65537);
		}
		findImage(900, true).setFade(Dialog.getActiveScreen().backgroundColor, f, 65537);
		findImage(910, true).setFade(Dialog.getActiveScreen().strokeColor, f, 65537);
		CharacterActor spineactor = findSpine(50, true);
		// Tints the character's attachments named block and block2 to block8: i = 1 gives block
		// and i = 3 gives block3. Missing or non-sprite attachments are skipped.
		for(int i = 1; i <= 8; i++)
		{
			String s = (new StringBuilder()).append("block").append(Utils.pick(i == 1, "", (new StringBuilder()).append("").append(String.valueOf(i)).toString())).toString();
			TransformedSprite blockattachment = Utils.castOrNull(TransformedSprite.class, spineactor.findAttachment(s));
			if(blockattachment != null)
				spineactor.setTint(blockattachment, Dialog.getActiveScreen().congratsColor);
		}

		return 0;
	}

	/**
	 * A delay of 0 or less enters the step now. A positive delay replaces any step already
	 * waiting, so at most one delayed step is pending.
	 */
	public final int setStateDelayed(int i, float f)
	{
		if(f <= 0.0f)
			setState4(i);
		else
		{
			pendingState = i;
			stateDelay = f;
		}
		return 0;
	}

	@Override
	public final int onInit()
	{
		// Resumes the tournament fetch if no step has done so yet, then releases AdManager2.
		if(musicPaused)
		{
			TournamentManager.resumeFetch();
			musicPaused = false;
		}
		AdManager2.release();
		return 0;
	}

	/**
	 * Runs from init before the layout is built. It bumps stats 27 and 83 once per init and hides
	 * the banner when canShowInterstitial(5, 0) allows.
	 */
	public final int configureOverlay()
	{
		WordStacksGame.setPendingState(1);
		WordStacksGame.addStat(27, 1);
		WordStacksGame.addStat(83, 1);
		if(AdManager.canShowInterstitial(5, 0))
			AdManager.hideBannerIfIdle();
		AdManager.setEnabled(true);
		return 0;
	}

	/**
	 * Builds the background, confetti layers 900 and 910, and root 10 holding character 50, bar
	 * box 80 and next button 40, then adds the reward pieces through buildDialog. The bar box is
	 * 270 tall with both bars, 170 with one, and absent with neither. The chapter bar uses ids 400
	 * to 440 and the theme bar 500 to 550.
	 */
	public final int buildWinLayout()
	{
		SceneNode2 uinode = getBackChild();
		SceneNode2 uinode1 = SceneNode2.createBackgroundNode(uinode, 0.0F, 0.0F, 640F, 1200F, 0, 1, 0);
		uinode1.setSpacing(0.6F);
		uinode1.setDisabled(false);
		SceneNode2 uinode2 = SceneNode2.createTextNode(uinode, 0.0F, -330F, 1.0F, 1.0F, 126, 900, "win_confetti");
		uinode2.setPivot(0.5F, 0.5F);
		uinode2.setTagId(10000);
		uinode2.setDisabled(false);
		SceneNode2 uinode3 = SceneNode2.createTextNode(uinode, 0.0F, -330F, 1.0F, 1.0F, 126, 910, "win_confetti");
		uinode3.setPivot(0.5F, 0.5F);
		uinode3.setTagId(10000);
		uinode3.setDisabled(false);
		SceneNode2 uinode4 = SceneNode2.createButton(uinode, 0.0F, 0.0F, 640F, 960F, 0, 10, "", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2 uinode5 = SceneNode2.createMultiTextNode(uinode4, 0.0F, 174F, 0.7F, 0.7F, 380, 50, "wordstacks_congrats", "wordstacks_congrats", "", "");
		uinode5.setPivot(0.5F, 0.5F);
		uinode5.setDisabled(false);
		if(!noProgressBars || !noThemeBonus)
		{
			float f2 = 170F;
			if(!noProgressBars && !noThemeBonus)
				f2 = 270F;
			SceneNode2 uinode7 = SceneNode2.createRootNode(uinode4, 0.0F, -50F, 560F, f2, 62, 80);
			uinode7.setDisabled(false);
			uinode7.setPivot(0.5F, 0.5F);
			if(!noProgressBars)
			{
				SceneNode2 uinode9 = SceneNode2.createRootNode(uinode7, 0.0F, 50F, 500F, 100F, 122, 400);
				uinode9.setPivot(0.5F, 0.5F);
				SceneNode2 uinode10 = SceneNode2.createLayerNode(uinode9, 50F, -35F, 360F, 30F, 14, 400, "Chapter Reward", "hdr", 30F, 16777215, 0, 0, true);
				SceneNode2 uinode11 = SceneNode2.createLayerNode(uinode10, 0.0F, 2.0F, 360F, 30F, 30, 400, "Chapter Reward", "hdr", 30F, 0, 0, 0, true);
				uinode11.setSpacing(0.5F);
				uinode11.setTagId(-1);
				SceneNode2 uinode12 = SceneNode2.createButton(uinode9, 50F, 0.0F, 360F, 30F, 14, 410, "progress_base", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
				SceneNode2 uinode13 = SceneNode2.createButton(uinode12, 0.0F, 0.0F, 360F, 30F, 30, 420, "progress_fill", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
				uinode13.setColor(Dialog.getActiveScreen().uiColor);
				SceneNode2 uinode14 = SceneNode2.createLayerNode(uinode12, 0.0F, -1F, 50F, 48F, 30, 420, "", "hdr", 20F, 16777215, 0, 0, false);
				uinode14.setPivot(0.5F, 0.5F);
				SceneNode2 uinode15 = SceneNode2.createRootNode(uinode9, -10F, 0.0F, 128F, 110F, 20, 430);
				uinode15.setPivot(0.5F, 0.5F);
				SceneNode2 uinode16 = SceneNode2.createTextureNode(uinode15, 0.0F, 0.0F, 128F, 110F, 30, 430, "prize_coin3", -1, 0.0F, 0.0F, 1.0F, 1.0F);
				uinode16.setPivot(0.5F, 1.0F);
				SceneNode2 uinode17 = SceneNode2.createLayerNode(uinode16, 18F, 70F, 92F, 23F, 10, 430, "25", "hdr", 18F, 0, 0, 0, false);
				uinode17.setSpacing(0.8F);
				SceneNode2 uinode18 = SceneNode2.createTextureNode(uinode15, 0.0F, 0.0F, 150F, 150F, 30, 440, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
				uinode18.setTagId(-1);
				uinode18.setPivot(0.5F, 0.5F);
			}
			if(!noThemeBonus)
			{
				SceneNode2 uinode19 = SceneNode2.createRootNode(uinode7, 0.0F, 15F, 500F, 100F, 124, 500);
				uinode19.setPivot(0.5F, 0.5F);
				SceneNode2 uinode20 = SceneNode2.createLayerNode(uinode19, 50F, -35F, 360F, 30F, 14, 500, "Theme Bonus", "hdr", 30F, 16777215, 0, 0, true);
				SceneNode2 uinode21 = SceneNode2.createLayerNode(uinode20, 0.0F, 2.0F, 360F, 30F, 30, 500, "Theme Bonus", "hdr", 30F, 0, 0, 0, true);
				uinode21.setSpacing(0.5F);
				uinode21.setTagId(-1);
				SceneNode2 uinode22 = SceneNode2.createButton(uinode19, 50F, 0.0F, 360F, 30F, 14, 510, "progress_base", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
				SceneNode2 uinode23 = SceneNode2.createButton(uinode22, 0.0F, 0.0F, 360F, 30F, 30, 520, "progress_fill", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
				uinode23.setColor(Dialog.getActiveScreen().uiColor);
				SceneNode2 uinode24 = SceneNode2.createLayerNode(uinode22, 0.0F, -1F, 50F, 48F, 30, 520, "", "hdr", 20F, 16777215, 0, 0, false);
				uinode24.setPivot(0.5F, 0.5F);
				SceneNode2 uinode25 = SceneNode2.createRootNode(uinode19, 0.0F, 0.0F, 128F, 110F, 20, 530);
				uinode25.setPivot(0.5F, 0.5F);
				SceneNode2 uinode26 = SceneNode2.createTextureNode(uinode25, -5F, 10F, 51F, 90F, 28, 530, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
				uinode26.setPivot(0.5F, 1.0F);
				uinode26.setOpacity(-10.0F);
				SceneNode2 uinode27 = SceneNode2.createTextureNode(uinode25, 0.0F, 0.0F, 128F, 103F, 28, 540, "prize_theme", -1, 0.0F, 0.0F, 1.0F, 1.0F);
				uinode27.setPivot(0.5F, 1.0F);
				SceneNode2 uinode28 = SceneNode2.createLayerNode(uinode27, 17F, 66F, 86F, 22F, 10, 540, "NEW THEME!", "hdr", 16F, 0, 0, 0, false);
				uinode28.setSpacing(0.8F);
				SceneNode2 uinode29 = SceneNode2.createTextureNode(uinode25, 0.0F, 0.0F, 150F, 150F, 30, 550, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
				uinode29.setTagId(-1);
				uinode29.setPivot(0.5F, 0.5F);
			}
		}
		SceneNode2 uinode6 = SceneNode2.createBox(uinode4, 0.0F, 290F, 320F, 100F, 380, 40, "button", "click", false, 0.0F, true);
		uinode6.setPivot(0.5F, 0.5F);
		uinode6.setDisabled(false);
		SceneNode2.createButton(uinode6, 0.0F, 0.0F, 320F, 100F, 0, 40, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2.createLayerNode(uinode6, 0.0F, 0.0F, 320F, 100F, 0, 40, "NEXT", "hdr", 42F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(uinode6, 0.0F, 0.0F, 320F, 100F, 0, 45, "", "hdr", 42F, 16777215, 0, 0, false);
		buildDialog(uinode);
		setPivotY(0.0F);
		return 0;
	}

	/**
	 * Sets both bars to their before-win values so steps 6 and 7 can animate the gain. The chapter
	 * bar shows index / count, for example 2/5 = 0.4. The theme bar shows state -
	 * chapterStartLevel - 1 over the chapter length, one level less than step 7. Each part is
	 * skipped when its widget was not built; for the theme bar this also means chapterStart is
	 * set.
	 */
	public final int updateProgress()
	{
		if(isLevelWin)
		{
			Widget actor = findWidget(400, true);
			if(actor != null)
			{
				int lastState = levelInfo.group.getLastLevel().state;
				actor.findTextBox(420, true).setText((new StringBuilder()).append(String.valueOf(levelInfo.index)).append("/").append(String.valueOf(levelInfo.group.getLevelCount())).toString());
				float f = (float)levelInfo.index / (float)levelInfo.group.getLevelCount();
				actor.findProgress(420, true).setOffset(0.0F, 0.0F, f, 1.0F);
			}
			Widget actor1 = findWidget(500, true);
			if(actor1 != null)
			{
				actor1.findTextBox(520, true).setText((new StringBuilder()).append(String.valueOf(levelInfo.state - chapterStartLevel - 1)).append("/").append(String.valueOf(chapterEndLevel - chapterStartLevel)).toString());
				String as[] = Utils.splitString(Utils.pick(chapterStart.bgImage.compareTo("") != 0, chapterStart.bgImage, chapterStart.bgSpine), ".");
				actor1.findImage(530, true).setText((new StringBuilder()).append(as[0]).append("_thumb").toString());
				float f1 = (float)(levelInfo.state - chapterStartLevel - 1) / (float)(chapterEndLevel - chapterStartLevel);
				actor1.findProgress(520, true).setOffset(0.0F, 0.0F, f1, 1.0F);
			}
		}
		return 0;
	}

	public final int onCreateNothing()
	{
		return 0;
	}

	public final int showNextLevel()
	{
		// Clears pendingNext first so onScaleChanged will not call this again. It opens nextLevel
		// if set; otherwise the progress's current level after a win, or the first level of the
		// next catalog set after a loss. With none of these, the completion dialog opens.
		pendingNext = false;
		if(nextLevel != null)
			(new PuzzleScreen()).setupLevel(nextLevel, false, false, false, false);
		else
		{
			Level level;
			if(isLevelWin)
			{
				level = WordStacksGame.getProgress().getCurrentLevel();
				nextLevel = level;
			} else
			{
				LevelSet levelset = LevelCatalog.getSet(levelInfo.group.catalogIndex + 1);
				if(levelset != null)
				{
					level = levelset.getFirstLevel();
					nextLevel = level;
				}
			}
			if(nextLevel == null)
				(new CompletionDialog()).init();
			else
				(new PuzzleScreen()).setupLevel(nextLevel, false, false, false, false);
		}
		return 0;
	}

	Mission session;
	Level levelInfo;
	boolean isLevelWin;
	/**
	 * Start delay from init: step 1 waits this long before step 2 and starts the confetti 0.6
	 * earlier.
	 */
	float delay;
	boolean musicPaused;
	Level nextLevel;
	int coinsAwarded;
	/**
	 * Chapter bounds found in init, each one below the lock of the previous theme and of the
	 * target theme.
	 */
	int chapterStartLevel;
	int chapterEndLevel;
	LevelTheme chapterStart;
	LevelTheme chapterEnd;
	boolean noProgressBars;
	boolean noThemeBonus;
	int flags3;
	/**
	 * Current step of setState4.
	 */
	int state10;
	/**
	 * Countdown to pendingState, decremented by onScaleChanged; 0 means no step is waiting.
	 */
	float stateDelay;
	PooledTextLabel root;
	boolean progressShown;
	boolean themeShown;
	boolean adChecked;
	boolean adReady;
	/**
	 * Coins and theme id shown by the reward panel and paid out by cleanupReward.
	 */
	int rewardCoins;
	LetterTile2 rewardPanel;
	int rewardThemeId;
	Widget confetti;
	int pendingState;
	/**
	 * Set by closeDialog; it switches onScaleChanged and the input handlers to the close path.
	 */
	boolean closed;
	float closeDelay;
	/**
	 * Set when onDismissAd waits for an interstitial; onScaleChanged then calls showNextLevel.
	 */
	boolean pendingNext;
}
