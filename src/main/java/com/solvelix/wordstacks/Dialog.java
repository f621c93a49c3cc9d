package com.solvelix.wordstacks;

// Base dialog scene (extends SceneNode3)
class Dialog extends SceneNode3 {

    static LevelTheme activeTheme;           // theme in use, created lazily by getActiveScreen
    static boolean skipIntro;                // when set, the previous scene is moved to phase 6 instead of 7

    int phase = 0;                       // lifecycle phase 0..8, only moves forward
    int activeCount = 0;                 // count of 10046/10047 events from other scenes, never below 0
    Dialog prevScene = null;                          // previous linked scene
    Dialog nextScene = null;                          // next linked scene
    SpinnerPanel overlay = null;                         // spinner overlay shown in phase 3
    boolean paused = false;                     // set by event 10001, cleared by 10002; skips update
    boolean hintShown = false;                     // latched in phase 2 once AdManager.isCrossPromoReady() is true

    public static SceneNode2 createHintLayer(SceneNode2 parent, float x, float y, float width, float height, int tag, int index) {
        SceneNode2 child = parent.createChild(x, y, width, height, tag, IntPacking.pack(2005, index), null);
        // setFlag(0) is applied only to children that come back with no attributes set.
        if (child.getAttributeCount() == 0) {
            child.setFlag(0);
        }
        CrownWheelScreen.buildLayout(child);
        return child;
    }

    public static SceneNode2 addCalendarGrid(SceneNode2 parent, float x, float y, float width, float height, int tag, int index) {
        SceneNode2 child = parent.createChild(x, y, width, height, tag, IntPacking.pack(2002, index), null);
        if (child.getAttributeCount() == 0) {
            child.setFlag(0);
        }
        return child;
    }

    public static SceneNode2 addWordBoardChild(SceneNode2 parent, float x, float y, float width, float height, int tag, int index) {
        SceneNode2 child = parent.createChild(x, y, width, height, tag, IntPacking.pack(2001, index), null);
        if (child.getAttributeCount() == 0) {
            child.setFlag(0);
        }
        return child;
    }

    public static SceneNode2 addLayoutGroupChild(SceneNode2 parent, float x, float y, float width, float height, int tag, int index) {
        SceneNode2 child = parent.createChild(x, y, width, height, tag, IntPacking.pack(2000, index), null);
        if (child.getAttributeCount() == 0) {
            child.setFlag(0);
        }
        return child;
    }

    public static SceneNode2 createHelpLayer(SceneNode2 parent, float x, float y, float width, float height, int tag, int index) {
        SceneNode2 child = parent.createChild(x, y, width, height, tag, IntPacking.pack(2003, index), null);
        if (child.getAttributeCount() == 0) {
            child.setFlag(0);
        }
        PortraitPanel.buildPanel(child);
        return child;
    }

    public static SceneNode2 addRewardSlot(SceneNode2 parent, float x, float y, float width, float height, int tag, int index) {
        SceneNode2 child = parent.createChild(x, y, width, height, tag, IntPacking.pack(2004, index), null);
        if (child.getAttributeCount() == 0) {
            child.setFlag(0);
        }
        CoinBadgeWidget.buildCoinsLayout(child);
        return child;
    }

    public static int clearSkipIntro() {
        skipIntro = false;
        return 0;
    }

    public static int setSkipIntro() {
        skipIntro = true;
        return 0;
    }

    // Returns PortraitPanel (or null).
    public static PortraitPanel findHelpNode(Widget root, int index, boolean canWait) {
        return Utils.castOrNull(PortraitPanel.class, root.findChildRecursive(IntPacking.pack(2003, index), canWait, 0));
    }

    // Returns CoinBadgeWidget (or null).
    public static CoinBadgeWidget findStatsNode(Widget root, int index, boolean canWait) {
        return Utils.castOrNull(CoinBadgeWidget.class, root.findChildRecursive(IntPacking.pack(2004, index), canWait, 0));
    }

    // True when nothing is focused; otherwise asks the focused scene.
    public static boolean isTopSceneFinished() {
        SceneNode3 focused = SceneNode3.getFocusedNode();
        // A focused node that is not a Dialog is judged by isActive alone.
        if (focused != null) {
            Dialog dialog = Utils.castOrNull(Dialog.class, focused);
            if (dialog != null) {
                return dialog.isFinished();
            }
            return focused.isActive();
        }
        return true;
    }

    // Swaps the theme; a non-matching one refreshes the tints, posts 10045 and starts a reload scene.
    public static int setSharedInstance(LevelTheme theme) {
        LevelTheme current = activeTheme;
        // Passing the same instance does nothing. A theme that matches the current one is swapped
        // in without refreshing the tints or reloading.
        if (theme == current) {
            return 0;
        }
        if (current != null && current.sameAs(theme)) {
            activeTheme = theme;
        } else {
            activeTheme = theme;
            ColorTintNode.refreshAllTints();
            EntityCommands.dispatchThree(10045, null, null, null);
            new GameScreen().setupWithTheme(null);
        }
        return 0;
    }

    /**
     * The default theme is created on first use and then kept until setSharedInstance replaces it.
     */
    public static LevelTheme getActiveScreen() {
        if (activeTheme == null) {
            activeTheme = LevelTheme.getDefault();
        }
        return activeTheme;
    }

    // Per-frame step: re-checks the conditions of the current phase while not paused.
    @Override
    public int updateTree(float dt) {
        if (!this.paused) {
            super.updateTree(dt);
            // Phases 0 and 5 are idle states that no frame check leaves. Phase 8 and any other
            // value also fall through.
            int current = this.phase;
            if (current != 0 && current != 5) {
                if (current == 1) {
                    Dialog prev = this.prevScene;
                    if (prev == null || prev.isReady2()) {
                        // This mirrors the tail of setPhase(1): phase 2 is chosen when ads are
                        // suppressed or eligibility is non-zero. Otherwise the choice is 3 or 4,
                        // depending on isDone.
                        if (!AdManager.isSuppressed() && AdManager.checkEligibility() == 0) {
                            if (!isDone()) {
                                setPhase(3);
                            } else {
                                setPhase(4);
                            }
                        } else {
                            setPhase(2);
                        }
                    }
                } else if (current == 2) {
                    // Phase 2 is left only when no ad is showing and none is pending. hintShown is
                    // latched at most once per dialog and is never cleared.
                    if (!AdManager.hasActiveAd(false) && AdManager.hasCrossPromo() == 0) {
                        setPhase(3);
                    } else if (!this.hintShown && AdManager.isCrossPromoReady()) {
                        this.hintShown = true;
                    }
                } else if (current == 3) {
                    if (isDone()) {
                        setPhase(4);
                    }
                } else if (current == 4) {
                    if (canAdvance()) {
                        setPhase(5);
                        onPrepare();
                    }
                } else if (current == 6) {
                    if (isReady2()) {
                        setPhase(7);
                    }
                } else if (current == 7 && this.nextScene == null) {
                    setPhase(8);
                }
            }
        }
        return 0;
    }

    /**
     * The subscriptions cover the events handled in handle, plus 10045, which only reaches the
     * base class. Setting phase to 0 puts the dialog in its idle state until it gains focus.
     */
    public final Dialog initialize(String eventName) {
        super.initWithName(eventName);
        getInputHandler().listen(10002);
        getInputHandler().listen(10001);
        getInputHandler().listen(10045);
        getInputHandler().listen(10046);
        getInputHandler().listen(10047);
        this.phase = 0;
        return this;
    }

    @Override
    public final boolean isFocused() {
        return super.isFocused();
    }

    // Focuses or unfocuses.
    @Override
    public final int setFocused(boolean focused) {
        boolean isFocusedNow = SceneNode3.getFocusedNode() == this;
        if (focused == isFocusedNow) {
            return 0;
        }
        // unfocus path
        if (isFocusedNow) {
            super.setFocused(false);
            return 0;
        }
        // focus path
        linkPrevScene(Utils.castOrNull(Dialog.class, SceneNode3.getFocusedNode()));
        super.setFocused(true);
        setPhase(1);
        return 0;
    }

    // Returns activeCount.
    public final int getActiveCount() {
        return this.activeCount;
    }

    // Writes activeCount, clamping negatives to 0.
    public final int setActiveCount(int count) {
        int prev = this.activeCount;
        this.activeCount = count;

        // Negative counts are stored as 0.
        if (count < 0) {
            this.activeCount = 0;
        }

        // transition between idle and active
        if (this.activeCount > 0 && prev == 0) {
            startTimer();
            return 0;
        }
        if (this.activeCount == 0 && prev > 0) {
            stopTimer();
        }
        return 0;
    }

    // Returns CrownWheelScreen (or null).
    public final CrownWheelScreen getHintNode(int index, boolean canWait) {
        Widget root = getView();
        int packed = IntPacking.pack(2005, index);
        return Utils.castOrNull(CrownWheelScreen.class, root.findChildRecursive(packed, canWait, 0));
    }

    // Returns CalendarView (or null).
    public final CalendarView getBonusNode(Widget root, int index, boolean canWait) {
        int packed = IntPacking.pack(2002, index);
        return Utils.castOrNull(CalendarView.class, root.findChildRecursive(packed, canWait, 0));
    }

    // Returns true when there is no view, or when the view is settled
    // and no sound is playing.
    public boolean isDone() {
        // With no view, the dialog counts as done. Otherwise it is done only once the view has
        // settled and no sound is playing.
        Widget view = getView();
        if (view == null) {
            return true;
        }
        return getView().isFullyReady() && SoundManager.getQueuedCount() == 0;
    }

    // Returns WordBoard2 (or null).
    public final WordBoard2 getScoreNode(int index, boolean canWait) {
        Widget root = getView();
        int packed = IntPacking.pack(2001, index);
        return Utils.castOrNull(WordBoard2.class, root.findChildRecursive(packed, canWait, 0));
    }

    // Returns LayoutGroup (or null).
    public final LayoutGroup getTimerNode(int index, boolean canWait) {
        Widget root = getView();
        int packed = IntPacking.pack(2000, index);
        return Utils.castOrNull(LayoutGroup.class, root.findChildRecursive(packed, canWait, 0));
    }

    // Returns PortraitPanel (or null).
    public final PortraitPanel getHelpNode(int index, boolean canWait) {
        Widget root = getView();
        int packed = IntPacking.pack(2003, index);
        return Utils.castOrNull(PortraitPanel.class, root.findChildRecursive(packed, canWait, 0));
    }

    // Returns CoinBadgeWidget (or null).
    public final CoinBadgeWidget getStatsNode(int index, boolean canWait) {
        Widget root = getView();
        int packed = IntPacking.pack(2004, index);
        return Utils.castOrNull(CoinBadgeWidget.class, root.findChildRecursive(packed, canWait, 0));
    }

    // Fades the view out over 0.25s, while the phase is below 6, once another scene becomes active.
    public int startTimer() {
        // From phase 6 on, changes in activeCount no longer move the view.
        if (this.phase < 6) {
            getView().fadeOut(0.25f, false, false, 0);
        }
        return 0;
    }

    public final boolean hasActiveCount() {
        return this.activeCount > 0;
    }

    // Input dispatch: 10001 -> pause, 10002 -> resume,
    // 10046 from another scene -> activeCount++,
    // 10047 from another scene -> activeCount--.
    @Override
    public int handle(int event, Event a, Event b, Event c) {
        if (event == 10001) {
            // pause
            this.paused = true;
        } else if (event == 10002) {
            // resume
            this.paused = false;
        } else if (event == 10046) {
            // count it unless it names us
            String name = a.getString();
            // Events that carry this scene's own name are not counted, so only other scenes change
            // activeCount.
            if (name.compareTo(getName()) != 0) {
                setActiveCount(getActiveCount() + 1);
            }
        } else if (event == 10047) {
            // uncount it unless it names us
            String name = a.getString();
            if (name.compareTo(getName()) != 0) {
                setActiveCount(getActiveCount() - 1);
            }
        }
        // always chain to super
        super.handle(event, a, b, c);
        return 0;
    }

    // True unless the phase is 0 or 5.
    public final boolean isPlaying() {
        // Phase 1 through 4 and 6 through 8 count as playing.
        return ((this.phase != 0 ? 1 : 0) & (this.phase != 5 ? 1 : 0)) != 0;
    }

    // Relinks this scene to a previous scene, unlinking the old neighbor pair.
    public final int linkPrevScene(Dialog other) {
        // no-op when already linked
        if (this.prevScene == other) {
            return 0;
        }
        // sanitize: refuse if other is non-null but has its own downstream
        Dialog sanitized = other;
        // A scene keeps at most one next scene. A candidate that already has a downstream scene is
        // replaced by null, so this scene ends up unlinked. For example, with A.next == B,
        // C.linkPrevScene(A) leaves C.prevScene null.
        if (other != null && other.nextScene != null) {
            sanitized = null;
        }
        // detach our old previous
        if (this.prevScene != null && this.prevScene.nextScene == this) {
            this.prevScene.nextScene = null;
        }
        // attach new previous
        this.prevScene = sanitized;
        if (sanitized != null) {
            sanitized.nextScene = this;
        }
        return 0;
    }

    public boolean isFinished() {
        return isActive();
    }

    // Builds children for type codes 2000-2007.
    @Override
    public final int buildNode(SceneNode2 spec, Widget root) {
        // The low half of the type code selects the widget kind and the high half is passed on as
        // userData. This matches IntPacking.pack(code, index) in the add and find helpers, so a
        // lookup needs both the same code and the same index.
        int typeId = IntPacking.getLow(spec.getTypeCode());
        int userData = IntPacking.getHigh(spec.getTypeCode());
        if (typeId == 2000) {
            LayoutGroup g = LayoutGroup.obtain(root, userData, spec);
            g.onAttached(spec, root, this);
        } else if (typeId == 2001) {
            WordBoard2 n = WordBoard2.create(root, userData, spec);
            n.onAttached(spec, root, this);
        } else if (typeId == 2002) {
            CalendarView n = CalendarView.create(root, userData, spec, this);
            n.onAttached(spec, root, this);
        } else if (typeId == 2003) {
            PortraitPanel n = PortraitPanel.create(root, userData, spec);
            n.onAttached(spec, root, this);
        } else if (typeId == 2004) {
            CoinBadgeWidget n = CoinBadgeWidget.create(root, userData, spec);
            n.onAttached(spec, root, this);
        } else if (typeId == 2005) {
            CrownWheelScreen n = CrownWheelScreen.create(root, userData, spec);
            n.onAttached(spec, root, this);
        } else if (typeId == 2006) {
            FlagPanel n = FlagPanel.create(root, userData, spec);
            n.onAttached(spec, root, this);
        } else if (typeId == 2007) {
            SpriteNode2 n = SpriteNode2.create(root, userData, spec);
            n.onAttached(spec, root, this);
        } else {
            super.buildNode(spec, root);
        }
        return 0;
    }

    // Sizes the view to cover the screen at its own aspect ratio,
    // then shifts it vertically by half the remaining padding.
    public final int fitToScreen(Widget root) {
        float outerW = SessionState.getCachedWidth();
        float outerH = SessionState.getCachedHeight();
        float rootW     = root.getNode().getWidth();
        float rootH     = root.getNode().getHeight();
        // Aspect is height over width. The view is scaled to cover the screen, with one side
        // matching and the other overflowing. For example, with an outer size of 1080x1920 (aspect
        // about 1.78) and a root of 720x1080 (aspect 1.5), the size becomes 1280x1920.
        float outerAspect = outerH / outerW;
        float rootAspect  = rootH  / rootW;
        if (outerAspect == rootAspect) {
            root.setSize(outerW, outerH);
        } else if (outerAspect > rootAspect) {
            root.setSize(outerH / rootAspect, outerH);
        } else {
            root.setSize(outerW, rootAspect * outerW);
        }
        int g_menuStartY = GameScreen.windowMarginTop;
        int g_knobResetFlag    = GameScreen.touchOffsetY;
        // This uses integer division, so odd results round toward zero. For example, with a
        // verticalPadding of 100 and an insetY of 20, the result is (100 - 40) / 2 = 30.
        int centerOffset = (g_menuStartY - g_knobResetFlag * 2) / 2;
        root.setPosition(root.getNode().getOffsetX(),
                   root.getNode().getOffsetY() + centerOffset);
        return 0;
    }

    // Places the view at the negative insets and sizes it to the screen.
    public int resetCamera(Widget root) {
        if (root != null) {
            int g_setknobX   = GameScreen.touchOffsetX;
            int g_setknobY   = GameScreen.touchOffsetY;
            root.setPosition(-g_setknobX, -g_setknobY);
            float w = SessionState.getCachedWidth();
            float h = SessionState.getCachedHeight();
            root.setSize(w, h);
        }
        return 0;
    }

    // Unlinks both neighbors, hides the overlay, then destroys.
    @Override
    public final int destroy() {
        // The previous link is dropped first, so the previous scene is released. Calling
        // linkPrevScene(null) on the next scene then clears this scene's nextScene before the base
        // destroy runs.
        linkPrevScene(null);
        setOverlayVisible(false);
        if (this.nextScene != null) {
            this.nextScene.linkPrevScene(null);
        }
        super.destroy();
        return 0;
    }

    // Fades the view back in over 0.25s while the phase is below 6 (inverse of startTimer).
    public int stopTimer() {
        // Once phase 6 is reached, the view is not hidden again from here.
        if (this.phase < 6) {
            getView().fadeIn(0.25f, false);
        }
        return 0;
    }

    // Toggles the spinner overlay.
    public int setOverlayVisible(boolean visible) {
        // Requesting the current state does nothing, so at most one spinner is open per dialog.
        boolean isUp = (this.overlay != null) ? true : false;
        if (visible == isUp) {
            return 0;
        }
        if (this.overlay != null) {
            this.overlay.closeSpinner();
            this.overlay = null;
            return 0;
        }
        SpinnerPanel p = new SpinnerPanel();
        p.openSpinner();
        this.overlay = p;
        return 0;
    }

    public final boolean isHintShown() {
        return this.hintShown;
    }

    public final int getPhase() {
        return this.phase;
    }

    // Moves the phase forward (never back) and runs the entry work of the new phase:
    //   1 — onStart2, unsuspend, move the previous scene to 6 (skipIntro) or 7 (and unlink it),
    //       then go to 2, 3 or 4 once the previous scene is absent or ready
    //   2 — start an ad
    //   3 — show the overlay
    //   4 — hide the overlay, onLeave; if canAdvance: phase 5 and onPrepare
    //   5 — unlink the previous scene and suspend
    //   6 — hide the overlay, unsuspend, unlink, onExit; if isReady2: phase 7
    //   7 — onEnterStep; with no next scene: phase 8
    //   8 — remove from the queue
    public final int setPhase(int target) {
        // The phase only ever increases, so a repeated or lower target is ignored. The new value
        // is stored before the entry work runs, so nested calls (1 into 2/3/4, 4 into 5, 6 into 7,
        // 7 into 8) see it and cannot re-run an earlier step.
        if (this.phase >= target) {
            return 0;
        }
        this.phase = target;
        if (target == 0) {
            return 0;
        }

        if (target == 5) {
            {
                // unlink from previous scene and suspend
                linkPrevScene(null);
                changeSuspend(true);
            }
            return 0;
        }

        if (target == 1) {
            {
                // entering
                onStart2();
                changeSuspend(false);
                if (this.prevScene != null) {
                    // skipIntro decides phase 6 vs 7 for the previous scene
                    if (Dialog.skipIntro) {
                        this.prevScene.setPhase(6);
                    } else {
                        // setPhase(7) runs first, and the previous scene waits at 7 because this
                        // scene is still its nextScene. The unlink that follows clears that link,
                        // so the previous scene's next update moves it to 8.
                        this.prevScene.setPhase(7);
                        linkPrevScene(null);
                    }
                }
                // once the previous scene is null or ready, pick the next phase
                if ((this.prevScene == null) || this.prevScene.isReady2()) {
                    if (AdManager.isSuppressed() || (AdManager.checkEligibility() != 0)) {
                        setPhase(2);
                        return 0;
                    }
                    if (!isDone()) {
                        setPhase(3);
                        return 0;
                    }
                    setPhase(4);
                }
                return 0;
            }
        }

        if (target == 2) {
            {
                // ad
                if (AdManager.checkEligibility() != 0) {
                    AdManager.startCreativeAd("appScene", false);
                } else {
                    AdManager.requestInterstitial(false, false);
                }
                return 0;
            }
        }

        if (target == 3) {
            {
                // blocking overlay
                setOverlayVisible(true);
                return 0;
            }
        }

        if (target == 4) {
            {
                // leaving — overlay first
                setOverlayVisible(false);
                onLeave();
                if (canAdvance()) {
                    setPhase(5);
                    onPrepare();
                }
                return 0;
            }
        }

        if (target == 6) {
            {
                // overlay closed, suspension dropped
                setOverlayVisible(false);
                changeSuspend(false);
                linkPrevScene(null);
                onExit();
                if (isReady2()) {
                    setPhase(7);
                }
                return 0;
            }
        }

        if (target == 7) {
            {
                // waiting on next scene
                onEnterStep();
                // next scene present -> wait; else advance
                if (this.nextScene != null) {
                    return 0;
                }
                setPhase(8);
                return 0;
            }
        }

        if (target == 8) {
            {
                // shutting down
                ScreenManager.removeFromQueue(this);
            }
        }
        return 0;
    }

    // Scene lifecycle hooks; no-ops here.
    public boolean canAdvance() {
        return true;
    }

    public boolean isReady2() {
        return true;
    }

    public final int onEnterStep() {
        return 0;
    }

    public int onLeave() {
        return 0;
    }

    public final int onPrepare() {
        return 0;
    }

    public int onExit() {
        return 0;
    }

    public int onStart2() {
        return 0;
    }

    @Override
    public boolean matchesName(String eventName) {
        return false;
    }

    @Override
    public final float computeFocusScale(float t) { return 0.0f; }

    @Override
    public final int onFocusChanged(float t) { return 0; }

}
