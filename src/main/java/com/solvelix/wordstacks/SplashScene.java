/*
 * Startup loading screen. init builds the layout, queues the scene and listens for event 10040;
 * onScaleChanged then runs once per tick as a staged state machine. Each boolean field marks a
 * finished stage: load kickoff, a two-tick delay, dictionary load, data load, the continueLoading
 * loop, remote config and cloud merge. A waiting stage often returns early. When every gate is
 * open it opens the first level, home or sign-in screen, and once that finishes and a start was
 * requested it fades out and sets transitionStarted. updateProgressTarget and updateProgress drive
 * the bar from pending load counts and elapsed time.
 */
package com.solvelix.wordstacks;

class SplashScene extends Dialog implements ActionHandler
{
    /**
     * Where the bar is heading, from 0 to 1; loadProgress chases this value and is what gets
     * drawn.
     */
    float displayProgress;
    float progressStart;
    float totalTime;
    float progressTarget;
    int expectedLoad;
    float progressDelta;
    /**
     * Drawn bar fill from 0 to 1. It never moves backwards, and reaching 1 is what requests the
     * start.
     */
    float loadProgress;
    float elapsedTime;
    int currentLoad;
    boolean assetsLoaded;
    boolean dataLoaded;
    boolean fontsLoaded;
    boolean startRequested;
    float totalDelta;
    boolean firstFrame;
    boolean zeroCheckDone;
    /**
     * Ticks to skip after the first-tick load kickoff before the later stages run.
     */
    int frameDelay;
    boolean wordsTreeLoading;
    boolean gameSetupDone;
    boolean loadingActive;
    boolean timerHidden;
    boolean sessionStarted;
    boolean levelChecked;
    Pollable activeDialog;
    boolean dialogFinished;
    boolean timerStarted;
    /**
     * Browser.getCount ticks summed around each continueLoading call.
     */
    int timeAccum;
    boolean startTriggered;
    boolean readyCheck;
    static TextListener listener;
    /**
     * Set once the fade-out begins; nothing in this class clears it, and isTransitioning reports
     * it.
     */
    static boolean transitionStarted;
    
    public static boolean isTransitioning() {
        return SplashScene.transitionStarted;
    }
    
    public SplashScene() {
        this.displayProgress = 0.0f;
        this.progressStart = 0.0f;
        this.totalTime = 0.0f;
        this.progressTarget = 0.0f;
        this.expectedLoad = 0;
        this.progressDelta = 0.0f;
        this.loadProgress = 0.0f;
        this.elapsedTime = 0.0f;
        this.currentLoad = 0;
        this.assetsLoaded = false;
        this.dataLoaded = false;
        this.fontsLoaded = false;
        this.startRequested = false;
        this.totalDelta = 0.0f;
        this.firstFrame = true;
        this.zeroCheckDone = false;
        this.frameDelay = 2;
        this.wordsTreeLoading = true;
        this.gameSetupDone = false;
        this.loadingActive = true;
        this.timerHidden = false;
        this.sessionStarted = false;
        this.levelChecked = false;
        this.activeDialog = null;
        this.dialogFinished = false;
        this.timerStarted = false;
        this.timeAccum = 0;
        this.startTriggered = false;
        this.readyCheck = false;
    }
    
    /**
     * Rebases the interpolation at the current displayProgress and recounts pending loads.
     * progressTarget is totalTime / 3, capped at 1. init passes 3.0, so totalTime 3 gives a target
     * of 1.0; later calls with 0 keep the target and only rebase. expectedLoad is floored at 1 so
     * the division in updateProgress never hits zero.
     */
    public final void updateProgressTarget(final float n) {
        this.progressStart = this.displayProgress;
        this.totalTime += n;
        this.progressTarget = this.totalTime / 3.0f;
        if (this.progressTarget > 1.0f) {
            this.progressTarget = 1.0f;
        }
        this.expectedLoad = GameMain.getPendingCount() + AssetLoader.getPendingCount() + ResourceManager.getLoadedCount() + ResourceManager.getQueuedCount();
        this.expectedLoad += SoundManager.getQueuedCount();
        if (this.expectedLoad <= 0) {
            this.expectedLoad = 1;
        }
        this.progressDelta = this.progressTarget - this.progressStart;
    }
    
    /**
     * Builds every node by numeric id: 10 is the background, 20, 25 and 27 are the title layers,
     * 28 is the density-matched splash image, 30 is the slider bar with its handle, and 50 is the
     * update prompt group with labels 40 and 50 and the badge. Other methods look these ids up
     * with the find calls, so they must stay in step.
     */
    public final int buildSplashLayout() {
        final SceneNode2 backChild = this.getBackChild();
        final int n = Browser.toDateFields(Browser.currentUnixTime())[1];
        final SceneNode2 createBackgroundNode = SceneNode2.createBackgroundNode(backChild, 0.0f, 0.0f, 640.0f, 1136.0f, 126, 10, Dialog.getActiveScreen().bgColor);
        createBackgroundNode.setPivot(0.5f, 0.5f);
        createBackgroundNode.setAlignmentMode(-2003);
        final SceneNode2 createRootNode = SceneNode2.createRootNode(backChild, 0.0f, -300.0f, 461.0f, 178.0f, 126, 25);
        createRootNode.setPivot(0.5f, 0.5f);
        final SceneNode2 createTextureNode = SceneNode2.createTextureNode(createRootNode, 0.0f, 0.0f, 461.0f, 178.0f, 0, 20, "title01_blocks", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        createTextureNode.setColor(Dialog.getActiveScreen().tileBgColor);
        createTextureNode.setDisabled(false);
        final SceneNode2 createTextureNode2 = SceneNode2.createTextureNode(createRootNode, 0.0f, 0.0f, 461.0f, 178.0f, 0, 25, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        createTextureNode2.setColor(Dialog.getActiveScreen().tileLetterColor);
        createTextureNode2.setDisabled(false);
        SceneNode2.createTextureNode(createRootNode, 0.0f, 0.0f, 461.0f, 178.0f, 0, 27, "title01_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false);
        float n2 = ScreenManager.getCellWidth();
        String s2 = null;
        float f = 0.0f;
        float n3 = 0.0f;
        // Picks the splash asset by cell width and divides the width by that bucket's scale, so
        // the image is its base size times the remainder. For example, cell width 1.25 falls in
        // the 1.5 bucket, giving n2 = 0.833 and an hdpi image drawn at 400 by 600. Any width above
        // 3 uses the 4x asset.
        if (n2 <= 1.0f) {
            n2 /= 1.0f;
            final String s = "splash/splash_mdpi";
            f = 320.0f;
            n3 = 480.0f;
            s2 = s;
        }
        else if (n2 <= 1.5f) {
            n2 /= 1.5f;
            final String s3 = "splash/splash_hdpi";
            f = 480.0f;
            n3 = 720.0f;
            s2 = s3;
        }
        else if (n2 <= 2.0f) {
            n2 /= 2.0f;
            final String s4 = "splash/splash_xhdpi";
            f = 640.0f;
            n3 = 960.0f;
            s2 = s4;
        }
        else if (n2 <= 3.0f) {
            n2 /= 3.0f;
            final String s5 = "splash/splash_xxhdpi";
            f = 960.0f;
            n3 = 1440.0f;
            s2 = s5;
        }
        else {
            n2 /= 4.0f;
            final String s6 = "splash/splash_xxxhdpi";
            f = 1280.0f;
            n3 = 1920.0f;
            s2 = s6;
        }
        final float panelHeight = ScreenManager.getPanelHeight();
        // Offset is offsetY minus twice the panel height, as a share of the screen height delta,
        // in 960-unit design space; the splash root sits at half of it.
        final float n4 = (ScreenManager.getOffsetY() - panelHeight - panelHeight) / ScreenManager.getScreenHeightDelta() * 960.0f;
        final int n5 = 3145758;
        final int n6 = 28;
        SceneNode2.createTextureNode(SceneNode2.createRootNode(backChild, 0.0f, n4 * 0.5f, f * n2, n3 * n2, n5, n6), 0.0f, 0.0f, f * n2, n3 * n2, n5, n6, s2, -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(SceneNode2.createButton(backChild, 0.0f, 45.0f, 540.0f, 10.0f, 124, 30, "slider_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215), 0.0f, 0.0f, 540.0f, 10.0f, 0, 30, "slider_handle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2 sceneNode2;
        // Tall screens put the update prompt group at y 250, others at -150.
        if (ScreenManager.isTall()) {
            sceneNode2 = SceneNode2.createRootNode(backChild, 0.0f, 250.0f, 600.0f, 140.0f, 122, 50);
            sceneNode2.setPivot(0.5f, 0.5f);
        }
        else {
            sceneNode2 = SceneNode2.createRootNode(backChild, 0.0f, -150.0f, 600.0f, 140.0f, 126, 50);
            sceneNode2.setPivot(0.5f, 0.5f);
        }
        sceneNode2.setDisabled(false);
        // Label 40 carries the same text as label 50, 3 units off and in another colour, acting as
        // its shadow.
        SceneNode2.createLayerNode(sceneNode2, 0.0f, -37.0f, 600.0f, 60.0f, 30, 40, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0, 0, 0, true, false).setSpacing(0.3f);
        SceneNode2.createLayerNode(sceneNode2, 0.0f, -40.0f, 600.0f, 60.0f, 30, 50, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 16777215, 0, 0, true, false);
        // A tap on the badge reaches onNodeEventWithData with id 50.
        SceneNode2.createBox(sceneNode2, 0.0f, 40.0f, 201.5f, 60.0f, 30, 50, "googleplay_badge", "click", false, 0.0f, false);
        this.renderTree(0.0f);
        return 0;
    }
    
    /**
     * Advances the bar by one tick of n seconds and does nothing once loadProgress has reached 1.
     */
    public final int updateProgress(final float n) {
        if (this.loadProgress >= 1.0f) {
            return 0;
        }
        this.elapsedTime += n;
        // With expectedLoad at 0, as after resetProgress, the display moves by time, n/3 per tick
        // up to progressTarget. Otherwise it follows the share of loads already finished.
        if (this.displayProgress < 1.0f) {
            if (this.expectedLoad <= 0) {
                this.displayProgress += n / 3.0f;
                if (this.displayProgress > this.progressTarget) {
                    this.displayProgress = this.progressTarget;
                }
            }
            else {
                this.currentLoad = GameMain.getPendingCount() + AssetLoader.getPendingCount() + ResourceManager.getLoadedCount() + ResourceManager.getQueuedCount();
                this.currentLoad += SoundManager.getQueuedCount();
                // More pending work than expected means new loads were queued. Rebasing sets
                // expectedLoad to the new count, so the fraction below restarts at 0 from the
                // current display instead of going negative.
                if (this.currentLoad > this.expectedLoad) {
                    this.updateProgressTarget(0.0f);
                }
                // For example, progressStart 0, progressDelta 1, expectedLoad 20 and currentLoad 5
                // give 0 + 1 * (1 - 5/20) = 0.75.
                this.displayProgress = this.progressStart + this.progressDelta * (1.0f - (float)this.currentLoad / this.expectedLoad);
            }
            if (this.displayProgress > 1.0f) {
                this.displayProgress = 1.0f;
            }
        }
        // Until all three loaded flags are set, the display may not pass elapsed/totalTime or 0.7.
        // With totalTime 3 and 1 second elapsed, it caps at 0.333.
        if (!this.assetsLoaded || !this.dataLoaded || !this.fontsLoaded) {
            float n2 = this.elapsedTime / this.totalTime;
            if (n2 > 0.7f) {
                n2 = 0.7f;
            }
            if (this.displayProgress > n2) {
                this.displayProgress = n2;
            }
        }
        if (this.loadProgress < 1.0f) {
            // n/3 is the base step, which fills the bar in 3 seconds. The gap to the display sets
            // a factor of |gap|/0.02, capped at 5: a lead above 0.02 multiplies the step and a lag
            // divides it. With n = 0.015 the step is 0.005; a gap of 0.1 makes it 0.025, and a gap
            // of -0.04 makes it 0.0025. The divisor only applies when it is above 1.
            final float n3 = n / 3.0f;
            float n2 = this.displayProgress - (this.loadProgress + n3);
            float n4 = MathUtil.absFloat(n2) / 0.02f;
            if (n4 > 5.0f) {
                n4 = 5.0f;
            }
            if (n2 > 0.02f) {
                this.loadProgress += n3 * n4;
            }
            else if (n2 < -0.02f) {
                this.loadProgress += n3 / n4;
            }
            else {
                this.loadProgress += n3;
            }
            if (this.loadProgress >= 1.0f) {
                this.loadProgress = 1.0f;
                // A full bar requests the start, except when flag bit 3 is unset, consent is
                // required and debug mode is off. Then the consent screen opens, and
                // startRequested waits for event 10040 in handle.
                if (!GameSave.isFlagBitSet(3)) {
                    final boolean debugMode = GameSave.isDebugMode();
                    if (!AccountState.isGdprRequired() || debugMode) {
                        this.startRequested = true;
                    }
                    else {
                        new GdprConsentScreen().show();
                    }
                }
                else {
                    this.startRequested = true;
                }
            }
        }
        final float loadProgress = this.loadProgress;
        // Draws the bar by sizing the progress label to the node width times loadProgress.
        final PooledTextLabel childText = this.findPanel(30, true).findProgress(30, true);
        final SceneNode2 node = childText.getNode();
        childText.setWidth(node.getWidth() * loadProgress);
        childText.setSliceBounds(0.5f, 0.5f, node.getScaleX(), node.getScaleY());
        return 0;
    }
    
    @Override
    public final int onNodeEventWithData(final int n, final Event event, final Event event2) {
        // Only id 50, the update prompt group, triggers an action.
        if (n == 50) {
            GameMain.cancelNotifications();
        }
        return 0;
    }
    
    @Override
    public final int onUpdate() {
        this.fitToScreen(this.findOverlay(10, true));
        return 0;
    }
    
    @Override
    public final int handle(final int n, final Event event, final Event event2, final Event event3) {
        // Event 10040 arrives through the listener registered in init.
        if (n == 10040) {
            this.startRequested = true;
        }
        return 0;
    }
    
    @Override
    public final int onScaleChanged(final float n) {
        // After the transition starts, each tick only waits for the view's fade. When no action
        // remains, the scene leaves the screen queue and releases and clears the listener.
        if (SplashScene.transitionStarted) {
            if (!this.getView().hasAction(0, true)) {
                ScreenManager.removeFromQueue(this);
                SplashScene.listener.release();
                SplashScene.listener = null;
            }
        }
        else {
            this.totalDelta += n;
            // Cloud data is applied when its level is at most 50 above the local one: cloud 120
            // against local 80 applies, 200 against 100 does not, and a lower cloud level always
            // applies. This runs on every tick, ahead of the stages.
            if (CloudSync.isReady() && GameSave.getPlayerData() != null) {
                final SaveSnapshot cloudSnapshot = CloudSync.getSnapshot(1);
                final SaveSnapshot localSnapshot = GameSave.getPlayerData().toSnapshot();
                if (cloudSnapshot != null && localSnapshot != null && cloudSnapshot.level - localSnapshot.level <= 50) {
                    SyncHelper.apply();
                }
            }
            // One-shot kickoff of the three GameMain load calls on the first tick.
            if (this.firstFrame) {
                this.firstFrame = false;
                GameMain.beginLoad();
                GameMain.queueLoad();
                GameMain.scheduleLoad();
            }
            if (!this.zeroCheckDone && SoundManager.getQueuedCount() == 0) {
                this.zeroCheckDone = true;
            }
            // frameDelay starts at 2, so the two ticks after the kickoff return here; the cloud
            // check above still runs on them.
            final int frameDelay = this.frameDelay;
            if (frameDelay != 0) {
                this.frameDelay = frameDelay - 1;
                return 0;
            }
            // Waits until panel 30 has no running action, then starts the async dictionary load
            // once; the tick ends either way.
            if (this.wordsTreeLoading) {
                if (!this.findPanel(30, true).hasAction(0, true)) {
                    this.wordsTreeLoading = false;
                    WordDictionary.loadAsync("data/words_tree.dat");
                }
                return 0;
            }
            // Data loading waits until consent is settled. A player id, a sync answered (or failed) or no
            // connection each count as ready. Game data loads only when build 808 meets the
            // minimum version.
            if (!this.dataLoaded && (!AccountState.isGdprRequired() || GameSave.isFlagBitSet(3) || this.startRequested)) {
                if (AccountState.getUserId().length() != 0 || AccountState.isSynced() || !NetworkUtil2.isOnline()) {
                    this.dataLoaded = true;
                }
                if (this.dataLoaded && 808 >= AccountState.getRvCount()) {
                    GameMain.loadGameData();
                }
            }
            // Setup also needs the continueLoading loop below to have ended, so it runs on a tick
            // after loading finishes.
            if (!this.gameSetupDone && this.dataLoaded && !this.loadingActive) {
                this.gameSetupDone = true;
                // This build (808) is below the required version: show the update prompt.
                if (808 < AccountState.getRvCount()) {
                    this.findWidget(50, true).setVisible(true);
                    this.findLabel(40, true).setFontName("hdr");
                    this.findLabel(50, true).setFontName("hdr");
                    this.resetProgress();
                    this.timerHidden = true;
                }
            }
            // Remote config is applied once, after data is loaded and Analytics can send events.
            if (!this.fontsLoaded && this.dataLoaded && Analytics.canSendEvents()) {
                this.fontsLoaded = true;
                GameSave.applyRemoteConfig();
            }
            if (!this.sessionStarted && CloudSync.isReady()) {
                this.sessionStarted = true;
                GameSave.mergeCloudSave();
            }
            if (!this.levelChecked && ResourceManager.getOrCreateEntry("level").isComplete(true)) {
                this.levelChecked = true;
            }
            final Pollable activeDialog = this.activeDialog;
            if (activeDialog != null && !this.dialogFinished && activeDialog.isFinished()) {
                this.dialogFinished = true;
            }
            // While loading, each tick runs one continueLoading step timed with Browser.getCount,
            // advances the bar and returns, so nothing below runs. When the step reports done,
            // GameController.ensureInstance runs once.
            if (this.loadingActive) {
                if (!this.timerStarted) {
                    this.timerStarted = true;
                }
                final int startTime = Browser.getCount();
                this.loadingActive = GameMain.continueLoading();
                this.timeAccum += Browser.getCount() - startTime;
                this.updateProgress(n);
                if (!this.loadingActive) {
                    GameController.ensureInstance();
                }
                return 0;
            }
            if (!this.startTriggered && this.startRequested) {
                this.startTriggered = true;
            }
            if (!this.readyCheck) {
                this.readyCheck = LevelManager.isReady();
            }
            // The next screen waits for every stage and for the dictionary. Once the update prompt
            // sets timerHidden, this block never runs.
            if (this.fontsLoaded && this.gameSetupDone && this.sessionStarted && !this.timerHidden && this.readyCheck && WordDictionary.isLoaded()) {
                if (this.activeDialog == null && this.levelChecked) {
                    // The banner turns on once the completed count exceeds setting 65.
                    if (GameSave.getPlayerData().getCompletedCount() > GameSave.getSetting(65)) {
                        AdManager.setBannerVisible(true);
                    }
                    // With setting 42 at 0 the first level takes the activeDialog slot, which keeps the
                    // home or intro screen from being created this tick.
                    if (GameSave.getSetting(42) == 0) {
                        final PuzzleLevel firstLevel = LevelManager.findFirstWord();
                        if (firstLevel != null) {
                            final PuzzleScreen levelScreen = new PuzzleScreen();
                            levelScreen.setupLevel(firstLevel, false, true, false, false);
                            this.activeDialog = levelScreen;
                        }
                    }
                    if (this.activeDialog == null) {
                        Pollable nextScreen;
                        // Flag bit 27 selects the home screen and otherwise the sign-in prompt;
                        // either is opened at once and held in activeDialog.
                        if (GameSave.isFlagBitSet(27)) {
                            final MainMenuScreen2 homeScene = new MainMenuScreen2();
                            nextScreen = homeScene;
                            homeScene.open(true, false, null, null, null);
                        }
                        else {
                            final SignInPrompt introScene = new SignInPrompt();
                            nextScreen = introScene;
                            introScene.init(true, false);
                        }
                        this.activeDialog = nextScreen;
                    }
                }
                final Pollable nextDialog = this.activeDialog;
                // The splash leaves only when that screen reports finished and a start was
                // requested. Setting transitionStarted sends later ticks to the first branch,
                // where the scene removes itself after the 0.3 second fade.
                if (nextDialog != null && nextDialog.isFinished() && this.startRequested) {
                    GameMain.setReady(true);
                    this.getView().fadeOut(0.3f, false, false, 0);
                    SplashScene.transitionStarted = true;
                    GameMain.startGame();
                    this.activeDialog.getProgress();
                    this.findWidget(25, true).fadeOut(0.25f, false, false, 0);
                    this.findWidget(28, true).fadeOut(0.25f, false, false, 0);
                    this.findPanel(30, true).fadeOut(0.25f, false, false, 0);
                    return 0;
                }
            }
            // The bar freezes once the update prompt is shown; resetProgress has already filled
            // it.
            if (!this.timerHidden) {
                this.updateProgress(n);
            }
        }
        return 0;
    }
    
    /**
     * The layout must exist before attach, fitting and the find calls below.
     * updateProgressTarget(3.0) sets totalTime to 3, giving a target of 1 and the time cap used in
     * updateProgress, and updateProgress(0) draws the starting bar. After a 1 second delay the
     * splash image fades out while the title layers fade in.
     */
    public final SplashScene init() {
        super.initialize("load");
        GameMain.loadMainSpriteSheet();
        this.buildSplashLayout();
        this.attach();
        this.fitToScreen(this.findOverlay(10, true));
        this.updateProgressTarget(3.0f);
        this.updateProgress(0.0f);
        this.findWidget(28, true).fadeOut(0.25f, false, false, 0).setDelay(1.0f);
        this.findImage(20, true).fadeIn(0.25f, false).setDelay(1.0f);
        this.findWidget(25, true).fadeIn(0.25f, false).setDelay(1.0f);
        this.findImage(27, true).fadeIn(0.25f, false).setDelay(1.0f);
        ScreenManager.addToBottom(this);
        this.setZOrder(-1000);
        // Assets count as loaded from here, so only dataLoaded and fontsLoaded hold the 0.7 cap in
        // updateProgress.
        this.assetsLoaded = true;
        (SplashScene.listener = TextListener.create(this)).listen(10040);
        new GameScreen().setupWithTheme(null);
        return this;
    }
    
    /**
     * Fills the bar at once. expectedLoad 0 switches updateProgress to its time branch, and a
     * start and target of 1 keep the display at full.
     */
    public final void resetProgress() {
        this.displayProgress = 1.0f;
        this.expectedLoad = 0;
        this.progressTarget = 1.0f;
        this.progressStart = 1.0f;
        final PooledTextLabel childText = this.findPanel(30, true).findProgress(30, true);
        final SceneNode2 node = childText.getNode();
        childText.setWidth(node.getWidth());
        childText.setSliceBounds(0.5f, 0.5f, node.getScaleX(), node.getScaleY());
    }
}
