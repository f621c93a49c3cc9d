/*
 * Builds a title view with title art, a loading slider and a hidden update panel, then runs a
 * per-tick sequence in onScaleChanged. The steps are: a two-tick countdown, a wait for the
 * slider's fade-in, a connection check through AccountState and NetworkUtil2, an Analytics check,
 * and creating the menu screen once. updateProgress eases the slider fill and holds it at or below
 * 70% until both checks pass. The view starts leaving only when the menu reports finished and the
 * fill reaches 1, and it leaves the ScreenManager queue once its view has no running action. If
 * AccountState.getRvCount exceeds 808, the update panel is shown, the bar is filled and loading
 * does not continue.
 */
package com.solvelix.wordstacks;

class TitleScreen2 extends Dialog {
    
    boolean skipIntro2 = false;
    float timer = 0.0f;
    /**
     * Number of onScaleChanged ticks before the title letters and the slider fade in.
     */
    int countdown = 2;
    float progress = 0.0f;
    float previousProgress = 0.0f;
    /**
     * Divisor of the 70% cap in updateProgress. advanceProgress sets it when the countdown ends,
     * before the first updateProgress call.
     */
    float accumulatedTime = 0.0f;
    float targetFraction = 0.0f;
    /**
     * The fill actually drawn, which chases progress.
     */
    float displayProgress = 0.0f;
    float elapsedTime = 0.0f;
    boolean connectionChecked = false;
    boolean dataReady = false;
    boolean animationDone = false;
    boolean initialWait = true;
    boolean loadingStarted = false;
    boolean skipped = false;
    Pollable loader = null;
    boolean loaderReadyShown = false;
    boolean loaderDoneFlag = false;
    
    public final int buildTitleUi() {
        SceneNode2 root = getBackChild();
        SceneNode2 node = SceneNode2.createTextureNode(root, 0.0f, -160.0f, 576.0f, 223.0f, 126, 20, "title01_blocks", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        node.setColor(Dialog.getActiveScreen().tileBgColor);
        node = SceneNode2.createTextureNode(root, 0.0f, -160.0f, 576.0f, 223.0f, 126, 25, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        node.setColor(Dialog.getActiveScreen().tileLetterColor);
        SceneNode2.createTextureNode(root, 0.0f, -160.0f, 576.0f, 223.0f, 126, 27, "title01_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        final SceneNode2 sliderBar = SceneNode2.createButton(root, 0.0f, 45.0f, 540.0f, 10.0f, 124, 30, "slider_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        sliderBar.setDisabled(false);
        SceneNode2.createButton(sliderBar, 0.0f, 0.0f, 540.0f, 10.0f, 0, 30, "slider_handle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        final boolean tall = ScreenManager.isTall();
        float panelY;
        int anchor;
        if (tall) {
            panelY = 250.0f;
            anchor = 122;
        } else {
            panelY = -150.0f;
            anchor = 126;
        }
        final SceneNode2 updatePanel = SceneNode2.createRootNode(root, 0.0f, panelY, 600.0f, 140.0f, anchor, 50);
        updatePanel.setPivot(0.5f, 0.5f);
        updatePanel.setDisabled(false);
        // The black copy sits 3 units below the white one (-37 versus -40). Labels 40 and 50 get
        // the "hdr" font when the panel is shown.
        final SceneNode2 shadowText = SceneNode2.createLayerNode(updatePanel, 0.0f, -37.0f, 600.0f, 60.0f, 30, 40, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0, 0, 0, true, false);
        shadowText.setSpacing(0.3f);
        SceneNode2.createLayerNode(updatePanel, 0.0f, -40.0f, 600.0f, 60.0f, 30, 50, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0xFFFFFF, 0, 0, true, false);
        SceneNode2.createBox(updatePanel, 0.0f, 40.0f, 201.5f, 60.0f, 30, 50, "googleplay_badge", "click", false, 0.0f, false);
        renderTree(0.0f);
        return 0;
    }
    
    // Eases the displayed slider fill toward the current loading progress.
    public final int updateProgress(final float fDeltaTime) {
        // Once the drawn fill reaches 1 the bar is frozen, so later calls change nothing.
        if (this.displayProgress >= 1.0f) {
            return 0;
        }
        this.elapsedTime = this.elapsedTime + fDeltaTime;
        if (this.progress < 1.0f) {
            // Rises at one unit per second of fDeltaTime and never passes targetFraction or 1.
            this.progress += fDeltaTime / 1.0f;
            if (this.progress > this.targetFraction) {
                this.progress = this.targetFraction;
            }
            if (this.progress > 1.0f) {
                this.progress = 1.0f;
            }
        }
        if (!this.connectionChecked || !this.dataReady) {
            // Until both checks pass, progress may not exceed elapsedTime/accumulatedTime or 0.7.
            // With accumulatedTime 1, after 0.5 s the cap is 0.5, and from 0.7 s on it stays 0.7.
            float cap = this.elapsedTime / this.accumulatedTime;
            if (cap > 0.7f) {
                cap = 0.7f;
            }
            if (this.progress > cap) {
                this.progress = cap;
            }
        }
        if (this.displayProgress < 1.0f) {
            float step = fDeltaTime / 1.0f;
            float diff = this.progress;
            final float next = this.displayProgress + step;
            diff = diff - next;
            // speed measures the gap in units of 0.02 and is capped at 5. Outside the ±0.02 band
            // it is always above 1.
            float speed = MathUtil.absFloat(diff) / 0.02f;
            if (speed > 5.0f) {
                speed = 5.0f;
            }
            // Example: dt 0.016, drawn 0.2 and progress 0.5 give diff 0.284, speed 5 and a step of
            // 0.08 to 0.28. Drawn 0.6 against 0.5 gives diff -0.116 and a step of only 0.0032, so
            // the fill slows but never moves back.
            if (diff > 0.02f) {
                this.displayProgress = this.displayProgress + step * speed;
            } else if (!(diff < -0.02f)) {
                this.displayProgress += step;
            } else {
                this.displayProgress = this.displayProgress + step / speed;
            }
            if (this.displayProgress >= 1.0f) {
                this.displayProgress = 1.0f;
                this.animationDone = true;
            }
        }
        final float fraction = this.displayProgress;
        final PooledTextLabel handle = findLabel(30, true).findProgress(30, true);
        final SceneNode2 source = handle.getNode();
        // The handle width is the drawn fraction of its node's full width.
        float width = source.getWidth() * fraction;
        handle.setWidth(width);
        handle.setSliceBounds(0.5f, 0.5f, source.getScaleX(), source.getScaleY());
        return 0;
    }
    
    @Override
    public final int onNodeEventWithData(final int iEventType, final Event pData, final Event pEvent) {
        if (iEventType == 50) {
            GameMain.cancelNotifications();
        }
        return 0;
    }
    
    @Override
    public final int onUpdate() {
        return 0;
    }
    
    @Override
    public final int onScaleChanged(final float fScale) {
        // After the exit fades start, each tick only waits for the view's actions to end before
        // leaving the queue.
        if (this.skipIntro2) {
            if (!getView().hasAction(0, true)) {
                ScreenManager.removeFromQueue(this);
            }
            return 0;
        }
        this.timer += fScale;
        if (this.countdown != 0) {
            --this.countdown;
            // On the second tick the letters and slider fade in. advanceProgress(1.0) sets the
            // target to 1, and updateProgress(0) draws an empty fill.
            if (this.countdown == 0) {
                findImage(25, true).fadeIn(0.25f, false);
                findLabel(30, true).fadeIn(0.25f, false);
                this.advanceProgress(1.0f);
                this.updateProgress(0.0f);
            }
            return 0;
        }
        if (this.initialWait) {
            // The connection check waits until the slider's fade-in action has ended.
            if (!findLabel(30, true).hasAction(0, true)) {
                this.initialWait = false;
            }
            return 0;
        }
        if (!this.connectionChecked) {
            // Being offline counts as checked, so an offline start does not wait on AccountState.
            if (!AccountState.hasPendingRequest() && !AccountState.isPendingReset() || !NetworkUtil2.isOnline()) {
                this.connectionChecked = true;
            }
            if (this.connectionChecked) {
                this.loadingStarted = true;
                if (808 < AccountState.getRvCount()) {
                    findWidget(50, true).setVisible(true);
                    findLabel(40, true).setFontName("hdr");
                    findLabel(50, true).setFontName("hdr");
                    // Setting skipped stops both the menu creation and later updateProgress calls,
                    // so the filled bar and the update panel stay on screen.
                    this.resetProgress();
                    this.skipped = true;
                }
            }
        }
        if (!this.dataReady && this.connectionChecked && Analytics.canSendEvents()) {
            this.dataReady = true;
        }
        if (this.dataReady && this.loadingStarted && !this.skipped) {
            // The menu is built once. Flag bit 27 picks MainMenuScreen2 over SignInPrompt.
            if (this.loader == null) {
                Pollable created;
                if (GameSave.isFlagBitSet(27)) {
                    final MainMenuScreen2 menu = new MainMenuScreen2();
                    created = menu;
                    menu.open(true, false, null, null, null);
                } else {
                    final SignInPrompt menu = new SignInPrompt();
                    created = menu;
                    menu.init(true, true);
                }
                this.loader = created;
            }
            // Leaving needs both the menu to report finished and animationDone. The overlay turned
            // off in startScreen is turned on again here.
            if (this.loader != null && this.loader.isFinished() && this.animationDone) {
                this.skipIntro2 = true;
                GameController.setOverlayEnabled(true);
                GameMain.markGameReady();
                this.loader.getProgress();
                findImage(25, true).fadeOut(0.25f, false, false, 0);
                findLabel(30, true).fadeOut(0.25f, false, false, 0);
                Dialog.setSkipIntro();
                return 0;
            }
            if (this.loader != null && !this.loaderReadyShown && this.loader.isFinished()) {
                this.loaderReadyShown = true;
            }
            if (!this.loaderDoneFlag && this.animationDone) {
                this.loaderDoneFlag = true;
            }
        }
        if (this.skipped) {
            return 0;
        }
        this.updateProgress(fScale);
        return 0;
    }
    
    public final TitleScreen2 startScreen() {
        super.initialize("resume");
        Dialog.clearSkipIntro();
        this.buildTitleUi();
        this.attach();
        ScreenManager.addToBottom(this);
        this.setZOrder(9);
        // The overlay stays off until onScaleChanged turns it on when leaving.
        GameController.setOverlayEnabled(false);
        GameController.refreshBoard();
        if (GameSave.isIntroSeen() && GameSave.isDailyBonusDue()) {
            AdManager.updateBanner(false);
        }
        final GameScreen gameScreen = new GameScreen();
        gameScreen.setupWithTheme(null);
        return this;
    }
    
    /**
     * Fills the bar at once, without the easing in updateProgress.
     */
    public final void resetProgress() {
        this.progress = 1.0f;
        this.targetFraction = 1.0f;
        this.previousProgress = 1.0f;
        final PooledTextLabel handle = findLabel(30, true).findProgress(30, true);
        final SceneNode2 source = handle.getNode();
        handle.setWidth(source.getWidth());
        handle.setSliceBounds(0.5f, 0.5f, source.getScaleX(), source.getScaleY());
    }
    
    /**
     * Example: one call with 1.0 starting from zero sets accumulatedTime to 1 and targetFraction
     * to 1. The clamp keeps targetFraction at 1 after more calls.
     */
    public final void advanceProgress(final float fDelta) {
        this.previousProgress = this.progress;
        this.accumulatedTime = this.accumulatedTime + fDelta;
        this.targetFraction = this.accumulatedTime / 1.0f;
        if (this.targetFraction > 1.0f) {
            this.targetFraction = 1.0f;
        }
    }
}
