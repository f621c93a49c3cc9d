/*
 * Runs one level of the word puzzle as a screen. setupLevel resolves the level, creates the
 * LevelController board, builds the whole HUD with buildLayout and caches the three booster
 * buttons, so it must run before the other methods are used. onLeave plays the intro, the
 * per-frame onScaleChanged opens tutorials once input is enabled and drives idle jiggles,
 * auto-shuffle, booster refreshes and praise callouts, and onNodeEvent reacts to the word results,
 * wins and item changes dispatched to it. Booster taps go through onNodeEventWithData and
 * useBooster to applyTileHint, applyWordHint or applyShuffle, which spend free items before coins
 * using counts and prices the update methods cache from the save. The fourteen tutorial fields are
 * shared state that isTutorialActive reads, the per-frame reaper nulls and onInit tears down,
 * while onExit plays the outro and canAdvance and isReady2 hold once timeLeft runs out.
 */
package com.solvelix.wordstacks;

class PuzzleScreen extends Dialog implements Pollable {
	/**
	 * Static, so the congrats skeleton is loaded by the first setupLevel in the process and
	 * skipped by every later screen.
	 */
	static boolean congratsShown;
	boolean started;
	boolean resumed;
	/**
	 * True when the level passed to setupLevel is the same object as the player's current
	 * position; it is handed to the board and gates the level-1 word tutorial.
	 */
	boolean isCurrentLevel;
	PuzzleLevel level;
	LevelController board;
	/**
	 * Copied from setupLevel's restored argument. While true, boosters neither spend nor report
	 * anything, a win only sets leaving, and back opens the SignInPrompt without the pause and
	 * tutorial checks.
	 */
	boolean dailyMode;
	ToggleButton wordHintButton;
	/**
	 * Free word hints, reloaded from GameSave.getRerollCount() by updateWordHintButton and spent
	 * before coins in applyWordHint.
	 */
	int wordHintCount;
	/**
	 * Holds the coin price for button 600 (GameSave.getDiscountedPrice()); it is passed as the
	 * word-hint cost and compared by updateBoosters to spot a price change.
	 */
	int shuffleCount;
	/**
	 * Value of GameSave.isTimedEventActive() at the last button refresh; every booster analytics
	 * event carries it.
	 */
	boolean hintSeen;
	ToggleButton tileHintButton;
	int tileHintCount;
	int tileHintCoins;
	/**
	 * Set once by offerVideoHint; from then on the tile-hint button shows its video banner instead
	 * of a price whenever no free tile hints are left.
	 */
	boolean introShown;
	ToggleButton shuffleButton;
	int shuffleItemCount;
	int shuffleItemCoins;
	boolean ended;
	PooledTextLabel tileHintIcon;
	Label tileHintLabel;
	PooledTextLabel wordHintIcon;
	Label wordHintLabel;
	PooledTextLabel shuffleIcon;
	Label shuffleLabel;
	/**
	 * Last GameSave.getRemainingTimedDays() value shown on the tile-hint bar, so updateBoosters
	 * rewrites the text only when it changes.
	 */
	int lastBoosterState;
	int bonusBase;
	/**
	 * Idle seconds before the tile-hint button jiggles; it starts at setting 37, each miss lowers
	 * it and resetIdle restores it.
	 */
	float idleThreshold;
	/**
	 * Which daily-puzzle hint dialog event 10053 opens: 0 none, 1 one built from
	 * findHintPath(null), 2 one built from the current selection.
	 */
	int pendingBoosterAd;
	TutorialWordScreen wordTutorial;
	TutorialWordHintScene wordHintScene;
	TutorialWordDisplay wordDisplay;
	TutorialWordTipScene tipScene;
	TutorialWordHint wordHintTutorial;
	TutorialWordHintPopup wordHintPopup;
	TutorialExtraPopup extraPopup;
	TutorialCoinOfferDialog coinOffer;
	TutorialRemoveAdsPopup removeAdsPopup;
	TutorialVideoHintPopup videoHintPopup;
	TutorialDailyModeDialog tutorialHost;
	TutorialHintDialog variantDialog;
	TutorialDailyPlayDialog gotItDialog;
	TutorialTournamentWords tournamentTutorial;
	boolean finished;
	/**
	 * Countdown in seconds for the current intro or outro; onScaleChanged subtracts each frame's
	 * delta, and canAdvance and isReady2 hold once it reaches zero.
	 */
	float timeLeft;
	/**
	 * Set on the first frame where isPlaying() is false and the screen is active; until then the
	 * board is not ticked and tutorials, idle counting and auto-shuffle stay off.
	 */
	boolean inputEnabled;
	/**
	 * Set when event 10004 reports the level done; from then on board ticks, word bubble updates
	 * and new tutorials stop for the rest of the screen's life.
	 */
	boolean leaving;
	/**
	 * Browser.getCount() taken when the screen stopped being active or a tutorial opened, 0 while
	 * play is being counted; the gap is later taken off the board's play time.
	 */
	int idleStartMs;
	Widget attaboyCallout;
	CharacterActor attaboyCalloutLabel;
	/**
	 * Word in bubble 800; showCurrentWord compares against it to skip repeats, and being non-empty
	 * is half of isWordShown.
	 */
	String currentWord = "";
	boolean exiting;
	/**
	 * While set, hideBanners shrinks overlay 810, the bonus-word notice, and clears the flag, so
	 * each notice is dismissed once.
	 */
	boolean bonusCalloutPending;
	/**
	 * Same as bonusCalloutPending, for overlay 820, the auto-shuffle notice.
	 */
	boolean autoShufflePending;
	boolean pendingTutorial;
	/**
	 * Seconds counted toward idleThreshold; it only grows while the tile-hint button is visible
	 * past level 3 with no word or tutorial up.
	 */
	float idleTime;
	/**
	 * Misses since the last resetIdle; registerMiss raises it.
	 */
	int missCount;
	/**
	 * Counted down by onScaleChanged while input is enabled and the level is not leaving; when it
	 * crosses zero and board.allWordsFound() holds, the letters are reshuffled through
	 * board.finishLevel().
	 */
	float autoShuffleTimer;
	/**
	 * Seconds since the last hint, shuffle or praise check; showAttaboy uses it to decide whether
	 * an unforced callout shows.
	 */
	float hintTimer;
	/**
	 * Set to 0.01 by onLeave and counted down only while active and not leaving; on reaching zero
	 * it restores the pendingTicks bits cleared in setupLevel and starts the level.
	 */
	float autoShuffleDelay;
	/**
	 * Last board.tileFlagMask shown; images 720 to 750 are only updated when the mask changes.
	 */
	int compassBits;
	/**
	 * When 1, useBooster skips the out-of-coins check; each apply method resets it to 0.
	 */
	int boosterMode;
	/**
	 * Guards onExit so its outro runs only on the first call.
	 */
	boolean introStarted;
	int comboCount;
	/**
	 * Event 10010 acts only while this is set, and clears it.
	 */
	boolean pendingCallout;
	/**
	 * RandomUtil.seed captured just before a keyboard reshuffle.
	 */
	int lastRandom;

	/**
	 * Paints the star count and level number on both calendar cells, the small day cell 50 and the
	 * large daily panel 60, which buildLayout builds with the same child ids (300 background, 310
	 * number, 320 to 340 stars). A star count above 2 matches no branch and leaves the star images
	 * as they were. Always returns 0.
	 */
	public final int updateCalendarStars() {
		int stars = GameSave.getPlayerData().getClampedStars(this.level.worldId, this.level.stageId, this.level.levelNum);
		Widget calSelected = findWidget(50, true);
		Widget calCurrent = findWidget(60, true);
		// With setting 133 at 1 buildLayout made a single star, image 320, so it stays blank
		// whatever the star count and images 330 and 340 are never looked up.
		if (GameSave.getSetting(133) == 1) {
			calSelected.findImage(320, true).setText("calendar_star_blank");
			calCurrent.findImage(320, true).setText("calendar_star_blank");
		} else if (stars == 0) {
			// Three-star layout: each branch fills the earned stars and outlines the next one, so
			// 1 star gives filled, outline, blank for 320, 330, 340, and 0 stars only outlines
			// 320.
			calSelected.findImage(320, true).setText("calendar_star_outline");
			calCurrent.findImage(320, true).setText("calendar_star_outline");
		} else if (stars == 1) {
			calSelected.findImage(320, true).setText("calendar_star");
			calSelected.findImage(330, true).setText("calendar_star_outline");
			calCurrent.findImage(320, true).setText("calendar_star");
			calCurrent.findImage(330, true).setText("calendar_star_outline");
		} else if (stars == 2) {
			calSelected.findImage(320, true).setText("calendar_star");
			calSelected.findImage(330, true).setText("calendar_star");
			calSelected.findImage(340, true).setText("calendar_star_outline");
			calCurrent.findImage(320, true).setText("calendar_star");
			calCurrent.findImage(330, true).setText("calendar_star");
			calCurrent.findImage(340, true).setText("calendar_star_outline");
		}
		if (GameSave.getPlayerData().isComplete()) {
			// A completed player record gives both cells the theme's uiColor background and a
			// fixed number colour; otherwise they get the same fixed pair buildLayout started them
			// with.
			calSelected.findImage(300, true).setColor(Dialog.getActiveScreen().uiColor);
			calSelected.findTextBox(310, true).setColor(16777215);
			calCurrent.findImage(300, true).setColor(Dialog.getActiveScreen().uiColor);
			calCurrent.findTextBox(310, true).setColor(16777215);
		} else {
			calSelected.findImage(300, true).setColor(13882323);
			calSelected.findTextBox(310, true).setColor(6830866);
			calCurrent.findImage(300, true).setColor(13882323);
			calCurrent.findTextBox(310, true).setColor(6830866);
		}
		// The number shown in the cells is level.levelNum, not the saved stage.
		calSelected.findTextBox(310, true).setText(String.valueOf(this.level.levelNum));
		calCurrent.findTextBox(310, true).setText(String.valueOf(this.level.levelNum));
		return 0;
	}

	// true while any tutorial or popup is open
	public final boolean isTutorialActive() {
		// Lists all fourteen tutorial fields; onInit tears down the same fourteen and
		// onScaleChanged nulls each once its dialog is done, so a new tutorial field needs adding
		// in all three places.
		if (
		extraPopup != null || coinOffer != null || removeAdsPopup != null || videoHintPopup != null || wordTutorial != null || wordHintScene != null || wordHintTutorial != null
				|| wordHintPopup != null || tipScene != null || wordDisplay != null || tutorialHost != null || gotItDialog != null || variantDialog != null
				|| tournamentTutorial != null) {
			return true;
		}
		return false;
	}

	public final boolean isWordShown() {
		// Both checks are needed: after a word is scored the bubble fades out while currentWord
		// still holds the word, and showCurrentWord only clears currentWord when an empty word
		// arrives.
		return this.currentWord.length() != 0 && findPanel(800, true).isVisible();
	}

	// The word shown in the bubble, "" when none.
	public final String getCurrentWord() {
		return this.currentWord;
	}

	public final LevelController getBoard() {
		return this.board;
	}

	/**
	 * Dismisses whichever of the two notice overlays is flagged, clearing queued actions first so
	 * the 0.2 s shrink starts from a clean state. Called before a new word shows, on each combo
	 * reset, on the win path and when either overlay is tapped.
	 */
	public final int hideBanners() {
		if (this.bonusCalloutPending) {
			this.bonusCalloutPending = false;
			findOverlay(810, true).clearActions();
			findOverlay(810, true).shrink(0.2F, 1048578);
		}
		if (this.autoShufflePending) {
			this.autoShufflePending = false;
			findOverlay(820, true).clearActions();
			findOverlay(820, true).shrink(0.2F, 1048578);
		}
		return 0;
	}

	@Override
	public final int onStart() {
		this.board.stampTickTime();
		return 0;
	}

	/**
	 * Switches the tile-hint button to its video offer once per screen. introShown is set before
	 * updateTileHintButton so that refresh picks the video banner when no free hints are left,
	 * pendingTutorial is cleared so the per-frame check stops offering, and the button is hidden
	 * and animated back in. The first-time popup opens only while save flag 65536 is clear.
	 */
	public final int offerVideoHint() {
		if (!this.introShown) {
			this.pendingTutorial = false;
			this.introShown = true;
			updateTileHintButton();
			getChildButton(500, true).setVisible(false);
			getChildButton(500, true).animateIn(0.4F, 256);
			if (GameSave.isFlagClear(65536)) {
				this.videoHintPopup = new TutorialVideoHintPopup().setup(this);
			}
		}
		return 0;
	}

	@Override
	public final int onExit() {
		if (this.exiting) {
			getView().fadeOut(0.25F, false, false);
			this.timeLeft = 0.0F;
			return 0;
		}
		if (!this.introStarted) {
			this.introStarted = true;
			// wait is 1.8 s when the board is paused, else 0; it delays the fades below and seeds
			// timeLeft.
			float wait = Utils.pick(this.board.isPaused(), 1.8F, 0.0F);
			setZOrder(-1000);
			findOverlay(1100, true).fadeIn(0.15F, false);
			// After a win (leaving set) the calendar cells and header fade, and on a non-active
			// level header 400 and tray 210 glide to anchors 410 and 220 built in buildLayout;
			// otherwise every HUD part fades after wait and the letter tiles animate out.
			if (this.leaving) {
				findWidget(50, true).fadeOut(0.25F, false, false);
				findWidget(60, true).fadeOut(0.25F, false, false);
				// Label 20, the level header, stays up on a non-active level when save flag bit 25
				// is set.
				if (this.level.active || !GameSave.isFlagBitSet(25)) {
					findLabel(20, true).fadeOut(0.25F, false, false);
				}
				if (!this.level.active) {
					findWidget(400, true).animateToNode(getBackChild().findChild(410, true), 0.3F, wait);
					findWidget(210, true).animateToNode(getBackChild().findChild(220, true), 0.3F, wait);
				}
			} else {
				findLabel(20, true).clearActions();
				findWidget(400, true).clearActions();
				getTimerNode(210, true).clearActions();
				getScoreNode(200, true).clearActions();
				findWidget(50, true).fadeOut(0.25F, false, false).setDelay(wait);
				findWidget(60, true).fadeOut(0.25F, false, false).setDelay(wait);
				findLabel(20, true).fadeOut(0.25F, false, false).setDelay(wait);
				findWidget(400, true).fadeOut(0.25F, false, false).setDelay(wait);
				getTimerNode(210, true).fadeOut(0.25F, false, false).setDelay(wait);
				getScoreNode(200, true).animateTilesOut(0.1F + wait);
			}
			findPanel(800, true).clearActions();
			findPanel(800, true).fadeOut(0.25F, false, false).setDelay(0.3F);
			this.autoShuffleTimer = 0.0F;
			// Ends any touch still in progress on the letter board before it fades.
			getScoreNode(200, true).endTouch();
			this.timeLeft = wait;
			GameController.getPanel().getSprite().removeActions(16);
			GameController.getPanel().getSprite().fadeOut(0.25F, false, false);
			getChildButton(550, true).fadeOut(0.25F, false, false);
			getChildButton(500, true).fadeOut(0.25F, false, false);
			getChildButton(600, true).fadeOut(0.25F, false, false);
			findWidget(710, true).fadeOut(0.25F, false, false);
			findImage(700, true).fadeOut(0.25F, false, false);
			findWidget(1210, true).fadeOut(0.25F, false, false);
			if (!this.board.isPaused()) {
				// timeLeft trace: paused gives 1.8, kept by the floor; not paused gives 0 × 0.4 =
				// 0, raised by the floor to 0.3.
				this.timeLeft *= 0.4F;
			}
			if (this.timeLeft < 0.3F) {
				this.timeLeft = 0.3F;
			}
			// exiting makes the next onExit call take the short path; finished stops most of the
			// per-frame update and makes back refuse.
			this.exiting = true;
			this.finished = true;
		}
		return 0;
	}

	@Override
	public final int updateTree(float dt) {
		// Until finished, while s() holds only getView() is advanced instead of the full superclass
		// update.
		if (this.finished || !hasActiveCount()) {
			super.updateTree(dt);
		} else {
			if (getView() != null) {
				getView().propagateTime(dt);
			}
		}
		return 0;
	}

	/**
	 * True while a touch is in progress on the letter board (200): the word tutorials pause their
	 * demonstration hand meanwhile and resume when it ends.
	 */
	public final boolean isInputBlocked() {
		// A missing board node counts as no touch.
		WordBoard2 letterBoard = getScoreNode(200, true);
		return letterBoard != null && letterBoard.isTouchActive();
	}

	/**
	 * Routes a booster request: tab 1 tile hint, 2 word hint, 3 shuffle, with amount as the coin
	 * cost and needed as the free-item count. A request the player can't pay for goes to a video
	 * offer or the store; otherwise the board is asked to apply it and the matching apply method
	 * spends and reports it. Any other tab only resets idle.
	 */
	public final int useBooster(int tab, int amount, int needed, Widget alt, int eventId, int extra) {
		prepareBooster();
		resetIdle();
		// -1 means use the tab's default analytics event id.
		if (eventId == -1) {
			if (tab == 1) {
				eventId = 10048;
			} else if (tab == 2) {
				eventId = 10008;
			} else if (tab == 3) {
				eventId = 10044;
			}
		}
		// Purchase path only when there is a cost, coins (setting 0) fall short, no free item is
		// left and boosterMode isn't 1. Example: cost 100, 60 coins, 0 free gives a video hint
		// dialog if an ad can show and flag bit 19 is set, else openStore(100), which opens the
		// store 40 coins short.
		if (amount != 0 && GameSave.getSetting(0) < amount && needed <= 0 && this.boosterMode != 1) {
			if (AdManager.canShowBanner() && GameSave.isFlagBitSet(19)) {
				new VideoHintDialog().open(this, tab);
			} else {
				openStore(amount);
			}
		} else if (tab == 1) {
			// The results of the board's findHintWord() and revealTiles() tell the apply methods
			// whether anything was revealed; a shuffle always applies.
			applyTileHint(this.board.findHintWord(), amount, eventId);
		} else if (tab == 2) {
			applyWordHint(this.board.revealTiles(), amount, eventId);
		} else if (tab == 3) {
			applyShuffle(amount, eventId);
		}
		return 0;
	}

	@Override
	public final int onNodeEventWithData(int id, Event arg1, Event arg2) {
		int kind;
		int cost;
		int count;
		if (id == 550) {
			kind = 3;
			cost = this.shuffleItemCoins;
			count = this.shuffleItemCount;
		} else if (id == 500) {
			kind = 1;
			cost = this.tileHintCoins;
			count = this.tileHintCount;
		} else if (id == 600) {
			kind = 2;
			// Button 600 is the word hint, priced by shuffleCount.
			cost = this.shuffleCount;
			count = this.wordHintCount;
		} else {
			if (id == 810 || id == 820) {
				hideBanners();
			}
			return 0;
		}

		this.useBooster(kind, cost, count, null, -1, -1);
		return 0;
	}

	/**
	 * Books a tile hint after the board tried it. A hit resets hintTimer and, outside dailyMode,
	 * spends a free tile hint first (the reported cost then becomes 0) or else takes the cost from
	 * coins, bumps counter setting 129 and sends the analytics event with puzzle key, hintSeen and
	 * the coins actually paid. Example: 2 free hints and cost 50 leave 1 free hint saved and
	 * report 0. A miss only plays a click.
	 */
	public final int applyTileHint(boolean used, int cost, int eventId) {
		if (used) {
			this.hintTimer = 0.0F;
			SoundManager.play("hint_thunder", 0, 1.0F, 0, false, false);
			if (!this.dailyMode) {
				this.board.bumpWordCount();
				if (this.tileHintCount > 0) {
					--this.tileHintCount;
					GameSave.setSessionTime(this.tileHintCount);
					cost = 0;
				} else {
					GameSave.addToSetting(0, -cost);
				}

				GameSave.addToSetting(129, 1);
				if (eventId != -1) {
					EntityCommands.dispatchThree(eventId, Event.of(this.board.getPuzzleKey()), Event.of(this.hintSeen), Event.of(cost));
				}
			}
		} else {
			SoundManager.play("click", 0, 1.0F, 0, false, false);
		}

		this.boosterMode = 0;
		return 0;
	}

	/**
	 * Prepares the screen for a level and returns this for chaining. The level is resolved and
	 * save flags set before the board is created, buildLayout runs before any find lookup, and the
	 * booster buttons are cached before their first real refresh. When resumed is true the view
	 * stays hidden until onLeave; otherwise onStart2 focuses the screen now.
	 */
	public final PuzzleScreen setupLevel(PuzzleLevel level, boolean restored, boolean resumed, boolean firstLaunch, boolean fromMenu) {
		super.initialize("game");
		BillingManager.pauseAll();
		this.started = true;
		// The field takes fromMenu; the resumed parameter only decides further down whether the
		// view starts hidden.
		this.resumed = fromMenu;
		if (!congratsShown) {
			congratsShown = true;
			CharacterActor.loadSkeleton("wordstacks_congrats", "", false);
		}
		// Turns the banner on once the number of completed levels passes setting 65.
		if (!AdManager.isBannerVisible() && GameSave.getPlayerData().getCompletedCount() > GameSave.getSetting(65)) {
			AdManager.setBannerVisible(true);
		}
		// A null level opens LevelManager.findFirstWord().
		if (level == null) {
			level = LevelManager.findFirstWord();
		}
		// The level is compared by identity with the current position, as for isCurrentLevel
		// below.
		if (BillingManager.isActive() && level == GameSave.getPlayerData().getCurrentPosition()) {
			BillingManager.setDebugMode(true);
		} else {
			BillingManager.setDebugMode(false);
			if (!level.active) {
				GameSave.resetPendingRewards();
			}
		}
		// Reaching a saved stage unlocks a booster button for onLeave to fade in: above 3 flag bit
		// 17 (shuffle 550), above 6 bit 15 (word hint 600), above 9 bit 16 (tile hint 500). Owning
		// items 98, 119 or 115 unlocks the same buttons, as event 10005 does live. Example: stage
		// 7 shows shuffle and word hint but not tile hint.
		if (level.savedStage > 3) {
			GameSave.setFlagBit(17, true);
		}
		if (level.savedStage > 6) {
			GameSave.setFlagBit(15, true);
		}
		if (level.savedStage > 9) {
			GameSave.setFlagBit(16, true);
		}
		if (GameSave.getSetting(98) > 0) {
			GameSave.setFlagBit(16, true);
		}
		if (GameSave.getSetting(119) > 0) {
			GameSave.setFlagBit(15, true);
		}
		if (GameSave.getSetting(115) > 0) {
			GameSave.setFlagBit(17, true);
		}
		this.isCurrentLevel = GameSave.getPlayerData().getCurrentPosition() == level;
		GameController.ensureInstance();
		this.level = level;
		// The board gets restored and isCurrentLevel; dailyMode is then copied from restored.
		this.board = new LevelController().loadLevel(this, level, restored, this.isCurrentLevel);
		this.dailyMode = restored;
		LevelSelectScreen.setCurrentLevel(level);
		// Bit 1024 of GameController.pendingTicks ends up clear only on the current level when it is level 1, and set in
		// every other case; the XOR flips it only when it differs.
		boolean hintFlag = this.isCurrentLevel && level.savedStage == 1 ? false : true;
		boolean tutorialFlag = (GameController.pendingTicks & 1024) == 1024;
		if (hintFlag != tutorialFlag) {
			GameController.pendingTicks ^= 1024;
		}
		// -16385 and -33 are ~16384 and ~32. Both bits are cleared here and set again in d(float)
		// once autoShuffleDelay runs out, 16384 only when BillingManager.getActiveFlag() is non-zero.
		GameController.pendingTicks = GameController.pendingTicks & -16385;
		GameController.pendingTicks = GameController.pendingTicks & -33;
		// The tray label takes taps only in normal play, not in dailyMode or a daily puzzle.
		GameController.getTrayLabel().setInteractive(!this.dailyMode && !this.board.isDailyPuzzle);
		// buildLayout creates every node the lookups below find. attach and onUpdate follow, and
		// since the button fields are still null here the refresh methods return early until the
		// buttons are cached.
		buildLayout();
		attach();
		onUpdate();
		// Each booster button is cached with custom bounds and a negative inset, and the tile-hint
		// bar panel and label (530) are kept for updateBoosters.
		this.tileHintButton = getChildButton(500, true);
		this.tileHintIcon = findPanel(530, true);
		this.tileHintLabel = findLabel(530, true);
		this.tileHintButton.setUseCustomBounds(true);
		this.tileHintButton.setInset(-0.1F);
		this.wordHintButton = getChildButton(600, true);
		this.wordHintIcon = findPanel(630, true);
		this.wordHintLabel = findLabel(630, true);
		this.wordHintButton.setUseCustomBounds(true);
		this.wordHintButton.setInset(-0.1F);
		this.shuffleButton = getChildButton(550, true);
		this.shuffleIcon = findPanel(570, true);
		this.shuffleLabel = findLabel(570, true);
		this.shuffleButton.setUseCustomBounds(true);
		this.shuffleButton.setInset(-0.1F);
		updateTileHintButton();
		updateWordHintButton();
		updateShuffleButton();
		updateBoosters();
		// Events onNodeEvent handles: 10004 level done, 10005 item count change, 10009 word
		// result, 10016 bonus words, 10010 callout, 10062 tournament; 10006 is received and
		// ignored.
		getInputHandler().listen(10004);
		getInputHandler().listen(10006);
		getInputHandler().listen(10009);
		getInputHandler().listen(10016);
		getInputHandler().listen(10005);
		getInputHandler().listen(10010);
		getInputHandler().listen(10062);
		// Daily puzzles also paint the calendar stars at once.
		if (this.board.isDailyPuzzle) {
			getInputHandler().listen(10030);
			updateCalendarStars();
		}
		GameController.getSfxPlayer().resetStars();
		// Letter board 200 reports touches to the board, and tray 210 lays itself out from it.
		getScoreNode(200, true).setInputHandler(this.board);
		getTimerNode(210, true).setLayout(this.board);
		findLabel(800, true).setFixedWidth(true);
		findLabel(800, true).setColor(Dialog.getActiveScreen().tileLetterColor);
		findPanel(800, true).setColor(Dialog.getActiveScreen().tileBgColor2);
		findOverlay(810, true).setLayerDepth(11);
		findOverlay(810, true).setColor(Dialog.getActiveScreen().calloutBgColor);
		findLabel(810, true).setColor(Dialog.getActiveScreen().calloutTextColor);
		findOverlay(820, true).setLayerDepth(11);
		findOverlay(820, true).setColor(Dialog.getActiveScreen().calloutBgColor);
		findLabel(820, true).setColor(Dialog.getActiveScreen().calloutTextColor);
		ColorTintNode.createTinted(getChildButton(500, true), true);
		ColorTintNode.createTinted(getChildButton(600, true), true);
		ColorTintNode.createTinted(getChildButton(550, true), true);
		ScreenManager.addToBottom(this);
		this.bonusBase = LevelManager.counter;
		this.idleThreshold = GameSave.getSetting(37);
		if (resumed) {
			getView().setVisible(false);
		} else {
			onStart2();
		}
		findLabel(30, true).setShrinkToFit(true);
		findLabel(40, true).setShrinkToFit(true);
		findLabel(1210, true).setShrinkToFit(true);
		findLabel(1200, true).setShrinkToFit(true);
		// Hides the offset copies buildLayout draws beneath the title, month, theme and header
		// texts when the theme's clueColor is below the compared value; fadeHeader later shows or
		// hides label 21 by the same colour.
		if (Dialog.getActiveScreen().clueColor < 16777215) {
			findLabel(1200, true).setVisible(false);
			findLabel(40, true).setVisible(false);
			findLabel(21, true).setVisible(false);
			if (this.board.isDailyPuzzle) {
				findLabel(61, true).setVisible(false);
			}
		}
		// Daily puzzles also handle 10053. Once daily tutorial flag 262144 is set but flag 4194304
		// is still clear, a selection-based hint dialog is armed for the next 10053.
		if (this.board.isDailyPuzzle) {
			getInputHandler().listen(10053);
			if (!GameSave.isFlagClear(262144) && GameSave.isFlagClear(4194304)) {
				this.pendingBoosterAd = 2;
			}
			SoundManager.preloadSound("magnifier_negative", 0, false);
			SoundManager.preloadSound("magnifier_positive", 0, false);
		}
		if (GameSave.isFlagBitSet(20) && GameSave.getSetting(0) < GameSave.getSetting(25)) {
			AdManager.updateBanner(false);
		}
		return this;
	}

	/**
	 * Also undoes the threshold cuts made by misses.
	 */
	public final int resetIdle() {
		this.idleTime = 0.0F;
		this.missCount = 0;
		this.idleThreshold = GameSave.getSetting(37);
		return 0;
	}

	public final int prepareBooster() {
		return 0;
	}

	public final int resetCombo() {
		this.hideBanners();
		this.comboCount = 0;
		return 0;
	}

	public final int checkAdPrompt() {
		// Both the first branch and the ad-eligible branch with a null level.h() end in
		// AdManager.updateBanner(false); otherwise nothing happens.
		if (GameSave.shouldRunDailyCheck() && !this.introShown) {
			this.addEffect(1, GameSave.getSetting(103));
		} else if (!GameSave.isAdEligible() || this.level.getNext() != null) {
			return 0;
		}

		AdManager.updateBanner(false);
		return 0;
	}

	/**
	 * Brings the next jiggle nearer by 5 s, but never to less than 10 s beyond the idle time
	 * already counted, and does nothing when the gap is already under 10 s. Examples with idleTime
	 * 12: threshold 30 becomes 25; 24 becomes 19, raised to 22; 21 stays 21.
	 */
	public final int shortenIdleThreshold() {
		if (this.idleThreshold >= this.idleTime + 10.0F) {
			this.idleThreshold = this.idleThreshold - 5.0F;
			if (this.idleThreshold < this.idleTime + 10.0F) {
				this.idleThreshold = this.idleTime + 10.0F;
			}
		}
		return 0;
	}

	/**
	 * Called for each rejected or repeated word.
	 */
	public final int registerMiss() {
		++this.missCount;
		this.shortenIdleThreshold();
		return 0;
	}

	@Override
	public final boolean isInteractive() {
		// Back is refused when getPhase() exceeds 6 or s() holds; otherwise canInteract() decides, and only if
		// isActive() holds.
		if (this.getPhase() > 6) {
			return false;
		}
		if (hasActiveCount()) {
			return false;
		}
		if (this.isActive()) {
			return canInteract();
		}
		return false;
	}

	@Override
	public final int onEnd() {
		this.board.accrueTime();
		return 0;
	}

	@Override
	// The loading screen's hand-off to a level it set up hidden: the level starts as setupLevel
	// starts one that isn't (onStart2), as the menus' getProgress focuses them.
	public final int getProgress() {
		return onStart2();
	}

	public final int openStore(int tab) {
		SoundManager.play("click", 0, 1.0F, 0, false, false);
		// The live store opens with the coins still missing and shows its own coin offer then
		// (StoreScene.init); the single-pack refill dialog belonged to the older store.
		StoreScene.create(tab - GameSave.getSetting(0));
		return 0;
	}

	@Override
	public final int onNodeEvent(int eventId, Event arg1, Event arg2, Event arg3) {
		if (eventId == 10045) {
			fadeHeader(1.5F);
		} else {
			if (eventId == 10005) {
				// arg1 is the item id and arg2 its new count; a positive count sets the unlock
				// flag and fades the button in unless the screen is finishing.
				int item = arg1.getInt();
				if (item != 54) {
					if (item != 119) {
						if (item == 98) {
							if (arg2.getInt() > 0) {
								GameSave.setFlagBit(16, true);
								if (this.tileHintButton != null && !this.finished) {
									this.tileHintButton.fadeIn(0.25F, false);
								}
							}
							this.updateTileHintButton();
							return 0;
						}
						if (item == 115) {
							if (arg2.getInt() > 0) {
								GameSave.setFlagBit(17, true);
								if (this.shuffleButton != null && !this.finished) {
									this.shuffleButton.fadeIn(0.25F, false);
								}
							}
							this.updateShuffleButton();
						}
						// Any other item changes nothing.
						return 0;
					}
					if (arg2.getInt() > 0) {
						GameSave.setFlagBit(15, true);
						if (this.wordHintButton != null && !this.finished) {
							this.wordHintButton.fadeIn(0.25F, false);
						}
					}
				}
			} else {
				if (eventId == 10006) {
					return 0;
				}

				// While the level runs, a player with a tournament rank sees the results screen
				// and anyone else the tournament dialog.
				if (eventId == 10062) {
					PlayerEntry status = BillingManager.getCurrent();
					if (!this.leaving) {
						if (status != null && status.getRank() > 0) {
							Analytics.logTournamentLeaderboard(false);
							(new ResultsScreen()).open(false, true);
							return 0;
						}

						(new TournamentDialog()).startTournament(false);
					}
					return 0;
				}

				if (eventId == 10004) {
					// leaving is set first so word results, ticks and tutorials stop while the win
					// plays out; in dailyMode nothing else happens.
					this.leaving = true;
					if (!this.dailyMode) {
						boolean won;
						// A daily puzzle is always marked complete and won; otherwise won is
						// whatever tryOpenPosition returns.
						if (this.board.isDailyPuzzle) {
							GameSave.getPlayerData().markPositionComplete(this.level);
							won = true;
						} else {
							won = GameSave.getPlayerData().tryOpenPosition(this.level);
						}

						if (won) {
							Analytics.logMissionCompleted(this.board);
						}

						if (won) {
							// Levels 1 to 4 set level counts 2, 4, 9 and 10; later levels leave
							// it.
							int number = this.level.savedStage;
							if (number == 1) {
								GameSave.setLevelCount(2);
							} else if (number == 2) {
								GameSave.setLevelCount(4);
							} else if (number == 3) {
								GameSave.setLevelCount(9);
							} else if (number == 4) {
								GameSave.setLevelCount(10);
							}
						}

						// One-time milestone at stage 20 or later, recorded in setting 38.
						if (won && GameSave.getSetting(38) == 0 && this.level.savedStage >= 20) {
							GameSave.setSetting(38, 1);
							EntityCommands.dispatchThree(10019, null, null, null);
						}

						// The last level loaded in its group sends an engagement event.
						if (won && this.level.info != null && this.level.levelIndex == this.level.info.getLoadedCount() - 1) {
							Analytics.sendEngageEvent("levels");
						}

						// onExit sets timeLeft, which the win dialog receives as its delay.
						this.onExit();
						GameController.getTrayLabel().setInteractive(false);
						this.hideBanners();
						// started pairs BillingManager.pauseAll in setupLevel with a single
						// resumeAll here or in onInit.
						if (this.started) {
							BillingManager.resumeAll();
							this.started = false;
						}

						if (this.board.isDailyPuzzle) {
							(new DailyWinDialog()).show(this.board, this.timeLeft);
						} else if (GameSave.isFlagBitSet(25)) {
							(new WinDialog()).show(this.board, won, this.timeLeft);
						} else {
							(new WinDialog()).show(this.board, won, this.timeLeft);
						}

						EntityCommands.dispatchThree(10021, null, null, null);
					}
					return 0;
				}

				if (eventId == 10016) {
					if (!this.leaving) {
						this.resetCombo();
						(new BonusWordsDialog()).show(this.board);
					}
					return 0;
				}

				if (eventId == 10009) {
					// Word result from the board: arg1 is the code and arg2 the word. The bubble
					// first shows the word so the reaction animates it: 1 valid, 2 already found,
					// 3 extra word, 4 another already-found case counted by incrementFindCount, 5
					// no reaction, 6 a rejected or shortened selection.
					Label wordLabel = findLabel(800, true);
					PooledTextLabel wordBubble = findPanel(800, true);
					int result = arg1.getInt();
					String word = arg2.getString();
					arg3.getFloat();
					this.showCurrentWord(word);
					this.getBoard();
					if (result == 1) {
						this.resetCombo();
						wordBubble.fadeOut(0.15F, false, false).setDelay(0.3F);
						wordBubble.pulse(0.25F, 1.25F, 0);
						SoundManager.play("word_valid", 0, 1.0F, 0, false, false);
						this.setAutoShuffleTimer(0.3F);
						this.resetIdle();
						this.checkAdPrompt();
						// On the last word, if an interstitial may show, the banner hides.
						if (this.board.isOnLastWord() && AdManager.canShowInterstitial(10, 1)) {
							AdManager.hideBannerIfIdle();
						}
						this.showAttaboy(false);
						// During a tournament, a board near its end notifies TournamentManager.
						if (BillingManager.getActiveFlag() != 0 && this.board.isNearEnd(2) != 0) {
							TournamentManager.notifyPlayed();
						}
						return 0;
					}

					this.getBoard();
					if (result != 3) {
						this.getBoard();
						if (result == 5) {
							return 0;
						}

						this.getBoard();
						if (result == 2) {
							this.resetCombo();
							wordBubble.fadeOut(0.15F, false, false).setDelay(0.3F);
							wordBubble.shake(0.25F, 5.0F, 0);
							// Code 2 also stops the tray animation tagged with this word, then
							// counts a miss.
							getTimerNode(210, true).stopByTag(word);
							SoundManager.play("word_already", 0, 1.0F, 0, false, false);
							this.registerMiss();
							return 0;
						}

						this.getBoard();
						if (result != 4) {
							this.getBoard();
							// Code 6 acts only while the bubble is up: one letter left plays a
							// deselect, none fades the bubble, and a longer word is an invalid
							// guess counted as an error and a miss.
							if (result != 6 || !wordBubble.isVisible()) {
								return 0;
							}

							if (wordLabel.getText().length() == 1) {
								wordBubble.fadeOut(0.15F, false, false);
								SoundManager.play("letter_deselect_01", 0, 1.0F, 0, false, false);
								return 0;
							}

							if (wordLabel.getText().length() == 0) {
								wordBubble.fadeOut(0.25F, false, false);
								return 0;
							}

							this.resetCombo();
							this.board.incrementErrors();
							wordBubble.fadeOut(0.15F, false, false).setDelay(0.3F);
							wordBubble.shake(0.1F, 0.05F, 0);
							SoundManager.play("word_invalid", 0, 1.0F, 0, false, false);
							this.registerMiss();
							return 0;
						}

						// Outside the daily puzzle (board.isDailyPuzzle), result 4 also triggers GameController.setTrayScale(0.2F)
						// and counts as a miss. In the daily puzzle it falls through to resetIdle.
						if (!this.board.isDailyPuzzle) {
							this.resetCombo();
							wordBubble.fadeOut(0.15F, false, false).setDelay(0.3F);
							wordBubble.shake(0.25F, 5.0F, 0);
							this.board.incrementFindCount();
							SoundManager.play("word_already", 0, 1.0F, 0, false, false);
							GameController.setTrayScale(0.2F);
							this.registerMiss();
							return 0;
						}

						this.resetCombo();
						wordBubble.fadeOut(0.15F, false, false).setDelay(0.3F);
						wordBubble.shake(0.25F, 5.0F, 0);
						this.board.incrementFindCount();
						SoundManager.play("word_already", 0, 1.0F, 0, false, false);
					} else {
						// Code 3, an extra word: counted, and the first one ever opens the
						// extra-word popup under save flag 16.
						this.resetCombo();
						wordBubble.fadeOut(0.15F, false, false).setDelay(0.3F);
						wordBubble.pulse(0.25F, 1.25F, 0);
						this.board.incrementExtra();
						SoundManager.play("word_extra", 0, 1.0F, 0, false, false);
						this.checkAdPrompt();
						if (GameSave.isFlagClear(16)) {
							GameSave.enableUnlockFlag(16);
							this.extraPopup = (new TutorialExtraPopup()).setup(this);
						}
					}

					// Codes 3 and 4 on a daily puzzle end here and reset idle.
					this.resetIdle();
					return 0;
				}

				if (eventId == 10030 || eventId == 10031) {
					return 0;
				}

				if (eventId != 10010) {
					// 10053 opens the armed daily hint dialog; if the board finds no path it stays
					// armed for the next event.
					if (eventId == 10053) {
						if (this.pendingBoosterAd == 1) {
							Line words = this.board.findHintPath((Line) null);
							if (words != null) {
								this.variantDialog = (new TutorialHintDialog()).show(this, words, 1);
								this.pendingBoosterAd = 0;
							}
							return 0;
						}

						if (this.pendingBoosterAd == 2) {
							Line words = this.board.findHintPath(this.board.getSelection());
							if (words != null) {
								this.pendingBoosterAd = 0;
								GameSave.enableUnlockFlag(4194304);
								this.variantDialog = (new TutorialHintDialog()).show(this, words, 2);
							}
							return 0;
						}
					}
					return 0;
				}

				// 10010 adds effect 2 only once per pendingCallout, then refreshes the word-hint
				// button.
				if (!this.pendingCallout) {
					return 0;
				}

				this.pendingCallout = false;
				this.addEffect(2, 0.75F);
			}

			this.updateWordHintButton();
		}
		return 0;
	}

	/**
	 * Same booking as applyTileHint for the word hint: bumps the board's combo count, spends
	 * wordHintCount (saved with setRerollSetting) before coins, and raises counter setting 128.
	 */
	public final int applyWordHint(boolean used, int cost, int eventId) {
		if (used) {
			this.hintTimer = 0.0F;
			SoundManager.play("hint_thunder", 0, 1.0F, 0, false, false);
			if (!this.dailyMode) {
				this.board.bumpComboCount();
				if (this.wordHintCount > 0) {
					--this.wordHintCount;
					GameSave.setRerollSetting(this.wordHintCount);
					cost = 0;
				} else {
					GameSave.addToSetting(0, -cost);
				}

				GameSave.addToSetting(128, 1);
				if (eventId != -1) {
					EntityCommands.dispatchThree(eventId, Event.of(this.board.getPuzzleKey()), Event.of(this.hintSeen), Event.of(cost));
				}
			}
		} else {
			SoundManager.play("click", 0, 1.0F, 0, false, false);
		}

		this.boosterMode = 0;
		return 0;
	}

	/**
	 * A shuffle always happens: board.finishLevel() reshuffles, as the R key and the auto-shuffle
	 * do, then free shuffles are spent before coins and counter setting 127 rises. hintTimer
	 * resets as for the hints.
	 */
	public final int applyShuffle(int cost, int eventId) {
		SoundManager.play("shuffle_letters", 0, 1.0F, 0, false, false);
		this.board.finishLevel();
		this.hintTimer = 0.0F;
		if (!this.dailyMode) {
			this.board.bumpHintCount();
			if (this.shuffleItemCount > 0) {
				--this.shuffleItemCount;
				GameSave.setHintSetting(this.shuffleItemCount);
				cost = 0;
			} else {
				GameSave.addToSetting(0, -cost);
			}

			GameSave.addToSetting(127, 1);
			if (eventId != -1) {
				EntityCommands.dispatchThree(eventId, Event.of(this.board.getPuzzleKey()), Event.of(this.hintSeen), Event.of(cost));
			}
		}

		this.boosterMode = 0;
		return 0;
	}

	/**
	 * Shows a praise callout over anchor 830 and always returns null. At most one callout exists
	 * and none shows during a tutorial. Unforced and unpaused, it shows when more than 10 s have
	 * passed since the last check, or more than 5 s and RandomUtil.randomUpTo(2.0F) falls below 1;
	 * hintTimer resets on every call, so at 7 s only the random test can show it and the timer
	 * starts over either way.
	 */
	public final Widget showAttaboy(boolean force) {
		if (this.attaboyCallout != null) {
			return null;
		}
		if (isTutorialActive()) {
			return null;
		}
		boolean show = force || this.board.isPaused();
		// without a forced callout, show one now and then after a long pause
		if (!show && (this.hintTimer > 10.0F || this.hintTimer > 5.0F && RandomUtil.randomUpTo(2.0F) < 1.0F)) {
			show = true;
		}

		this.hintTimer = 0.0F;
		if (show) {
			Acknowledgment praise = Acknowledgment.pickRandom();
			if (praise == null) {
				return null;
			}

			SceneNode2 anchor = getBackChild().findChild(830, true);
			if (anchor == null) {
				return null;
			}

			this.attaboyCallout = Widget.createWidgetIn(getView(), 830, anchor, 0.5F, 0.5F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
			anchor.buildChildren(this.attaboyCallout, this);
			this.attaboyCalloutLabel = this.attaboyCallout.findBadge(830, true);
			this.attaboyCalloutLabel.setSkin(praise.text);
			// If the callout's skeleton isn't ready yet, onScaleChanged retries this tinting and
			// animation setup each frame until it is.
			if (this.attaboyCalloutLabel.isReady()) {
				TransformedSprite background = Utils.castOrNull(TransformedSprite.class, this.attaboyCalloutLabel.findAttachment("callout_bg"));
				if (background != null) {
					this.attaboyCalloutLabel.setTint(background, Dialog.getActiveScreen().uiColor);
				}

				this.attaboyCalloutLabel.queueAnimation("pop-in", false, -1.0F, false);
				this.attaboyCalloutLabel.playOrQueue("pop-out", false, -1.0F, false);
				this.attaboyCallout.setFlagged(true);
			}

			// Starts hidden and fades in over 0.1 s.
			this.attaboyCallout.setVisible(false);
			this.attaboyCallout.fadeIn(0.1F, false);
			SoundManager.play("attaboy", 4, 1.0F, 0, false, false);
		}

		return null;
	}

	@Override
	public final boolean canInteract() {
		if (!this.finished) {
			if (this.dailyMode) {
				// Editor mode (the level editor's test play): the editor stays out of the build
				// (README), so leaving goes back to the menu.
				(new SignInPrompt()).init(false, false);
			} else if (this.board.isDailyPuzzle) {
				if (this.board.isPaused()) {
					return false;
				}
				if (isTutorialActive()) {
					return false;
				}
				this.board.accrueTime();
				if (AdManager.canShowInterstitialNow()) {
					AdManager.requestInterstitial(true, false);
				}
				(new DailyPuzzleScreen()).openForDay((PuzzleLevel) null);
			} else {
				if (this.board.isPaused()) {
					return false;
				}
				if (isTutorialActive()) {
					return false;
				}
				this.board.accrueTime();
				if (AdManager.canShowInterstitialNow()) {
					AdManager.requestInterstitial(true, false);
				}
				(new SignInPrompt()).init(false, false);
			}
			this.finished = true;
			return true;
		}
		return false;
	}

	// only R reshuffles the letters; the other keys are ignored
	@Override
	public final boolean matchesName(String key) {
		// R or r reshuffles only while board.hasFoundWords() is false, keeping RandomUtil.seed in
		// lastRandom first; every other key, T included, does nothing, and the result is always
		// false.
		if (key.compareTo("T") != 0 && key.compareTo("t") != 0) {
			if (key.compareTo("r") != 0 && key.compareTo("R") != 0) {
				if (key.compareTo("S") != 0 && key.compareTo("s") != 0 && key.compareTo("B") != 0 && key.compareTo("b") != 0 && key.compareTo("W") != 0 && key.compareTo("w") != 0
						&& key.compareTo("I") != 0 && key.compareTo("i") != 0 && key.compareTo("U") != 0 && key.compareTo("u") != 0 && key.compareTo("A") != 0 && key.compareTo("a") != 0
						&& key.compareTo("f") != 0 && key.compareTo("F") != 0 && key.compareTo("Z") != 0 && key.compareTo("z") != 0 && key.compareTo("Y") != 0
						&& key.compareTo("y") != 0 && key.compareTo("X") != 0 && key.compareTo("x") != 0 && key.compareTo("M") != 0) {
					key.compareTo("m");
				}
			} else if (!this.board.hasFoundWords()) {
				this.lastRandom = RandomUtil.seed;
				this.board.finishLevel();
			}
		}
		return false;
	}

	@Override
	public final int onUpdate() {
		this.updateWordHintButton();
		this.updateTileHintButton();
		this.updateShuffleButton();
		return 0;
	}

	@Override
	public final int onScaleChanged(float delta) {
		if (this.timeLeft > 0.0F) {
			this.timeLeft -= delta;
		}
		// While playing, time spent inactive or under a tutorial is taken off the board's play
		// time in whole seconds: inactive at count 10000 and active again at 13500 gives (13500 -
		// 10000) / 1000 = 3.
		if (this.inputEnabled && !this.leaving) {
			if (isActive() && !isTutorialActive()) {
				if (this.idleStartMs != 0) {
					int seconds = (Browser.getCount() - this.idleStartMs) / 1000;
					if (seconds > 0) {
						this.board.addPlayTime(-seconds);
					}
					this.idleStartMs = 0;
				}
			} else if (this.idleStartMs == 0) {
				this.idleStartMs = Browser.getCount();
			}
		}
		// Callout lifecycle: finish a setup showAttaboy couldn't, then once pop-out stops playing
		// bind the widget and drop both fields so a new callout may show.
		if (this.attaboyCallout != null) {
			if (!this.attaboyCallout.isFlagged()) {
				if (this.attaboyCalloutLabel.isReady()) {
					TransformedSprite background = Utils.castOrNull(TransformedSprite.class, this.attaboyCalloutLabel.findAttachment("callout_bg"));
					if (background != null) {
						this.attaboyCalloutLabel.setTint(background, Dialog.getActiveScreen().uiColor);
					}

					this.attaboyCalloutLabel.queueAnimation("pop-in", false, -1.0F, false);
					this.attaboyCalloutLabel.playOrQueue("pop-out", false, -1.0F, false);
					this.attaboyCallout.setFlagged(true);
				}
			} else if (!this.attaboyCalloutLabel.isPlaying()) {
				this.attaboyCallout.bind();
				this.attaboyCallout = null;
				this.attaboyCalloutLabel = null;
			}
		}
		if (this.finished) {
			return 0;
		}
		if (!isViewReady()) {
			return 0;
		}

		int catalogBase = LevelManager.counter;
		if (!this.inputEnabled && !isPlaying() && isActive()) {
			// Runs once, on the first frame where isPlaying() is false and isActive() holds. Only the first
			// matching tutorial below opens, checked in level order, and each flag is cleared
			// before its tutorial opens so it never shows twice.
			this.inputEnabled = true;
			this.board.stampTickTime();
			// Practice boards log nothing; a daily puzzle logs each start, and the current level
			// logs once per saved stage through the last launch session.
			if (!this.board.isPractice()) {
				if (!this.board.isDailyPuzzle) {
					if (GameSave.getPlayerData().getCurrentPosition() == this.level && GameSave.getLastLaunchSession() != this.level.getSavedStage()) {
						GameSave.setLastLaunchSession(this.level.getSavedStage());
						Analytics.logMissionStarted(this.board);
					}
				} else {
					Analytics.logMissionStarted(this.board);
				}
			}
			// Level 1 on the current position sets level count 1 and starts the word tutorial in
			// mode 1.
			if (!this.board.isDailyPuzzle && GameSave.isFlagClear(1) && this.level.savedStage == 1 && this.isCurrentLevel) {
				GameSave.setLevelCount(1);
				GameSave.enableUnlockFlag(1);
				this.wordTutorial = (new TutorialWordScreen()).start(this, this.board, 1);
			} else if (!this.board.isDailyPuzzle && GameSave.isFlagClear(2) && this.level.savedStage >= 3) {
				GameSave.enableUnlockFlag(2);
				this.wordHintPopup = (new TutorialWordHintPopup()).setup(this);
			} else if (!this.board.isDailyPuzzle && GameSave.isFlagClear(4) && this.level.savedStage >= 6) {
				GameSave.enableUnlockFlag(4);
				this.wordHintScene = (new TutorialWordHintScene()).start(this);
			} else if (!this.board.isDailyPuzzle && GameSave.isFlagClear(8) && this.level.savedStage >= 9) {
				GameSave.enableUnlockFlag(8);
				this.wordHintTutorial = (new TutorialWordHint()).init(this);
			} else {
				this.getBoard();
				if (!this.board.isDailyPuzzle && GameSave.isFlagClear(131072) && this.level.savedStage >= 11 && (GameSave.getSetting(121) & 4) != 0) {
					GameSave.enableUnlockFlag(131072);
					this.tipScene = (new TutorialWordTipScene()).start(this);
				} else if (!this.board.isDailyPuzzle && BillingManager.isActive() && GameSave.isFlagClear(8388608)) {
					GameSave.enableUnlockFlag(8388608);
					this.tournamentTutorial = (new TutorialTournamentWords()).init();
				} else if (!this.board.isDailyPuzzle && GameSave.isFlagClear(64) && !GameSave.isFlagBitSet(25)) {
					// The theme tutorial needs more than one playable theme and fewer seen
					// (setting 124) than exist; flag 64 is not set in this branch.
					int seenThemes = GameSave.getSetting(124);
					int themeCount = LevelTheme.countPlayable();
					if (themeCount > 1 && seenThemes < themeCount) {
						this.wordDisplay = (new TutorialWordDisplay()).init(this);
					}
				} else if (this.board.isDailyPuzzle && GameSave.isFlagClear(262144)) {
					// The daily tutorial waits for computeSolutions() to return a list; flag
					// 262144 is set only then.
					Line list = this.board.computeSolutions();
					if (list != null) {
						GameSave.enableUnlockFlag(262144);
						this.tutorialHost = (new TutorialDailyModeDialog()).start(this, this.board, 1, list);
					}
				}
			}
			// The final-round dialog shows once here, and only if i() holds on that frame.
			if (TournamentManager.isFinalRoundActive() && this.i()) {
				new TutorialTournamentDialog().show();
			}
		}
		// The auto-shuffle timer is reloaded every frame from the letter board's intro end before
		// the countdown below uses it.
		float shuffleDelay = getScoreNode(200, true).getIntroEnd();
		this.setAutoShuffleTimer(shuffleDelay);

		// Remove-ads popup: once, under flag 256, when isHintShown() holds and no tutorial or word
		// is up.
		if (this.inputEnabled && !this.leaving && isHintShown()) {
			if (GameSave.isFlagClear(256) && !this.isTutorialActive() && !this.isWordShown()) {
				GameSave.enableUnlockFlag(256);
				this.removeAdsPopup = (new TutorialRemoveAdsPopup()).setup(this);
			}
		}

		// Coin offer: once, under flag 128, when the coin meter is full.
		if (this.inputEnabled && !this.leaving && GameSave.isFlagClear(128) && !this.isTutorialActive() && !this.isWordShown()) {
			if (GameController.isCoinMeterFull()) {
				GameSave.enableUnlockFlag(128);
				this.coinOffer = (new TutorialCoinOfferDialog()).init(this);
			}
		}

		// At most one tutorial is reaped per frame. The word tutorial chains itself: mode 1
		// finishing starts mode 2, and mode 2 finishing clears it.
		if (this.wordTutorial != null && this.wordTutorial.isFinished2()) {
			if (this.wordTutorial.getMode() < 2) {
				this.wordTutorial = (new TutorialWordScreen()).start(this, this.board, this.wordTutorial.getMode() + 1);
			} else {
				this.wordTutorial = null;
			}
		} else if (this.wordDisplay != null && this.wordDisplay.isDismissed()) {
			this.wordDisplay = null;
		} else if (this.tipScene != null && this.tipScene.isFinished()) {
			this.tipScene = null;
		} else if (this.wordHintScene != null && this.wordHintScene.isFinished()) {
			this.wordHintScene = null;
		} else if (this.wordHintTutorial != null && this.wordHintTutorial.isDismissed()) {
			this.wordHintTutorial = null;
		} else if (this.wordHintPopup != null && this.wordHintPopup.isDismissed()) {
			this.wordHintPopup = null;
		} else if (this.extraPopup != null && this.extraPopup.isDismissed()) {
			this.extraPopup = null;
		} else if (this.coinOffer != null && this.coinOffer.isClosed()) {
			this.coinOffer = null;
		} else if (this.removeAdsPopup != null && this.removeAdsPopup.isDismissed()) {
			this.removeAdsPopup = null;
		} else if (this.videoHintPopup != null && this.videoHintPopup.isDismissed()) {
			this.videoHintPopup = null;
		} else if (this.tournamentTutorial != null && this.tournamentTutorial.isDismissed()) {
			this.tournamentTutorial = null;
		} else if (this.variantDialog != null && this.variantDialog.isDismissed()) {
			// A finished kind-1 hint dialog starts daily tutorial variant 2 if the selection
			// yields a path, or else arms a kind-2 dialog.
			if (this.variantDialog.getHintKind() == 1) {
				Line words = this.board.findHintPath(this.board.getSelection());
				if (words != null) {
					this.tutorialHost = (new TutorialDailyModeDialog()).start(this, this.board, 2, words);
				} else {
					this.pendingBoosterAd = 2;
				}
			}
			this.variantDialog = null;
		} else if (this.tutorialHost != null && this.tutorialHost.isDismissed()) {
			// A finished daily tutorial in variant 2 sets flag 512, shows the play dialog and arms
			// kind 2; variant 1 arms kind 1, so the next 10053 continues the chain.
			if (this.tutorialHost.getVariant() == 2) {
				GameSave.enableUnlockFlag(512);
				this.gotItDialog = (new TutorialDailyPlayDialog()).start(this);
				this.pendingBoosterAd = 2;
			} else {
				this.pendingBoosterAd = 1;
			}
			this.tutorialHost = null;
		} else if (this.gotItDialog != null && this.gotItDialog.isDismissed()) {
			this.gotItDialog = null;
		}
		// A video hint requested through l(1) is offered here once the player can act again and
		// AdManager.canShowBanner() holds.
		if (this.inputEnabled && !this.leaving && this.i() && this.pendingTutorial && AdManager.canShowBanner()) {
			this.offerVideoHint();
		}
		// Idle time only accrues while the tile-hint button is visible, past level 3, with no
		// word bubble and no tutorial up; otherwise it holds its value.
		if (this.tileHintButton.isVisible() && this.level.savedStage > 3 && !this.isWordShown() && !this.isTutorialActive()) {
			this.idleTime = this.idleTime + delta;
			// Example: with a threshold of 30 the button jiggles on the frame idleTime reaches 30,
			// then resetIdle starts the count over.
			if (this.idleTime >= this.idleThreshold) {
				this.tileHintButton.shake(0.1F, 0.05F, 0);
				SoundManager.play("hint_jiggle", 0, 1.0F, 0, false, false);
				this.resetIdle();
			}
		}
		// Runs on every frame that is neither finished nor waiting for its view, whatever
		// inputEnabled is, so prices and the countdown stay current.
		this.updateBoosters();
		if (this.inputEnabled && !this.leaving) {
			this.board.onTick(delta);
			if (this.isActive()) {
				AdManager.recordAdTime();
			}
			if (this.autoShuffleTimer > 0.0F) {
				this.autoShuffleTimer = this.autoShuffleTimer - delta;
				// The shuffle fires only on the frame the countdown crosses zero with all words
				// found.
				if (this.autoShuffleTimer <= 0.0F && this.board.allWordsFound()) {
					SoundManager.play("auto_shuffle", 0, 1.0F, 0, false, false);
					this.board.finishLevel();
				}
			}
		}
		if (this.inputEnabled && this.isActive()) {
			this.hintTimer = this.hintTimer + delta;
		}
		if (this.autoShuffleDelay > 0.0F && this.isActive() && !this.leaving) {
			this.autoShuffleDelay = this.autoShuffleDelay - delta;
			if (this.autoShuffleDelay <= 0.0F) {
				if (BillingManager.getActiveFlag() != 0) {
					GameController.pendingTicks |= 16384;
				}
				GameController.pendingTicks |= 32;
				GameController.refreshBoard();
				GameController.startLevel(GameController.pendingTicks, false);
				// The save's modules hear the level is up, as the menu's "main" (its icons, such as
				// the video gift's, show after the HUD refresh above).
				PuzzleState.onAllEvent("game");
			}
		}
		this.getBoard();
		// Compass images show only on boards with flag 16: bits 1, 2, 4 and 8 of tileFlagMask map
		// to images 720 (left), 730 (right), 740 (up) and 750 (down), so mask 5 shows left and up.
		if (this.board.hasFlag(16)) {
			int compass = this.board.tileFlagMask;
			if (compass != this.compassBits) {
				this.compassBits = compass;
				this.getBoard();
				this.getBoard();
				this.findImage(720, true).setVisible((this.compassBits & 1) == 1);
				this.getBoard();
				this.getBoard();
				this.findImage(730, true).setVisible((this.compassBits & 2) == 2);
				this.getBoard();
				this.getBoard();
				this.findImage(740, true).setVisible((this.compassBits & 4) == 4);
				this.getBoard();
				this.getBoard();
				this.findImage(750, true).setVisible((this.compassBits & 8) == 8);
			}
		}
		return 0;
	}

	@Override
	public final int onLeave() {
		getView().setVisible(true);
		GameController.refreshBoard();
		GameController.placeLetter(this.board);
		GameController.checkWord(this.board);
		if (BillingManager.getActiveFlag() != 0) {
			GameController.getSfxPlayer().addStars(0);
		}
		GameController.startLevel(GameController.pendingTicks, false);
		SoundManager.play("game_start", 0, 1.0F, 0, false, false);
		// Daily puzzles use their own music track.
		GameMain.playMusicTrack(this.board.isDailyPuzzle ? "music_daily_puzzle" : GameMain.z());
		GameMain.startMusic();
		findOverlay(1100, true).fadeIn(0.25F, false);
		this.timeLeft = getScoreNode(200, true).animateTilesIn(2.0F);
		int headerId;
		// An active level pops the large daily panel 60 and uses calendar cell 50 as its header;
		// any other level pops title box 1210, fades in label 20 unless a billing flag is active,
		// and uses theme header 400. The popped panel shrinks and fades after 2.3 s.
		if (this.level.active) {
			Widget title = findWidget(60, true);
			if (title != null) {
				title.animateIn(0.4F, 256);
				title.shrink(0.4F, 0).setDelay(2.3F);
				title.fadeOut(0.25F, false, false).setDelay(2.3F);
			}
			headerId = 50;
		} else {
			Widget title = findWidget(1210, true);
			if (title != null) {
				title.animateIn(0.4F, 256);
				title.shrink(0.4F, 0).setDelay(2.3F);
				title.fadeOut(0.25F, false, false).setDelay(2.3F);
			}

			if (BillingManager.getActiveFlag() == 0) {
				findLabel(20, true).fadeIn(0.3F, false).setDelay(this.timeLeft);
			}
			headerId = 400;
		}

		findWidget(headerId, true).fadeIn(0.25F, false).setDelay(this.timeLeft);
		getTimerNode(210, true).animateIn(0.3F, 256).setDelay(this.timeLeft);
		// Tray scale starts at 0 before its fade-in.
		getTimerNode(210, true).setAllScale(0.0F);
		getTimerNode(210, true).fadeIn(0.25F, false).setDelay(this.timeLeft);
		getScoreNode(200, true).fadeIn(0.25F, false);
		// A tiny positive delay makes d(float) restore the GameController.pendingTicks bits cleared in setup on the
		// first frame where isActive() holds.
		this.autoShuffleDelay = 0.01F;
		// Buttons unlocked in setupLevel or by item events fade in with the header.
		if (GameSave.isFlagBitSet(17)) {
			getChildButton(550, true).fadeIn(0.3F, false).setDelay(this.timeLeft);
		}

		if (GameSave.isFlagBitSet(16)) {
			getChildButton(500, true).fadeIn(0.3F, false).setDelay(this.timeLeft);
		}

		if (GameSave.isFlagBitSet(15)) {
			getChildButton(600, true).fadeIn(0.3F, false).setDelay(this.timeLeft);
		}

		// Non-active levels show the compass (board flag 16) and image 700 (board flag 8).
		if (!this.level.active) {
			this.getBoard();
			if (this.board.hasFlag(16)) {
				findWidget(710, true).fadeIn(0.25F, false).setDelay(this.timeLeft);
			}

			this.getBoard();
			if (this.board.hasFlag(8)) {
				findImage(700, true).fadeIn(0.25F, false).setDelay(this.timeLeft);
			}
		}

		if (this.timeLeft < 0.6F) {
			this.timeLeft = 0.6F;
		}
		return 0;
	}

	/**
	 * Fades label 20 to the theme's clueColor over duration, shows its offset copy 21 only for one
	 * exact clueColor and hides it otherwise, and passes the duration on to the tray and
	 * letter-board refreshes. Event 10045 calls it with 1.5 s.
	 */
	public final int fadeHeader(float duration) {
		ColorFade.apply(findLabel(20, true), Dialog.getActiveScreen().clueColor, duration, 65537);
		if (Dialog.getActiveScreen().clueColor == 16777215) {
			findLabel(21, true).fadeIn(duration, false);
		} else {
			findLabel(21, true).fadeOut(duration, false, false);
		}
		getTimerNode(210, true).setAllScale(duration);
		getScoreNode(200, true).updateShelves(duration);
		return 0;
	}

	public final int setAutoShuffleTimer(float timer) {
		this.autoShuffleTimer = timer;
		return 0;
	}

	/**
	 * Mirrors the selection in bubble 800. Ignored while exiting or leaving, or when the word is
	 * unchanged; an empty word fades the bubble once. Otherwise the bubble is sized to label width
	 * plus 60% of its base width, never narrower than the base: a base of 54 and a 100 label give
	 * 132.4, and a 20 label gives 52.4, raised to 54.
	 */
	public final int showCurrentWord(String word) {
		if (!this.exiting && !this.leaving && word.compareTo(this.currentWord) != 0) {
			PooledTextLabel bubble = this.findPanel(800, true);
			if (word.compareTo("") == 0) {
				if (this.currentWord.compareTo("") != 0) {
					this.currentWord = "";
					bubble.fadeOut(0.25F, false, false);
				}
			} else {
				this.hideBanners();
				this.currentWord = word;
				Label label = this.findLabel(800, true);
				label.setColor(Dialog.getActiveScreen().tileLetterColor);
				label.setText(word);
				label.setVisible(true);
				label.setAnchor(0.5F, 0.5F);
				label.setScale(1.0F, 1.0F);
				boolean hasWord;
				if (word.compareTo("") == 0) {
					hasWord = false;
				} else {
					hasWord = true;
				}

				Utils.pick(hasWord, 0.0F, label.getWidth());
				float width = label.getWidth() + bubble.getNode().getBaseWidth() * 0.6F;
				if (width < bubble.getNode().getBaseWidth()) {
					width = bubble.getNode().getBaseWidth();
				}

				bubble.setWidth(width);
				bubble.clearActions();
				bubble.fadeIn(0.0F, false);
				// Shown at once, so a refusal below finds the bubble up to shake and fade it.
				bubble.flushActions(false);
				// Scales the bubble by its height over the text layout height.
				float scale = bubble.getHeight() / bubble.getTextLayout().getHeight();
				bubble.setScale(scale, scale);
				// The label sits 48% across and half-way down the bubble.
				label.setPosition(bubble.getWidth() * 0.48F, bubble.getHeight() * 0.5F);
			}
		}

		return 0;
	}

	@Override
	public final boolean canAdvance() {
		return this.timeLeft <= 0.0F;
	}

	/**
	 * True when the player can act right now: input enabled, no word in the bubble, no tutorial
	 * and the screen active. It gates the final-round dialog, video-hint offers and timer 1.
	 */
	public final boolean i() {
		return this.inputEnabled && !this.isWordShown() && !this.isTutorialActive() && this.isActive();
	}

	@Override
	public final int handleTimer(int id) {
		// Id 2 grants a tile hint with amount 0, so useBooster never sends it to the store. Id 1
		// offers the video hint now if AdManager.canShowBanner() holds; otherwise it requests one and sets
		// pendingTutorial so d(float) offers it when ready.
		if (id == 2) {
			this.getBoard();
			this.useBooster(1, 0, 1, null, -1, -1);
		} else if (id == 1 && this.inputEnabled && !this.leaving && this.i()) {
			if (AdManager.canShowBanner()) {
				this.offerVideoHint();
			} else if (!AdManager.isBannerShowing()) {
				AdManager.updateBanner(false);
				this.pendingTutorial = true;
			}
		}
		return 0;
	}

	@Override
	public final boolean isReady2() {
		return this.timeLeft <= 0.0F;
	}

	@Override
	public final int onInit() {
		// BillingManager.resumeAll() is paired with started, so the win path and teardown never both
		// call it.
		if (this.started) {
			BillingManager.resumeAll();
			this.started = false;
		}
		// Each tutorial is closed with its own method and nulled, so isTutorialActive is false
		// afterwards.
		if (this.wordTutorial != null) {
			this.wordTutorial.advanceStage();
			this.wordTutorial = null;
		}
		if (this.wordHintScene != null) {
			this.wordHintScene.hide();
			this.wordHintScene = null;
		}
		if (this.wordDisplay != null) {
			this.wordDisplay.dismiss();
			this.wordDisplay = null;
		}
		if (this.tipScene != null) {
			this.tipScene.hide();
			this.tipScene = null;
		}
		if (this.wordHintTutorial != null) {
			this.wordHintTutorial.dismiss();
			this.wordHintTutorial = null;
		}
		if (this.wordHintPopup != null) {
			this.wordHintPopup.dismiss();
			this.wordHintPopup = null;
		}
		if (this.extraPopup != null) {
			this.extraPopup.dismiss();
			this.extraPopup = null;
		}
		if (this.coinOffer != null) {
			this.coinOffer.close();
			this.coinOffer = null;
		}
		if (this.removeAdsPopup != null) {
			this.removeAdsPopup.dismiss();
			this.removeAdsPopup = null;
		}
		if (this.videoHintPopup != null) {
			this.videoHintPopup.dismiss();
			this.videoHintPopup = null;
		}
		if (this.tutorialHost != null) {
			this.tutorialHost.advance();
			this.tutorialHost = null;
		}
		if (this.variantDialog != null) {
			this.variantDialog.dismiss();
			this.variantDialog = null;
		}
		if (this.gotItDialog != null) {
			this.gotItDialog.dismiss();
			this.gotItDialog = null;
		}
		if (this.tournamentTutorial != null) {
			this.tournamentTutorial.dismiss();
			this.tournamentTutorial = null;
		}
		return 0;
	}

	@Override
	public final boolean isFinished() {
		return this.getView().isFullyReady();
	}

	@Override
	public final int onStart2() {
		this.setFocused(true);
		if (GameSave.isAdEligible()) {
			GameMain.L();
		}
		return 0;
	}

	/**
	 * Builds the screen's node tree in a 640 by 960 space under the back child; every id here is
	 * one the find and get lookups elsewhere use. It lays out the level header, word tray, word
	 * bubble, letter board, title box, both calendar cells, the theme header, compass, the three
	 * booster boxes, the praise anchor, the two notice overlays and overlay 1100, then renders
	 * once.
	 */
	public final int buildLayout() {
		// The clue in upper case with one word per line: "night sky" becomes NIGHT, a newline,
		// then SKY.
		String levelText = Utils.joinStrings("\n", Utils.splitString(this.level.clue.toUpperCase(), " "));
		SceneNode2 root = getBackChild();
		SceneNode2 content = SceneNode2.createRootNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 26, 100);
		// Header label 20 with an offset copy 21 three units lower, drawn in colour 0.
		SceneNode2.createLayerNode(SceneNode2.createLayerNode(content, 0.0F, 5.0F, 640.0F, 72.0F, 250, 20, "LEVEL " + String.valueOf(this.level.savedStage), "hdr", 32.0F, Dialog.getActiveScreen().clueColor, 0,
				0, false).setDisabled(false), 0.0F, 3.0F, 640.0F, 72.0F, 0, 21, "LEVEL " + String.valueOf(this.level.savedStage), "hdr", 32.0F, 0,
				0, 0, false).setSpacing(0.33F).setAlignmentMode(-1);
		SceneNode2 tray = SceneNode2.createRootNode(content, 0.0F, 116.0F, 640.0F, 130.0F, 250, 210);
		Dialog.addLayoutGroupChild(tray, 0.0F, 0.0F, 620.0F, 130.0F, 30, 210).setDisabled(false).setPivot(0.5F, 0.5F).setAlignmentMode(1);
		// Anchor 220, scaled from tray 210, is where onExit moves the tray after a win.
		content.createChild(0.0F, -280.0F, 640.0F, 100.0F, 126, 220, null).rescaleFrom(tray, true);
		SceneNode2.createLayerNode(SceneNode2.createButton(content, 0.0F, 248.0F, 54.0F, 44.0F, 250, 800, "capsule01", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setPivot(0.5F, 0.5F).setDisabled(false), 0.0F, 0.0F, 44.0F, 34.0F, 30, 800, "", "hdr", 34.0F, 0, 0, 0, false)
				.setPivot(0.5F, 0.5F);
		SceneNode2 boardFrame = SceneNode2.createRootNode(content, 0.0F, 306.0F, 620.0F, 521.0F, 410, 200);
		Dialog.addWordBoardChild(boardFrame, 0.0F, 0.0F, 620.0F, 521.0F, 0, 200).setDisabled(false).setPivot(0.5F, 0.5F);
		SceneNode2 titleBox = SceneNode2.createRootNode(boardFrame, 0.0F, -100.0F, 600.0F, 800.0F, 30, 1210).setPivot(0.5F, 0.5F).setDisabled(false);
		SceneNode2.createLayerNode(titleBox, 0.0F, 0.0F, 600.0F, 800.0F, 126, 1210, levelText, "hdr", 75.0F, Dialog.getActiveScreen().clueColor, 0, 0, true);
		SceneNode2.createLayerNode(titleBox, 0.0F, 3.0F, 600.0F, 800.0F, 126, 1200, levelText, "hdr", 75.0F, 0, 0, 0, true).setSpacing(0.33F);
		SceneNode2 dayCell = SceneNode2.createTextureNode(SceneNode2.createRootNode(content, 0.0F, 5.0F, 210.0F, 100.0F, 250, 50).setDisabled(false), 0.0F, 0.0F, 99.0F, 99.0F, 30, 300,
				"cal_dayhighlight_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F).setColor(13882323);
		SceneNode2.createTextureNode(dayCell, 0.0F, 0.0F, 99.0F, 99.0F, 30, 301, "calendar_selection_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2 lastStar;
		// Setting 133 at 1 gives one centred star; otherwise three stars 22 units apart, the last
		// created outside the branch so both cases share the setPivot.
		if (GameSave.getSetting(133) == 1) {
			lastStar = SceneNode2.createTextureNode(dayCell, 0.0F, 12.0F, 26.0F, 26.0F, 26, 320, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		} else {
			SceneNode2.createTextureNode(dayCell, -22.0F, 14.0F, 21.0F, 21.0F, 26, 320, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F)
					.setPivot(0.5F, 0.5F);
			SceneNode2.createTextureNode(dayCell, 0.0F, 14.0F, 21.0F, 21.0F, 26, 330, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F)
					.setPivot(0.5F, 0.5F);
			lastStar = SceneNode2.createTextureNode(dayCell, 22.0F, 14.0F, 21.0F, 21.0F, 26, 340, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		}
		lastStar.setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(dayCell, -2.0F, 10.0F, 75.0F, 60.0F, 28, 310, "", "hdr", 42.0F, 6830866, 0, 0, false);
		SceneNode2 dailyPanel = SceneNode2.createRootNode(content, 0.0F, 0.0F, 512.0F, 512.0F, 126, 60).setDisabled(false).setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(SceneNode2.createLayerNode(dailyPanel, 0.0F, -105.0F, 512.0F, 80.0F, 30, 60, GameSave.getMonthName(this.level.stageId, false), "hdr", 75.0F, Dialog.getActiveScreen().clueColor, 0, 0, true),
				0.0F, 3.0F, 512.0F, 80.0F, 30, 61, GameSave.getMonthName(this.level.stageId, false), "hdr", 75.0F, 0, 0, 0, true).setSpacing(0.33F).setAlignmentMode(-1);
		SceneNode2 dailyCell = SceneNode2.createTextureNode(dailyPanel, 0.0F, 45.0F, 198.0F, 198.0F, 30, 300, "cal_dayhighlight_hi", -1, 0.0F, 0.0F, 1.0F,
				1.0F).setColor(13882323);
		SceneNode2.createTextureNode(dailyCell, 0.0F, -0.0F, 198.0F, 198.0F, 30, 301, "calendar_selection_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		float starX;
		float starY;
		float starWidth;
		float starHeight;
		int starId;
		// Same choice for the large daily cell at double size: one 52-unit star, or three 42-unit
		// stars 44 apart; the variables let one call create the last star.
		if (GameSave.getSetting(133) == 1) {
			starX = 0.0F;
			starY = 24.0F;
			starWidth = 52.0F;
			starHeight = 52.0F;
			starId = 320;
		} else {
			starY = 28.0F;
			starWidth = 42.0F;
			starHeight = 42.0F;
			SceneNode2.createTextureNode(dailyCell, -44.0F, 28.0F, 42.0F, 42.0F, 26, 320, "calendar_star_blank_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F)
					.setPivot(0.5F, 0.5F);
			SceneNode2.createTextureNode(dailyCell, 0.0F, 28.0F, 42.0F, 42.0F, 26, 330, "calendar_star_blank_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F)
					.setPivot(0.5F, 0.5F);
			starX = 44.0F;
			starId = 340;
		}
		SceneNode2.createTextureNode(dailyCell, starX, starY, starWidth, starHeight, 26, starId, "calendar_star_blank_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(dailyCell, -4.0F, 20.0F, 150.0F, 120.0F, 28, 310, "", "hdr", 84.0F, 6830866, 0, 0, false);
		SceneNode2 themeHeader = SceneNode2.createRootNode(content, 0.0F, 72.0F, 640.0F, 40.0F, 250, 400).setDisabled(false);
		SceneNode2.createLayerNode(themeHeader, 0.0F, 0.0F, 500.0F, 50.0F, 30, 30, this.level.clue.toUpperCase(), "hdr", 40.0F, Dialog.getActiveScreen().clueColor, 0, 0, false).setAlignmentMode(1);
		SceneNode2.createLayerNode(themeHeader, 0.0F, 3.0F, 500.0F, 50.0F, 30, 40, this.level.clue.toUpperCase(), "hdr", 40.0F, 0, 0, 0, false).setSpacing(0.33F);
		// Anchor 410, scaled from theme header 400, is onExit's target for the header.
		content.createChild(0.0F, -355.0F, 640.0F, 40.0F, 126, 410, null).rescaleFrom(themeHeader, true);
		SceneNode2.createTextureNode(content, 0.0F, 70.0F, 60.0F, 60.0F, 380, 700, "battleship", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false)
				.setPivot(0.5F, 0.5F);
		SceneNode2 compass = SceneNode2.createRootNode(content, 0.0F, 70.0F, 60.0F, 60.0F, 380, 710).setDisabled(false);
		SceneNode2.createTextureNode(compass, 0.0F, 0.0F, 60.0F, 60.0F, 30, 720, "compass_left", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false)
				.setPivot(0.5F, 0.5F);
		SceneNode2.createTextureNode(compass, 0.0F, 0.0F, 60.0F, 60.0F, 30, 730, "compass_right", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false)
				.setPivot(0.5F, 0.5F);
		SceneNode2.createTextureNode(compass, 0.0F, 0.0F, 60.0F, 60.0F, 30, 740, "compass_up", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false).setPivot(0.5F, 0.5F);
		SceneNode2.createTextureNode(compass, 0.0F, 0.0F, 60.0F, 60.0F, 30, 750, "compass_down", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false)
				.setPivot(0.5F, 0.5F);
		// The three booster boxes share one shape: icon image and price label with the box id, a
		// count label, a video banner with FREE text, a bar button and a count badge. Shuffle is
		// 550 at x 8, word hint 600 at 116, tile hint 500 at 224.
		SceneNode2 shuffleNode = SceneNode2.createBox(root, 8.0F, 8.0F, 108.0F, 108.0F, 372, 550, "button", "", false, 0.0F, false).setDisabled(false);
		SceneNode2.createTextureNode(shuffleNode, 0.0F, 0.0F, 108.0F, 108.0F, 0, 550, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createLayerNode(shuffleNode, 4.0F, 20.0F, 54.0F, 20.0F, 28, 550, "", "num", 20.0F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(shuffleNode, 0.0F, 20.0F, 54.0F, 20.0F, 28, 560, "", "num", 20.0F, 16777215, 0, 0, false).setDisabled(false);
		SceneNode2 shuffleBanner = SceneNode2.createTextureNode(shuffleNode, 0.0F, 15.0F, 115.0F, 28.0F, 28, 566, "button_banner", -1, 0.0F, 0.0F, 1.0F, 1.0F)
				.setColor(15474619).setDisabled(true);
		SceneNode2.createTextureNode(shuffleBanner, 17.0F, -2.0F, 25.0F, 25.0F, 14, 564, "font_video_small", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createLayerNode(shuffleBanner, 10.0F, -1.0F, 300.0F, 30.0F, 30, 568, "FREE", "num", 22.0F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(SceneNode2.createButton(shuffleNode, 0.0F, -30.0F, 88.0F, 42.0F, 28, 570, "button_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setDisabled(false), 10.0F, 0.0F, 80.0F, 22.0F, 30, 570, "", "num", 22.0F, 16777215, 0, 1, false);
		SceneNode2.createLayerNode(SceneNode2.createButton(shuffleNode, 8.0F, 8.0F, 34.0F, 34.0F, 20, 562, "button_badge", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setPivot(1.0F, 0.5F).setDisabled(false), 0.0F, 0.0F, 34.0F, 34.0F, 30, 562, "", "num", 23.0F, 16777215, 0, 0, false)
				.setPivot(0.55F, 0.52F);
		SceneNode2 tileHintNode = SceneNode2.createBox(root, 224.0F, 8.0F, 108.0F, 108.0F, 372, 500, "button", "", false, 0.0F, false).setPivot(0.5F, 0.5F)
				.setDisabled(false);
		SceneNode2.createTextureNode(tileHintNode, 0.0F, 0.0F, 108.0F, 108.0F, 0, 500, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createLayerNode(tileHintNode, 4.0F, 20.0F, 54.0F, 20.0F, 28, 500, "", "num", 20.0F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(tileHintNode, 0.0F, 20.0F, 54.0F, 20.0F, 28, 501, "", "num", 20.0F, 16777215, 0, 0, false).setDisabled(false);
		SceneNode2 tileHintBanner = SceneNode2.createTextureNode(tileHintNode, 0.0F, 15.0F, 115.0F, 28.0F, 28, 504, "button_banner", -1, 0.0F, 0.0F, 1.0F, 1.0F)
				.setColor(15474619).setDisabled(true);
		SceneNode2.createTextureNode(tileHintBanner, 17.0F, -2.0F, 25.0F, 25.0F, 14, 503, "font_video_small", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createLayerNode(tileHintBanner, 10.0F, -1.0F, 300.0F, 30.0F, 30, 505, "FREE", "num", 22.0F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(SceneNode2.createButton(tileHintNode, 0.0F, -30.0F, 88.0F, 42.0F, 28, 530, "button_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setDisabled(false), 10.0F, 0.0F, 80.0F, 22.0F, 30, 530, "", "num", 22.0F, 16777215, 0, 1, false);
		SceneNode2.createLayerNode(SceneNode2.createButton(tileHintNode, 8.0F, 8.0F, 34.0F, 34.0F, 20, 502, "button_badge", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setPivot(1.0F, 0.5F).setDisabled(false), 0.0F, 0.0F, 34.0F, 34.0F, 30, 502, "", "num", 23.0F, 16777215, 0, 0, false)
				.setPivot(0.55F, 0.52F);
		SceneNode2 wordHintNode = SceneNode2.createBox(root, 116.0F, 8.0F, 108.0F, 108.0F, 372, 600, "button", "", false, 0.0F, false).setPivot(0.5F, 0.5F)
				.setDisabled(false);
		SceneNode2.createTextureNode(wordHintNode, 0.0F, 0.0F, 108.0F, 108.0F, 0, 600, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createLayerNode(wordHintNode, 4.0F, 20.0F, 54.0F, 20.0F, 28, 600, "", "num", 20.0F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(wordHintNode, 0.0F, 20.0F, 54.0F, 20.0F, 28, 601, "", "num", 20.0F, 16777215, 0, 0, false).setDisabled(false);
		SceneNode2 wordHintBanner = SceneNode2.createTextureNode(wordHintNode, 0.0F, 15.0F, 115.0F, 28.0F, 28, 604, "button_banner", -1, 0.0F, 0.0F, 1.0F, 1.0F)
				.setColor(15474619).setDisabled(true);
		SceneNode2.createTextureNode(wordHintBanner, 17.0F, -2.0F, 25.0F, 25.0F, 14, 603, "font_video_small", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createLayerNode(wordHintBanner, 10.0F, -1.0F, 300.0F, 30.0F, 30, 605, "FREE", "num", 22.0F, 16777215, 0, 0, false);
		SceneNode2.createLayerNode(SceneNode2.createButton(wordHintNode, 0.0F, -30.0F, 88.0F, 42.0F, 28, 630, "button_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setDisabled(false), 10.0F, 0.0F, 80.0F, 22.0F, 30, 630, "", "num", 22.0F, 16777215, 0, 1, false);
		SceneNode2.createLayerNode(SceneNode2.createButton(wordHintNode, 8.0F, 8.0F, 34.0F, 34.0F, 20, 602, "button_badge", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
				.setPivot(1.0F, 0.5F).setDisabled(false), 0.0F, 0.0F, 34.0F, 34.0F, 30, 602, "", "num", 23.0F, 16777215, 0, 0, false)
				.setPivot(0.55F, 0.52F);
		SceneNode2.createMultiTextNode(root.createChild(0.0F, 360.0F, 500.0F, 81.0F, 250, 830, null).setPivot(0.5F, 0.5F), 0.0F, 0.0F, 0.8F, 0.8F, 30, 830,
				"callouts", "callouts", "", "");
		// Notice overlays 810 and 820 carry fixed texts; hideBanners shrinks them and tapping them
		// goes through onNodeEventWithData.
		SceneNode2 bonusNotice = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 80.0F, 26, 810, -1).setDisabled(false);
		SceneNode2.createLayerNode(bonusNotice, 0.0F, 0.0F, 640.0F, 80.0F, 30, 810, "Bonus word already found", "hdr", 36.0F, 16777215, 0, 0, true);
		SceneNode2.createBackgroundNode(bonusNotice, 0.0F, -2.0F, 640.0F, 2.0F, 28, 810, 0).setSpacing(0.3F).setAlignmentMode(-1);
		SceneNode2.createBox(bonusNotice, 0.0F, 0.0F, 640.0F, 80.0F, 0, 810, "", "", false, 0.0F, false);
		SceneNode2 shuffleNotice = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 80.0F, 26, 820, -1).setDisabled(false);
		SceneNode2.createLayerNode(shuffleNotice, 0.0F, 0.0F, 640.0F, 80.0F, 30, 820, "Auto shuffle", "hdr", 36.0F, 16777215, 0, 0, true);
		SceneNode2.createBackgroundNode(shuffleNotice, 0.0F, -2.0F, 640.0F, 2.0F, 28, 820, 0).setSpacing(0.3F).setAlignmentMode(-1);
		SceneNode2.createBox(shuffleNotice, 0.0F, 0.0F, 640.0F, 80.0F, 0, 820, "", "", false, 0.0F, false);
		float height = GameMain.getMusicVolume();
		// Overlay 1100 hangs above the top edge with its height taken from
		// GameMain.getMusicVolume(); onExit and onLeave fade it in.
		SceneNode2.createBackgroundNode(root, 0.0F, -height, 640.0F, height, 35651588, 1100, 0).setSpacing(0.0F).setDisabled(false);
		renderTree(0.0F);
		return 0;
	}

	/**
	 * Reloads the word-hint count, price and timed-event flag from the save and redraws button
	 * 600. With free hints it shows the large icon and a count badge, hiding price and banner;
	 * without, it shows the price and small icon and hides the count.
	 */
	public final int updateWordHintButton() {
		if (this.wordHintButton == null) {
			return 0;
		}
		this.wordHintCount = GameSave.getRerollCount();
		this.shuffleCount = GameSave.getDiscountedPrice();
		this.hintSeen = GameSave.isTimedEventActive();
		this.wordHintButton.findTextBox(601, true).setText("x" + String.valueOf(this.wordHintCount));
		this.wordHintButton.findTextBox(600, true).setText(String.valueOf(this.shuffleCount) + "\u221e");
		PooledTextLabel badge = this.wordHintButton.findProgress(602, true);
		Label badgeLabel = this.wordHintButton.findTextBox(602, true);
		badgeLabel.setText(String.valueOf(this.wordHintCount));
		if (this.wordHintCount > 0) {
			this.wordHintButton.findTextBox(600, true).setVisible(false);
			this.wordHintButton.findImage(604, true).setVisible(false);
			this.wordHintButton.findImage(600, true).setText("button_wordhint_lg");
			badge.setVisible(true);
			float badgeWidth;
			// The badge widens by however much the text exceeds half the label width: a label 34
			// wide with text 25 wide gives 34 + (25 - 17) = 42.
			if (badgeLabel.getScaledTextWidth() > badgeLabel.getWidth() * 0.5F) {
				badgeWidth = badgeLabel.getWidth() + (badgeLabel.getScaledTextWidth() - badgeLabel.getWidth() * 0.5F);
			} else {
				badgeWidth = badgeLabel.getWidth();
			}

			badge.setWidth(badgeWidth);
			badgeLabel.setPosX(badge.getWidth() / 2.0F);
		} else {
			this.wordHintButton.findTextBox(600, true).setVisible(true);
			this.wordHintButton.findImage(604, true).setVisible(false);
			this.wordHintButton.findTextBox(601, true).setVisible(false);
			this.wordHintButton.findImage(600, true).setText("button_wordhint");
			badge.setVisible(false);
		}
		return 0;
	}

	/**
	 * Same redraw as updateWordHintButton for button 500, except that with no free tile hints
	 * after offerVideoHint has run it shows video banner 504 instead of the price, logging the
	 * offer each time it redraws in that state.
	 */
	public final int updateTileHintButton() {
		if (this.tileHintButton == null) {
			return 0;
		}
		this.tileHintCount = GameSave.getSessionCount();
		this.tileHintCoins = GameSave.getBonusTime();
		this.hintSeen = GameSave.isTimedEventActive();
		this.tileHintButton.findTextBox(501, true).setText("x" + String.valueOf(this.tileHintCount));
		this.tileHintButton.findTextBox(500, true).setText(String.valueOf(this.tileHintCoins) + "\u221e");
		PooledTextLabel badge = this.tileHintButton.findProgress(502, true);
		Label badgeLabel = this.tileHintButton.findTextBox(502, true);
		badgeLabel.setText(String.valueOf(this.tileHintCount));
		if (this.tileHintCount > 0) {
			this.tileHintButton.findTextBox(500, true).setVisible(false);
			this.tileHintButton.findImage(504, true).setVisible(false);
			this.tileHintButton.findImage(500, true).setText("button_tilehint_lg");
			badge.setVisible(true);
			float badgeWidth;
			if (badgeLabel.getScaledTextWidth() > badgeLabel.getWidth() * 0.5F) {
				badgeWidth = badgeLabel.getWidth() + (badgeLabel.getScaledTextWidth() - badgeLabel.getWidth() * 0.5F);
			} else {
				badgeWidth = badgeLabel.getWidth();
			}

			badge.setWidth(badgeWidth);
			badgeLabel.setPosX(badge.getWidth() / 2.0F);
		} else {
			if (this.introShown) {
				Analytics.logUiInteraction("Game", "Button", "hintForVideo", "Offered");
				this.tileHintButton.findTextBox(500, true).setVisible(false);
				this.tileHintButton.findImage(504, true).setVisible(true);
			} else {
				this.tileHintButton.findTextBox(500, true).setVisible(true);
				this.tileHintButton.findImage(504, true).setVisible(false);
			}

			this.tileHintButton.findTextBox(501, true).setVisible(false);
			this.tileHintButton.findImage(500, true).setText("button_tilehint");
			badge.setVisible(false);
		}
		return 0;
	}

	/**
	 * Same redraw for button 550 from the save's shuffle count and price; it also resets ended.
	 */
	public final int updateShuffleButton() {
		if (this.shuffleButton == null) {
			return 0;
		}
		this.shuffleItemCount = GameSave.getHintCount();
		this.shuffleItemCoins = GameSave.getReducedPrice();
		this.ended = false;
		this.shuffleButton.findTextBox(560, true).setText("x" + String.valueOf(this.shuffleItemCount));
		this.shuffleButton.findTextBox(550, true).setText(String.valueOf(this.shuffleItemCoins) + "\u221e");
		PooledTextLabel badge = this.shuffleButton.findProgress(562, true);
		Label badgeLabel = this.shuffleButton.findTextBox(562, true);
		badgeLabel.setText(String.valueOf(this.shuffleItemCount));
		if (this.shuffleItemCount > 0) {
			this.shuffleButton.findTextBox(550, true).setVisible(false);
			this.shuffleButton.findImage(566, true).setVisible(false);
			this.shuffleButton.findImage(550, true).setText("button_shuffle_lg");
			badge.setVisible(true);
			float badgeWidth;
			if (badgeLabel.getScaledTextWidth() > badgeLabel.getWidth() * 0.5F) {
				badgeWidth = badgeLabel.getWidth() + (badgeLabel.getScaledTextWidth() - badgeLabel.getWidth() * 0.5F);
			} else {
				badgeWidth = badgeLabel.getWidth();
			}

			badge.setWidth(badgeWidth);
			badgeLabel.setPosX(badge.getWidth() / 2.0F);
		} else {
			this.shuffleButton.findTextBox(550, true).setVisible(true);
			this.shuffleButton.findImage(566, true).setVisible(false);
			this.shuffleButton.findTextBox(560, true).setVisible(false);
			this.shuffleButton.findImage(550, true).setText("button_shuffle");
			badge.setVisible(false);
		}
		return 0;
	}

	public final int updateBoosters() {
		// A non-zero state shows the Clock text on the tile-hint label. All buttons are rebuilt
		// whenever GameSave.getDiscountedPrice() differs from the cached price.
		int boosterState = GameSave.getRemainingTimedDays();
		// The text is rewritten only when the value changes; going to 0 hides the bar panel
		// without clearing its text.
		if (boosterState != this.lastBoosterState) {
			if (boosterState != 0) {
				this.lastBoosterState = boosterState;
				this.tileHintLabel.setText(Clock.formatCountdown(boosterState, false, false));
				this.tileHintIcon.setVisible(true);
			} else {
				this.lastBoosterState = 0;
				this.tileHintIcon.setVisible(false);
			}
		}
		// shuffleCount holds the price updateWordHintButton last read, so a price change redraws
		// all three buttons.
		if (this.shuffleCount != GameSave.getDiscountedPrice()) {
			this.updateTileHintButton();
			this.updateWordHintButton();
			this.updateShuffleButton();
		}
		return 0;
	}
}
