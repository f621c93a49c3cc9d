/*
 * Keeps one scene object in the static instance and exposes static helpers that forward to the
 * widgets built in initScreen, so other code can drive the board, word tray, score display and
 * panels without holding a reference. Some helpers do nothing, returning 0 or null, while instance
 * is null; the rest read instance directly and need createInstance, startGame or onCreateGame to
 * have run first. Pausing comes from input events 10001 and 10002, which onTouchAt turns into the
 * paused flag that onUpdate checks each frame. Scene ids flow through SceneBase's two stacks:
 * startGame and dispatchAction fill them, and flushPending2 and refreshScreen drain them.
 */
package com.solvelix.wordstacks;

class AdManager2 extends SceneBase
{
  SettingsButton menuLayer = null;
  BackMenu boardLayer = null;
  LevelsButtonScreen rootUI = null;
  CoinCounter gameBoard = null;
  ExtraWordsButton tileLayer = null;
  ExtraWordBonus wordTray = null;
  LogoScene soundManager = null;
  CoinOffersButton statsTracker = null;
  DictionaryOverlay dictionaryPanel = null;
  HintDictionaryOverlay hintPanel = null;
  TournamentPointsScreen progressBar = null;
  LeaderboardScreen.HudButton scoreDisplay = null;
  HelpButtonControl adManager = null;
  /**
   * Set by event 10001 and cleared by event 10002 in onTouchAt; while true, onUpdate skips the
   * base update.
   */
  boolean paused = false;
  /**
   * The one live scene: onCreateGame always replaces it, while createInstance and startGame build
   * one only when it is null.
   */
  static AdManager2 instance = null;
  static int score = 0;
  static int level = 0;

  @Override
  public final int onCreateGame()
  {
    // Builds a new scene even when one already exists, so the previous instance is dropped.
    instance = new AdManager2().initScreen();

    return 0;
  }

  /**
   * Sets scene id on or off immediately, with no queuing, unlike startGame.
   */
  public static int dispatchAction(int id, boolean enable)
  {
    if (instance != null)
      instance.dispatchToScene(id, enable);

    return 0;
  }

  /**
   * initScreen puts the scene in icon mode, so setupScene here only re-applies the shown flags;
   * the fade is then reset to 0.
   */
  public final int restart()
  {
    setupScene();
    setFade(0.0F);
    return 0;
  }

  public static ToggleButton getDictionaryPanel()
  {
    if (instance != null)
    {
      return instance.statsTracker.getSprite().findChild(80, false);
    }
    return null;
  }

  public static int setPaused(boolean paused)
  {
    if (instance != null)
      instance.setSuspended(paused);

    return 0;
  }

  public static ToggleButton getLevel() {
    if (instance != null)
    {
      return Utils.castOrNull(ToggleButton.class, instance.wordTray.getSprite());
    }
    return null;
  }

  /**
   * Order matters: super.init must run first because it creates the Screen that restart and
   * onStart use. Each widget is built with this as owner, setMode(10) picks the starting mode, and
   * the two listen calls subscribe to the pause and resume events that onTouchAt handles.
   */
  public final AdManager2 initScreen()
  {
    super.init("iconbar", true);
    // BuildLabelScene, and CrossPromoPanel below, are built only for what their init does; no
    // reference to either is kept.
    new BuildLabelScene().init(this);
    menuLayer = new SettingsButton().setup(this);
    boardLayer = new BackMenu().init(this);
    rootUI = new LevelsButtonScreen().setup(this);
    gameBoard = new CoinCounter().init(this);
    tileLayer = new ExtraWordsButton().setup(this);
    wordTray = new ExtraWordBonus().configure(this);
    soundManager = new LogoScene().initLogo(this);
    statsTracker = new CoinOffersButton().init(this);
    dictionaryPanel = new DictionaryOverlay().initDictionary(this, 2048, "dictionary");
    hintPanel = new HintDictionaryOverlay().initHintDictionary(this);
    progressBar = new TournamentPointsScreen().setup(this);
    scoreDisplay = new LeaderboardScreen.HudButton().setup(this);
    adManager = new HelpButtonControl().withInfoLayer(this);
    new CrossPromoPanel().init(this);

    restart();

    onStart();

    setMode(10);

    Globals.addSceneObject(this);
    getInputHandler().listen(10002);
    getInputHandler().listen(10001);
    return this;
  }

  public static ToggleButton getDictionaryTitle()
  {
    if (instance != null)
    {
      return Utils.castOrNull(ToggleButton.class, instance.boardLayer.getSprite());
    }
    return null;
  }

  public static ToggleButton getBonusTitle()
  {
    // Reads instance without a null check, so the scene must already exist.
    return instance.scoreDisplay.getSprite().findChild(170, true);
  }

  /**
   * Creates the scene on demand, then sets scene id level on or off. When play is false, ids
   * queued by earlier calls are first propagated as off, and then this id is queued too unless it
   * is -1. Example: startGame(5, false) flushes older entries, deactivates 5 and leaves 5 pending
   * until the next flush; startGame(-1, false) flushes but queues nothing.
   */
  public static int startGame(int level, boolean play)
  {
    if (instance == null)
      instance = new AdManager2().initScreen();

    if (!play)
    {
      instance.flushPending();
    }

    instance.dispatch(level, play, level != -1);

    return 0;
  }

  public static ToggleButton getHintTitle() {
    if (instance != null)
    {
      return instance.gameBoard.getSprite().findChild(30, false);
    }
    return null;
  }

  public static int spawnCoin(int boardX, float boardY, float id, float animType, float playFlag, boolean count, float col)
  {
    if (instance != null)
    {
      // Coins spawn only when animType and playFlag are both positive; with animType 0, for
      // example, the board just pulses. The arguments are reordered for spawnCoins, with "coin"
      // inserted after boardX and 1 and true inserted before count.
      if ((animType > 0.0F) && (playFlag > 0.0F))
      {
        instance.gameBoard.spawnCoins(boardX, "coin", boardY, id, animType, playFlag, 1, true, count, col);
      }
      else {
        instance.gameBoard.playPulse();
      }
    }

    return 0;
  }

  /**
   * Saves the current mode on the update stack and switches to mode id. A later refreshScreen pops
   * one saved mode and restores it, so each call needs its own refresh to get back.
   */
  public static int dispatchAction(int id) {
    if (instance != null)
    {
      instance.queueScene(id);
    }

    return 0;
  }

  public static LevelsButtonScreen getRootUI() {
    if (instance != null)
    {
      return instance.rootUI;
    }
    return null;
  }

  public static int createInstance() {
    if (instance == null)
      instance = new AdManager2().initScreen();

    return 0;
  }

  public static TournamentPointsScreen getStatsTracker() {
    return instance.progressBar;
  }

  public static CoinOffersButton getTileLayer2() {
    return instance.statsTracker;
  }

  public static int stopScore()
  {
    instance.scoreDisplay.checkNewBest();
    return 0;
  }

  public static int showResult(ChoiceList words, boolean bonus)
  {
    instance.wordTray.setWords(words, bonus);

    // The star burst fires only for non-bonus results while the tournament play flag is nonzero
    // and the sync state is exactly 1. It is anchored on the word tray sprite obtained through
    // getLevel.
    if ((TournamentManager.getPlayFlag() != 0) && (!bonus) && (TournamentManager.getSyncState() == 1))
    {
      instance.progressBar.setIndex(-1);
      instance.progressBar.spawnStarBurst(getLevel(), 0.45F);
    }
    return 0;
  }

  public static int flushPending2()
  {
    if (instance != null)
      instance.flushPending();

    return 0;
  }

  public static int setSoundVolume(boolean bonus, float anim)
  {
    if (instance != null)
      instance.soundManager.animateIn(bonus, anim);

    return 0;
  }

  public static int clearBoard()
  {
    instance.gameBoard.clearPending();
    return 0;
  }

  public static int stopBoard() {
    if (instance != null)
    {
      instance.gameBoard.restoreState();
    }
    return 0;
  }

  public static int setBoardEnabled(boolean enabled) {
    if (instance != null)
    {
      instance.gameBoard.setShown(enabled);
    }
    return 0;
  }

  public static int setBoardVisible(boolean enabled) {
    instance.gameBoard.setEnabled2(enabled);
    return 0;
  }

  public static int onWordFound(Mission level)
  {
    instance.wordTray.setLevelInfo(level);
    return 0;
  }

  public static int pauseScore()
  {
    instance.scoreDisplay.celebrateBest();
    return 0;
  }

  public static int getScoreValue()
  {
    return instance.scoreDisplay.getScore();
  }

  /**
   * The value becomes the score display sprite's layer depth; resetScore sets that depth back to
   * 10.
   */
  public static int setProgress(int progress) {
    if (instance != null)
    {
      instance.scoreDisplay.getSprite().setLayerDepth(progress);
    }
    return 0;
  }

  public static int getProgress() {
    return instance.progressBar.computeStep();
  }

  public static int startProgress() {
    instance.progressBar.startCollecting();
    return 0;
  }

  @Override
  public final int onUpdate(float axis)
  {
    // While paused, the scene does not advance but the call still returns 0.
    if (!paused)
    {
      super.onUpdate(axis);
    }
    return 0;
  }

  public static int refreshScreen()
  {
    if (instance != null)
      instance.flushUpdates();

    return 0;
  }

  public static int setTrayEnabled(boolean enabled) {
    if (instance != null)
    {
      instance.wordTray.setPremium(enabled);
    }
    return 0;
  }

  public static int setTileColor(int color) {
    if (instance != null)
    {
      instance.gameBoard.applyState(color);
    }
    return 0;
  }

  public static int setWrapSpeed(float speed) {
    if (instance != null)
    {
      instance.wordTray.playSparkles(speed);
    }
    return 0;
  }

  public static int resetTray() {
    instance.wordTray.reset();
    return 0;
  }

  public static int setScoreVisible(boolean visible) {
    instance.scoreDisplay.showPanel(visible);
    return 0;
  }

  public static int setScoreOffset(float offset) {
    instance.scoreDisplay.setTimer(offset);
    return 0;
  }

  /**
   * Shows or hides the whole view, not a single widget.
   */
  public static int setMusicEnabled(boolean enabled) {
    if (instance != null)
    {
      instance.getView().setShown(enabled);
    }
    return 0;
  }

  @Override
  public final int onTouchAt(int event, Event lastPosition, Event currentPosition, Event originalPosition)
  {
    // Pause and resume events are consumed here and never reach the base handler; every other
    // event is passed on.
    if (event == 10001)
    {
      paused = true;
    }
    else if (event == 10002)
    {
      paused = false;
    }
    else
    {
      super.onTouchAt(event, lastPosition, currentPosition, originalPosition);
    }
    return 0;
  }

  public static int setBoardOffset(float offsetX, float offsetY)
  {
    instance.scoreDisplay.animateIn(offsetX, offsetY);
    return 0;
  }

  public static int setBoardLayout(int layout)
  {
    instance.gameBoard.addCoins(layout);
    return 0;
  }

  public static int setScoreValue(int value)
  {
    instance.scoreDisplay.setScore(value);
    return 0;
  }

  public static boolean isTrayReady()
  {
    return instance.statsTracker.isReady();
  }

  /**
   * Both dictionary panels get the same mission.
   */
  public static int onWordRejected(Mission level)
  {
    instance.dictionaryPanel.setLevel(level);
    instance.hintPanel.setLevel(level);
    return 0;
  }

  public static int resetScore()
  {
    if (instance != null)
      instance.scoreDisplay.getSprite().setLayerDepth(10);

    return 0;
  }
}
