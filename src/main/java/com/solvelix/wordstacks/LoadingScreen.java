/*
 * Runs the startup loading sequence behind a title and a progress bar. open() builds the layout,
 * seeds the progress segment and registers a static listener; its event 10040 sets m_loadDone
 * through handle(). Each frame, onScaleChanged() starts loading, skips two frames, starts the word
 * trie, then checks gates for data, title or update prompt, level, catalog and the "level"
 * resource group. Incremental asset loading through GameMain.continueLoading() ends each frame
 * early until it is done. It then picks the first puzzle or the main menu, and once that scene is
 * finished and m_loadDone is set it fades out, sets the static loaded flag and later removes
 * itself. updateProgress() keeps a fill target derived from pending work counts and a shown bar
 * that chases it at bounded speed.
 */
package com.solvelix.wordstacks;

// Startup loading screen with title and progress bar.
class LoadingScreen extends Dialog implements ActionHandler
{
    /**
     * Created in open(); released and nulled once the fade-out after handover ends.
     */
    static TextListener loader;
    /**
     * Set at handover to the next scene; from then on onScaleChanged() only waits for the fade.
     */
    static boolean loaded;

    /**
     * Fill target from 0 to 1 derived from pending work; m_fBarProgress is what the bar actually
     * shows.
     */
    float m_fProgress = 0.0f;
    /**
     * These segment fields hold the start fill, the elapsed time fed to updateProgressTarget(),
     * its capped target, the pending count at segment start (clamped to at least 1 there) and the
     * fill span still to cover.
     */
    float m_fSegmentStart = 0.0f;
    float m_fElapsedTime = 0.0f;
    float m_fTargetProgress = 0.0f;
    int m_pendingAtStart = 0;
    float m_targetDelta = 0.0f;

    /**
     * Never decreases, and at 1 updateProgress() returns at once; m_tTime sums the dt passed to
     * updateProgress() for the 0.7 cap.
     */
    float m_fBarProgress = 0.0f;
    float m_tTime = 0.0f;
    int m_pendingNow = 0;

    boolean m_bWordsReady = false;
    boolean m_bDataReady = false;
    boolean m_bLevelReady = false;
    boolean m_loadDone = false;
    ThemeBackgroundScreen pendingBackground = null;
    float totalTime = 0.0f;
    boolean firstRun = true;
    boolean checkedLoadedMedia = false;
    /**
     * Frames to skip before the loading gates run; with 2, the third call goes on.
     */
    int loadCount = 2;

    boolean m_wordsLoading = true;

    boolean m_showTitle = false;

    boolean m_assetsLoading = true;
    boolean m_updateRequired = false;
    boolean m_catalogReady = false;
    boolean m_pop = false;

    Pollable m_nextScene = null;
    boolean m_nextSceneFinished = false;

    boolean m_assetsStarted = false;
    int m_pointsReadDuringAssets = 0;
    boolean m_loadDoneSeen = false;

    public final int buildLayout()
    {
        SceneNode2 root = getBackChild();

        int minorVersion = Clock.parseVersion(Clock.getAppVersion())[1];

        SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1136.0f, 126, 10, Dialog.getActiveScreen().bgColor).setPivot(0.5f, 0.5f).setZOrder(-2003);

        SceneNode2 title = SceneNode2.createRootNode(root, 0.0f, 0.0f, 461.0f, 178.0f, 126, 25).setPivot(0.5f, 0.5f);

        SceneNode2.createTextureNode(title, 0.0f, 0.0f, 461.0f, 178.0f, 0, 20, "title01_blocks", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(Dialog.getActiveScreen().tileBgColor);

        SceneNode2.createTextureNode(title, 0.0f, 0.0f, 461.0f, 178.0f, 0, 25, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(Dialog.getActiveScreen().tileLetterColor);

        SceneNode2.createTextureNode(title, 0.0f, 0.0f, 461.0f, 178.0f, 0, 27, "title01_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        // The outer slider bar is id 30, and its handle, also id 30, is the child whose width
        // updateProgress() scales.
        SceneNode2.createButton(
                SceneNode2.createButton(root, 0.0f, 45.0f, 540.0f, 10.0f,
                        124,
                        30,
                        "slider_bar",
                        0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF),
                0.0f, 0.0f, 540.0f, 10.0f,
                0,
                30,
                "slider_handle",
                0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);

        // Hidden "update required" prompt, shown when the server needs a newer build.
        SceneNode2 updateGroup;

        // The update group (id 50) starts hidden and is placed lower on wide screens and higher
        // otherwise.
        if (GameScreen.isWideScreen())
        {
            updateGroup = SceneNode2.createRootNode(root, 0.0f, 250.0f, 600.0f, 140.0f, 122, 50).setPivot(0.5f, 0.5f).setDisabled(false);
        }
        else
        {
            updateGroup = SceneNode2.createRootNode(root, 0.0f, -150.0f, 600.0f, 140.0f, 126, 50).setPivot(0.5f, 0.5f).setDisabled(false);
        }

        SceneNode2.createLayerNode(updateGroup, 0.0f, -37.0f, 600.0f, 60.0f, 30, 40, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0, 0, 0, true).setSpacing(0.3f);
        SceneNode2.createLayerNode(updateGroup, 0.0f, -40.0f, 600.0f, 60.0f, 30, 50, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0xFFFFFF, 0, 0, true);

        SceneNode2.createBox(updateGroup, 0.0f, 40.0f, 201.5f, 60.0f, 30, 50, "googleplay_badge", "click", false, 0.0f, false);

        renderTree(0.0f);

        return 0;
    }

    /**
     * Starts a new segment from the current fill. The target is elapsed time over 3 s, capped at
     * 1: open() passes 3.0 so the target becomes 1 at once, and later calls with 0 leave it there.
     * The pending count is clamped to 1 so the division in updateProgress() is never by zero.
     */
    public final void updateProgressTarget(float dt)
    {
        m_fSegmentStart = m_fProgress;

        m_fElapsedTime += dt;
        m_fTargetProgress = m_fElapsedTime / 3.0f;

        if (m_fTargetProgress > 1.0f) m_fTargetProgress = 1.0f;

        m_pendingAtStart = GameMain.getPendingCount() + AssetLoader.getPendingCount() + ResourceManager.getPendingLoadCount() + ResourceManager.getPendingDecodeCount();
        m_pendingAtStart += SoundManager.getQueuedCount();

        if (m_pendingAtStart <= 0) m_pendingAtStart = 1;

        m_targetDelta = m_fTargetProgress - m_fSegmentStart;
    }

    public final int updateProgress(float dt)
    {
        if (m_fBarProgress >= 1.0f) return 0;

        m_tTime += dt;

        if (m_fProgress < 1.0f)
        {
            if (m_pendingAtStart <= 0)
            {
                m_fProgress += dt / 3.0f;
                if (m_fProgress > m_fTargetProgress)
                {
                    m_fProgress = m_fTargetProgress;
                }
            }
            else
            {
                m_pendingNow = GameMain.getPendingCount() + AssetLoader.getPendingCount() + ResourceManager.getPendingLoadCount() + ResourceManager.getPendingDecodeCount();
                m_pendingNow += SoundManager.getQueuedCount();

                // More work was queued since the segment began: start a new segment.
                if (m_pendingNow > m_pendingAtStart)
                {
                    updateProgressTarget(0.0f);
                }

                // Example: 10 items pending at segment start and 4 now, with start 0 and delta 1,
                // give 0 + 1 × (1 − 4/10) = 0.6.
                float doneFraction = 1.0f - (float) m_pendingNow / m_pendingAtStart;
                m_fProgress = m_fSegmentStart + m_targetDelta * doneFraction;
            }

            if (m_fProgress > 1.0f)
            {
                m_fProgress = 1.0f;
            }
        }

        // Cap the progress while essential data is still missing.
        if (!m_bWordsReady || !m_bDataReady || !m_bLevelReady)
        {
            // With m_fElapsedTime at 3, after 1.5 s of updates the limit is 0.5, and it stays at
            // most 0.7 until words, data and level are all ready.
            float limit = m_tTime / m_fElapsedTime;
            if (limit > 0.7f)
            {
                limit = 0.7f;
            }
            if (m_fProgress > limit)
            {
                m_fProgress = limit;
            }
        }

        if (m_fBarProgress < 1.0f)
        {
            // At base speed the bar fills in 3 s; sensitivity is the gap measured in units of
            // 0.02, capped at 5.
            float step = dt / 3.0f;
            float diff = m_fProgress - (m_fBarProgress + step);

            float sensitivity = MathUtil.absFloat(diff) / 0.02f;
            if (sensitivity > 5.0f) sensitivity = 5.0f;

            // The bar speeds up when behind and slows down when ahead.
            if (diff > 0.02f)
            {
                // Example at 60 fps: step is about 0.0056, a bar at 0.2 with target 0.3 gives diff
                // about 0.094 and sensitivity about 4.7, so the bar moves about 0.026 this frame.
                m_fBarProgress += step * sensitivity;
            }
            else if (diff < -0.02f)
            {
                // When the bar is ahead the step is divided, so it slows down but still moves
                // forward.
                m_fBarProgress += step / sensitivity;
            }
            else
            {
                m_fBarProgress += step;
            }

            if (m_fBarProgress >= 1.0f)
            {
                m_fBarProgress = 1.0f;

                // Reached once, since the early return at the top stops all work after the bar is
                // full; in the other case loading is marked done here.
                if (GameSession.hasGdprConsent() && !WordStacksGame.isBitSet(3))
                {
                    new GdprPreConsentDialog().show();
                }
                else
                {
                    m_loadDone = true;
                }
            }
        }

        float progress = m_fBarProgress;
        PooledTextLabel handle = findPanel(30, true).findProgress(30, true);
        SceneNode2 handleShape = handle.getShape();
        // The handle width is its shape's full width times the bar fill.
        handle.setWidth(handleShape.getWidth() * progress);
        handle.setSliceSizes(0.5f, 0.5f, handleShape.getSliceWidth(), handleShape.getSliceHeight());

        return 0;
    }

    public final LoadingScreen open()
    {
        super.initialize("load");

        GameMain.loadMainSpriteSheet();

        buildLayout();

        attach();

        fitToScreen(findOverlay(10, true));

        // Passing 3.0 seeds the elapsed time so the first target is 1; updateProgress(0) then
        // draws the initial fill.
        updateProgressTarget(3.0f);
        updateProgress(0.0f);

        ScreenManager.addToTop(this);

        setPriority(-1000);

        // Words count as ready from the start; the data and level flags are set later in
        // onScaleChanged().
        m_bWordsReady = true;
        loader = TextListener.create(this);
        // Event 10040 reaches handle(), which sets m_loadDone.
        loader.listen(10040);

        pendingBackground = new ThemeBackgroundScreen().setup((LevelTheme) null);

        return this;
    }

    public static boolean isLoaded2()
    {
        return loaded;
    }

    @Override
    public final int onUpdate()
    {
        fitToScreen(findOverlay(10, true));
        return 0;
    }

    @Override
    public final int handle(int i, Event e1, Event e2, Event e3)
    {
        if (i == 10040)
        {
            m_loadDone = true;
        }
        return 0;
    }

    public final void resetProgress()
    {
        // Used when an update is required: the fill target is forced to 1 and the handle is drawn
        // at full width, while m_fBarProgress is left as it was.
        m_fProgress = 1.0f;
        m_pendingAtStart = 0;
        m_fTargetProgress = 1.0f;
        m_fSegmentStart = 1.0f;

        PooledTextLabel handle = findPanel(30, true).findProgress(30, true);
        SceneNode2 handleShape = handle.getShape();
        handle.setWidth(handleShape.getWidth());
        handle.setSliceSizes(0.5f, 0.5f, handleShape.getSliceWidth(), handleShape.getSliceHeight());
    }

    @Override
    public final int onScaleChanged(float dt)
    {
        if (loaded)
        {
            // Waits for the fade-out started at handover, then leaves the queue and releases the
            // listener.
            if (!getView().hasAction(0))
            {
                ScreenManager.removeFromQueue(this);
                loader.release();
                loader = null;
            }
            return 0;
        }

        totalTime += dt;

        if (firstRun)
        {
            // The three GameMain load calls run on the first frame only.
            firstRun = false;
            GameMain.beginLoad();
            GameMain.queueLoad();
            GameMain.scheduleLoad();
        }

        if (!checkedLoadedMedia && SoundManager.getQueuedCount() == 0)
        {
            checkedLoadedMedia = true;
        }

        // Skip the first frames so the screen is shown before loading starts.
        if (loadCount != 0)
        {
            loadCount--;
            return 0;
        }

        if (m_wordsLoading)
        {
            // The trie load starts once the bar panel (id 30) has no running action; until then
            // the frame ends here.
            if (!findPanel(30, true).hasAction(0))
            {
                m_wordsLoading = false;
                WordTrie.loadAsync("data/words_tree.dat");
            }
            return 0;
        }

        // Data is considered only when no consent prompt is pending: consent not needed, bit 3
        // already set, or loading already marked done.
        if (!m_bDataReady && (!GameSession.hasGdprConsent() || WordStacksGame.isBitSet(3) || m_loadDone))
        {
            if (GameSession.getUserName().length() != 0 || GameSession.isServerSynced() || !LazyInit.isReady())
            {
                m_bDataReady = true;
            }

            // Game data loads only when the remote revision is at most 115, the same limit that
            // shows the update prompt below.
            if (m_bDataReady && 115 >= GameSession.getRemoteRevision())
            {
                GameMain.loadGameData();
            }
        }

        // Needs assets to be done, so this runs only after the asset block has finished.
        if (!m_showTitle && m_bDataReady && !m_assetsLoading)
        {
            m_showTitle = true;

            // The server requires a newer build: show the update prompt.
            if (115 < GameSession.getRemoteRevision())
            {
                findWidget(50, true).setVisible(true);
                findLabel(40, true).setFontName("hdr");
                findLabel(50, true).setFontName("hdr");
                resetProgress();
                // m_updateRequired blocks the handover and any further progress updates, leaving
                // the prompt up.
                m_updateRequired = true;
            }
        }

        if (!m_bLevelReady && m_bDataReady && Analytics.canSendEvents())
        {
            m_bLevelReady = true;
            WordStacksGame.doNothing();
        }

        if (!m_catalogReady && LevelCatalog.isReady())
        {
            m_catalogReady = true;
            WordStacksGame.checkTutorialProgress();
        }

        if (!m_pop && ResourceManager.getGroup("level").isReady(true))
        {
            m_pop = true;
        }

        if (m_nextScene != null && !m_nextSceneFinished && m_nextScene.isFinished())
        {
            m_nextSceneFinished = true;
        }

        // While assets load, each frame does one continueLoading() step and one progress update,
        // then returns before the handover checks.
        if (m_assetsLoading)
        {
            if (!m_assetsStarted) m_assetsStarted = true;

            int pointsBefore = Browser.getCount();

            m_assetsLoading = GameMain.continueLoading();

            m_pointsReadDuringAssets += Browser.getCount() - pointsBefore;

            updateProgress(dt);

            if (!m_assetsLoading)
            {
                GameController.ensureInstance();
            }

            return 0;
        }

        if (!m_loadDoneSeen && m_loadDone)
        {
            m_loadDoneSeen = true;
        }

        if (m_bLevelReady && m_showTitle && m_catalogReady && !m_updateRequired)
        {
            // The next scene is chosen once, after the "level" resource group is ready; the banner
            // is shown if the completed count exceeds stat 65.
            if (m_nextScene == null && m_pop)
            {
                if (WordStacksGame.getProgress().getCompletedCount() > WordStacksGame.getStat(65))
                {
                    AdManager.setBannerVisible(true);
                }

                // Goes to the first puzzle when stat 42 is zero and a level is found; otherwise to
                // the main menu.
                if (WordStacksGame.getStat(42) == 0)
                {
                    PuzzleLevel firstLevel = LevelManager.findFirstWord();
                    if (firstLevel != null)
                    {
                        m_nextScene = new PuzzleScreen().setupLevel(firstLevel, false, true, false, false);
                    }
                }

                if (m_nextScene == null)
                {
                    m_nextScene = new MainMenuScreen().enterMainMenu(true, false);
                }
            }

            // Handover needs both the scene finished and m_loadDone, which comes from the full
            // bar, the consent path or event 10040.
            if (m_nextScene != null && m_nextScene.isFinished() && m_loadDone)
            {
                GameMain.setReady(true);
                getView().fadeOut(0.3f, false, false);
                // Setting loaded sends later frames into the wait-for-fade branch at the top.
                loaded = true;
                GameMain.startGame();
                m_nextScene.getProgress();
                AdManager2.setBoardVisible(true);

                if (m_nextScene == Utils.castOrNull(MainMenuScreen.class, m_nextScene))
                {
                    findImage(25, true).setVisible(false);
                }
                else
                {
                    findImage(25, true).fadeOut(0.25f, false, false);
                }

                findPanel(30, true).fadeOut(0.25f, false, false, 0);
                return 0;
            }
        }

        // While waiting for the next scene or m_loadDone, the bar keeps advancing.
        if (!m_updateRequired)
        {
            updateProgress(dt);
        }

        return 0;
    }

    @Override
    public final int onNodeEventWithData(int sceneId, Event event1, Event event2)
    {
        // Store badge on the update prompt.
        if (sceneId == 50)
        {
            // Id 50 is the only event handled here.
            GameMain.cancelNotifications();
        }
        return 0;
    }
}
