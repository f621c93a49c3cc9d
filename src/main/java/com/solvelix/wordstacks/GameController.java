/*
 * Owns a single HUD scene and exposes it through static functions that forward to the widgets
 * built in buildScene. The scene lives in the static instance. startLevel and ensureInstance build
 * it lazily, onInit always replaces it, and buildScene assigns it itself. Many wrappers check
 * instance for null and do nothing without it, while others dereference it directly and so need
 * the scene to exist. Events received through handle set or clear suspended, which updateTree
 * checks before updating the widget tree.
 */
package com.solvelix.wordstacks;

class GameController extends Scene {
	static int pendingTicks = 0;
	static int frameTicks = 0;
	TileRow2 rightVertZone;
	TileRow2 leftVertZone;
	TileRow2 bottomZone;
	LevelsButtonScreen panel;
	StoreCoinIcon tileBoard;
	ExtraWordsBonus letterTray;
	TitleScreen musicPlayer;
	CoinOffersButton coinMeter;
	DictionaryButton2 dictionary;
	DictionaryButton wordChecker;
	TournamentStarsPanel sfxPlayer;
	TournamentLeaderboard levelTracker;
	ProfileButton tutorial;
	PiggyBankButton gameBoard;
	WordFinderButton wordFinder;
	BackButtonLayer backButton;
	/**
	 * Set and cleared by handle; while true, updateTree skips the subtree update.
	 */
	boolean suspended;

	/**
	 * The scene every static wrapper acts on; it is null until startLevel, ensureInstance, onInit
	 * or buildScene runs.
	 */
	static GameController instance = null;

	/**
	 * Returns 0, as the other wrappers without a result do; with no scene built it does nothing.
	 */
	public static int setOverlayVisible(boolean suspend) {
		if(instance != null) {
			instance.changeSuspend(suspend);
		}
		return 0;
	}

	public static int setBoardPaused(boolean suppressed) {
		if(instance != null) {
			instance.gameBoard.setSuppressed(suppressed);
		}
		return 0;
	}

	public static int advanceTutorial() {
		if(instance != null && instance.tutorial != null) {
			instance.tutorial.requestRefresh();
		}
		return 0;
	}

	/**
	 * Unlike the guarded wrappers, this one and the others without a null check throw
	 * NullPointerException before the scene is built.
	 */
	public static int stopSfx() {
		instance.sfxPlayer.requestCollect();
		return 0;
	}

	public static int isSfxPlaying() {
		// The result is the star count displayed by the sfxPlayer panel.
		return instance.sfxPlayer.getDisplayedStars();
	}

	public static int refreshTileBoard() {
		if(instance != null) {
			instance.tileBoard.refresh();
		}
		return 0;
	}

	public static int addLevelProgress() {
		if(instance != null) {
			// Passes a fixed layer of 10, whereas addProgress passes its argument to the same
			// call.
			instance.levelTracker.getSprite().setRecursiveLayer(10);
		}
		return 0;
	}

	public static int addTimerBonus() {
		if(instance != null) {
			// Moves the board to layer 10 first, then clears its counts.
			instance.gameBoard.getSprite().setRecursiveLayer(10);
			instance.gameBoard.resetCounts();
		}
		return 0;
	}

	public static int refreshUi() {
		if(instance != null) {
			instance.goBack();
		}
		return 0;
	}

	public static int setTileBoardIndex(int index) {
		if(instance != null) {
			instance.tileBoard.setIndex(index);
		}
		return 0;
	}

	public static int setTrayEnabled(boolean alternate) {
		if(instance != null) {
			instance.letterTray.setHighlighted(alternate);
		}
		return 0;
	}

	public static int setProgressVisible(boolean visible) {
		instance.levelTracker.switchPanel(visible);
		return 0;
	}

	public static int setProgressValue(float timer) {
		instance.levelTracker.setTimer(timer);
		return 0;
	}

	public static int addProgress(int amount) {
		if(instance != null) {
			instance.levelTracker.getSprite().setRecursiveLayer(amount);
		}
		return 0;
	}

	public static int setTimerRunning(boolean altMode) {
		instance.gameBoard.setAltMode(altMode);
		return 0;
	}

	public static int setLevelProgress(int score) {
		instance.levelTracker.setLastSeenScore(score);
		return 0;
	}

	public static int setMusicVolume(boolean slide, float offset) {
		if(instance != null) {
			instance.musicPlayer.slideButtons(slide, offset);
		}
		return 0;
	}

	public static int applyScore(int target) {
		if(instance != null) {
			instance.navigateTo(target);
		}
		return 0;
	}

	public static int checkWord(LevelController level) {
		// Both dictionary widgets receive the same level, just as addDictionaryWord updates both
		// of them with each word.
		instance.dictionary.setLevel(level);
		instance.wordChecker.setLevel(level);
		return 0;
	}

	public static int placeLetter(LevelController level) {
		instance.letterTray.setupForLevel(level);
		return 0;
	}

	public static int resetLevelProgress() {
		instance.levelTracker.checkHighScore();
		return 0;
	}

	public static int selectTile(int coins) {
		instance.tileBoard.addCoins(coins);
		return 0;
	}

	public static int startLevel(int state, boolean flag) {
		// Builds the scene on first use, then applies the icon state; later calls reuse the
		// existing instance.
		if(instance == null)
		{
			GameController e = new GameController();
			e.buildScene();
			instance = e;
		}

		instance.setIconState(state, flag);
		return 0;
	}

	public static int setTimerValue(int time) {
		if(instance != null) {
			instance.gameBoard.setValueLabels(time);
		}
		return 0;
	}

	public static int showMessage(String text) {
		instance.setIconText(text);
		return 0;
	}

	public static int clearProgress() {
		instance.levelTracker.updateScore();
		return 0;
	}

	public static int getTutorialOffset(Widget widget, float offset) {
		// Without a tutorial widget the offset passes through truncated toward zero, so 12.7F
		// gives 12; otherwise layoutBadge's float result is truncated the same way.
		return instance != null && instance.tutorial != null ? (int)instance.tutorial.layoutBadge(widget, offset) : (int)offset;
	}

	public static int resetWordFinder() {
		if(instance != null) {
			instance.wordFinder.reset();
		}
		return 0;
	}

	public static int stopTimer() {
		if(instance != null && instance.gameBoard != null) {
			instance.gameBoard.playFx();
		}
		return 0;
	}

	public static int refreshBoard() {
		if(instance != null) {
			instance.clearIcons();
		}
		return 0;
	}

	public static boolean tryShowRewardAd() {
		// This is the only status handled; any other status returns false.
		if (SharedRefs.first.getStatus() == 6) {
			// With the service available, an active season and the tournament screen not open,
			// this returns false without touching the tournament.
			if (ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null && !StarTournamentScreen.isOpen()) return false;
			StarTournament t = SharedRefs.first.getSession();
			if (t != null) {
				// Ranks are 1-based, so rank 1 reads both the prize and the reward at index 0.
				int playerRank = t.getRankByName(AccountState.getUserId());
				Prize p = SharedRefs.first.getPrize(playerRank - 1);
				int coins = SharedRefs.first.getRewardAmount(playerRank - 1);
				// A rank that earns neither a prize with a positive amount nor any coins closes
				// the tournament and falls through to false; otherwise the result screen opens and
				// the method returns true.
				if ((p == null || p.amount <= 0) && coins <= 0) {
					SharedRefs.first.closeTournament();
				} else {
					TournamentResultScreen screen = new TournamentResultScreen();
					screen.openTournament();
					return true;
				}
			}
		}
		return false;
	}
	public static int clearTray() {
		instance.letterTray.reset();
		return 0;
	}

	public static boolean isTutorialActive() {
		return instance != null && instance.tutorial != null ? instance.tutorial.hasBadge() : false;
	}

	public static int clearTiles() {
		instance.tileBoard.resetCoins();
		return 0;
	}

	public static int setProgressPosition(float x, float y) {
		instance.levelTracker.animateBounce(x, y);
		return 0;
	}

	public static int setTilesEnabled(boolean visible) {
		if(instance != null) {
			instance.tileBoard.setIconVisible(visible);
		}
		return 0;
	}

	public static int setTimerDisplay(int count, float value, boolean animate) {
		if(instance != null && instance.gameBoard != null) {
			instance.gameBoard.updateCount(count, value, animate);
		}
		return 0;
	}

	public static int spawnCoin(int amount, float x, float y, float width, float height, boolean animate, float delay) {
		if(instance != null) {
			// A zero or negative width or height skips the coin collection and only flashes the
			// icon; for example, width 40 with height 0 flashes.
			if(width > 0.0F && height > 0.0F) {
				instance.tileBoard.collectCoins(amount, "coin", x, y, width, height, 1, true, animate, delay);
			} else {
				instance.tileBoard.flashIcon();
			}
		}
		return 0;
	}

	public static int setOverlayEnabled(boolean enabled) {
		if(instance != null) {
			instance.getView().setInteractive(enabled);
		}
		return 0;
	}

	public static int ensureInstance() {
		if(instance == null)
		{
			GameController e = new GameController();
			e.buildScene();
			instance = e;
		}

		return 0;
	}

	public static int addDictionaryWord(String word) {
		instance.dictionary.addWord(word);
		instance.wordChecker.addWord(word);
		return 0;
	}

	public static TileRow2 findZone(String name) {
		// Returns null before the scene exists.
		return instance != null ? instance.findButton(name) : null;
	}

	/**
	 * The word animation always runs. The star effect also needs the star tournament on (its sync
	 * state, setting 130) and active, and silent false, as WordSlot2's star pulse.
	 */
	public static int playWordSound(Layout2 layout, boolean silent) {
		instance.letterTray.addWord(layout, silent);
		if(BillingManager.getSyncState() != 0 && !silent && BillingManager.getActiveFlag() != 0) {
			instance.sfxPlayer.addStars(-1);
			instance.sfxPlayer.showStarAnimation(getTrayLabel(), 0.45F);
		}
		return 0;
	}

	public static int setTrayScale(float scale) {
		if(instance != null) {
			instance.letterTray.flash(scale);
		}
		return 0;
	}

	public static ToggleButton getCoinMeterLabel() {
		// Each label getter looks up a text button by a fixed id on its widget's sprite; the
		// null-guarded getters return null before the scene exists.
		return instance != null ? instance.coinMeter.getSprite().findTextButton(80, false) : null;
	}

	public static CoinOffersButton getCoinMeter() {
		return instance.coinMeter;
	}

	public static ExtraWordsBonus getLetterTray() {
		return instance.letterTray;
	}

	public static ToggleButton getTrayLabel() {
		return instance != null ? Utils.castOrNull(ToggleButton.class, instance.letterTray.getSprite()) : null;
	}

	public static ToggleButton getProgressLabel() {
		return instance.levelTracker.getSprite().findTextButton(170, true);
	}

	public static LevelsButtonScreen getPanel() {
		return instance != null ? instance.panel : null;
	}

	public static ToggleButton getTimerLabel() {
		return instance != null ? instance.gameBoard.getSprite().findTextButton(150, false) : null;
	}

	public static PiggyBankButton getGameBoard() {
		return instance.gameBoard;
	}

	public static int getTimerValue() {
		// Returns 0 when no scene exists.
		return instance != null ? instance.gameBoard.getLabelHeight() : 0;
	}

	public static int getLevelProgress() {
		return instance.levelTracker.getLastSeenScore();
	}

	public static ToggleButton getTileBoardLabel() {
		return instance != null ? instance.tileBoard.getSprite().findTextButton(30, false) : null;
	}

	public static boolean isCoinMeterFull() {
		return instance.coinMeter.isShown();
	}

	public static ToggleButton getWordFinderLabel() {
		// Checks each link in turn, so a missing word finder or sprite yields null instead of
		// throwing.
		return instance != null && instance.wordFinder != null && instance.wordFinder.getSprite() != null ? Utils.castOrNull(ToggleButton.class, instance.wordFinder.getSprite()) : null;
	}

	/**
	 * The back button's sprite, as the tutorial title it lifts above its overlay; null before the
	 * scene is built.
	 */
	public static ToggleButton getBackButtonLabel() {
		return instance != null ? Utils.castOrNull(ToggleButton.class, instance.backButton.getSprite()) : null;
	}

	public static WordFinderButton getWordFinder() {
		return instance.wordFinder;
	}

	public static TournamentStarsPanel getSfxPlayer() {
		return instance.sfxPlayer;
	}

	public static int setHudEnabled(int icon, boolean visible) {
		if(instance != null) {
			instance.showIcon(icon, visible);
		}
		return 0;
	}

	public static int setTimerActive(boolean paused) {
		if(instance != null && instance.gameBoard != null) {
			instance.gameBoard.setPaused(paused);
		}
		return 0;
	}

	@Override
	public final int updateTree(float delta) {
		// While suspended the whole subtree update is skipped, but the frame still reports 0.
		if(!this.suspended) {
			super.updateTree(delta);
		}
		return 0;
	}

	@Override
	public final int onInit() {
		// Builds a fresh scene and makes it the instance, replacing any earlier one; the object
		// onInit is called on is not the one stored.
		GameController e = new GameController();
		e.buildScene();
		instance = e;
		return 0;
	}

	public final int resetGame() {
		// Lays out the buttons, then renders once with zero delta so positions are drawn before
		// any timed update.
		this.layoutButtons();
		this.renderTree(0.0F);
		return 0;
	}

	@Override
	public final int handle(int eventId, Event first, Event second, Event third) {
		// 10001 suspends updates, 10002 resumes them
		if(eventId == 10001) {
			this.suspended = true;
		} else if(eventId == 10002) {
			this.suspended = false;
		} else {
			// All other event ids go to the base scene handler.
			super.handle(eventId, first, second, third);
		}
		return 0;
	}

	public final GameController buildScene() {
		// The base icon scene is set up first, and every widget below is built against it.
		super.initIconScene("iconbar", true, 1000);
		// Assigned before the widgets are built, so any static wrapper called during their setup
		// reaches this scene.
		instance = this;

		TileRow2 tile1 = new TileRow2();
		// The two vertical zones share all settings except one value; the bottom zone differs in
		// every argument and is reversed afterwards.
		tile1.setup(this, 30.0F, 280.0F, 120.0F, 180.0F, 114.0F, 1, "right_vert_zone");
		this.rightVertZone = tile1;

		TileRow2 tile2 = new TileRow2();
		tile2.setup(this, 30.0F, 280.0F, 120.0F, 180.0F, 106.0F, 1, "left_vert_zone");
		this.leftVertZone = tile2;

		TileRow2 tile3 = new TileRow2();
		tile3.setup(this, 0.0F, 12.0F, 622.0F, 108.0F, 1916.0F, 4, "bottom_zone");
		this.bottomZone = tile3;
		this.bottomZone.setReversed();

		// Several helpers here and below are set up on this scene with no field keeping a
		// reference to them.
		PuzzleState.drawAll(this);
		new BuildLabelOverlay().attachBuildLabel(this);
		new SettingsButton().setup(this);
		this.backButton = new BackButtonLayer().buildBackButton(this);

		LevelsButtonScreen hudPanel = new LevelsButtonScreen();
		hudPanel.setup(this);
		this.panel = hudPanel;

		StoreCoinIcon coinIcon = new StoreCoinIcon();
		coinIcon.init(this);
		this.tileBoard = coinIcon;

		new ExtraWordsBadge().init(this);

		ExtraWordsBonus bonus = new ExtraWordsBonus();
		bonus.setup(this);
		this.letterTray = bonus;

		TitleScreen title = new TitleScreen();
		title.withLogo(this);
		this.musicPlayer = title;

		CoinOffersButton offers = new CoinOffersButton();
		offers.initCoinOffers(this);
		this.coinMeter = offers;

		DictionaryButton2 dictionaryButton = new DictionaryButton2();
		dictionaryButton.init(this, 2048, "dictionary");
		this.dictionary = dictionaryButton;

		DictionaryButton checker = new DictionaryButton();
		checker.initDictionary(this);
		this.wordChecker = checker;

		TournamentStarsPanel stars = new TournamentStarsPanel();
		stars.setup(this);
		this.sfxPlayer = stars;

		TournamentLeaderboard leaderboard = new TournamentLeaderboard();
		leaderboard.init(this);
		this.levelTracker = leaderboard;

		ProfileButton profile = new ProfileButton();
		profile.setupProfile(this);
		this.tutorial = profile;

		InfoTile barItem = new InfoTile();
		barItem.configure(this);
		PiggyBankButton piggyBank = new PiggyBankButton();
		piggyBank.initialize(this);
		this.gameBoard = piggyBank;
		WordFinderButton finder = new WordFinderButton();
		finder.init(this);
		this.wordFinder = finder;
		CrossPromoScreen crossPromo = new CrossPromoScreen();
		crossPromo.init(this);
		// Zone insertion reads the tile fields, so it must come after they are assigned; moving it
		// earlier would insert null.
		this.rightVertZone.insertTile(this.gameBoard, 2);
		this.leftVertZone.insertTile(this.levelTracker, 1);
		this.bottomZone.insertTile(this.wordFinder, 1);
		this.bottomZone.insertTile(this.tutorial, 1);
		// Layout and the first render happen before attaching, registering with ScreenManager and
		// subscribing to events.
		this.resetGame();
		this.attach();
		this.setZOrder(10);
		ScreenManager.addToBottom(this);
		// These subscriptions deliver the two ids that handle checks.
		this.getInputHandler().listen(10002);
		this.getInputHandler().listen(10001);
		return this;
	}
}
