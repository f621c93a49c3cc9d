/*
 * Builds the tournament leaderboard dialog: one scrolling row per TournamentManager entry, with
 * the player's own row highlighted and kept in view. open() builds the node tree, attaches it and
 * looks up the page, clip viewport and countdown label by id. It then calls populateEntries, which
 * fills the rows and hands off to layoutEntries. Each frame, updateTree re-runs the layout and
 * onScaleChanged drives the countdown, the rank-climb bounce and the delayed name tutorial.
 * dismiss() only starts a fade; onScaleChanged finishes the close once the fade is over. The
 * nested HudButton is the HUD star button, whose labels follow the tournament round index and
 * whose tap opens the dialog for that round.
 */
package com.solvelix.wordstacks;

class LeaderboardScreen extends Dialog {
    /**
     * Number of open leaderboard screens. open() increments it, onInit() decrements it, and
     * hasActiveScreens() reports whether it is above zero.
     */
    static int activeCount;

    boolean finished = false;
    /**
     * True only while this screen holds AdManager paused. dismiss, onScaleChanged and onInit each
     * resume and clear it, so setPaused(false) runs at most once per pause.
     */
    boolean musicSuspended = false;
    Widget rootPanel = null;
    RectWidget scrollView = null;
    Label timerLabel = null;
    /**
     * Tiles in display order: index i is the tile for TournamentManager entry i. populateEntries
     * rebuilds the list.
     */
    LetterTile2List entries = new LetterTile2List().self();
    /**
     * The player's own tile and its index. populateEntries sets both; computeScrollTarget and
     * animateBounce require currentEntry to be non-null.
     */
    LetterTile2 currentEntry = null;
    int currentIndex = 0;
    /**
     * When true, layoutEntries leaves the own tile in list order instead of sticking it to the
     * viewport bottom. populateEntries sets it when the player has climbed; it is cleared when
     * bounceTimer runs out.
     */
    boolean scrollPinned = false;
    /**
     * While non-null, layoutEntries eases the scroll toward centring this widget, with scrollTimer
     * counting down from scrollDuration.
     */
    Widget scrollTarget = null;
    float scrollTimer = 0.0F;
    float scrollDuration = 0.0F;
    /**
     * Seconds left of the climb animation started by animateBounce (1.25). While it is positive,
     * onScaleChanged re-centres on the moving tile every frame.
     */
    float bounceTimer = 0.0F;
    /**
     * Delay before the username tutorial may appear. It only counts down once the own tile exists
     * and reports isReady().
     */
    float finishDelay = 0.0F;
    /**
     * Sum of flag values passed to GameController.startLevel in open; dismiss passes the same
     * value to setHudEnabled.
     */
    int flags2 = 0;
    /**
     * Set once by dismiss. Event handlers then do nothing, and onScaleChanged only waits for the
     * fade to end.
     */
    boolean closing = false;
    /**
     * True while a name entry is in progress. It blocks NicknameDialog and row reloads until event
     * 10057 or 10060 clears it.
     */
    boolean submitting = false;

    public static boolean hasActiveScreens() { return activeCount > 0; }

    /**
     * Starts the close at most once; repeat calls return 0 and do nothing. The screen itself is
     * removed later, by onScaleChanged, after the fade started here has ended. Event 10047 pairs
     * with the 10046 sent by open.
     */
    public final int dismiss() {
        if (!closing) {
            closing = true;
            rootPanel.fadeOut(0.25F, false, false);
            GameController.setHudEnabled(flags2, true);
            // Only a finished tournament asks TournamentManager to advance when its leaderboard
            // closes.
            if (finished) TournamentManager.checkAdvance();
            if (musicSuspended) {
                AdManager.setPaused(false);
                musicSuspended = false;
            }
            EntityCommands.sendString(10047, getName());
        }
        return 0;
    }

    @Override
    public final int updateTree(float dt) {
        super.updateTree(dt);
        // scrollView stays null until open() has looked it up, so the layout is skipped for frames
        // before that.
        if (scrollView != null) layoutEntries(dt);
        return 0;
    }

    @Override
    public final int onNodeEventWithData(int eventId, Event ev1, Event ev2) {
        if (closing) return 0;
        // Id 65 is the name box of each row. Data 1 opens NicknameDialog. The unlock flag is set
        // first; onScaleChanged shows its tutorial only while that flag is clear, so both cannot
        // appear.
        if (eventId == 65 && ev2.getInt() == 1) {
            if (!submitting) {
                GameSave.enableUnlockFlag(33554432);
                new NicknameDialog().open(false);
            }
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(int id, Event e1, Event e2, Event e3) {
        if (closing) return 0;
        // These four ids are the ones open() registers with listen(). 10055 reloads the rows
        // unless a submission is pending.
        if (id == 10064) {
            dismiss();
        } else if (id == 10055) {
            if (!submitting) populateEntries();
        } else if (id == 10057) {
            // On a completed name submission, the own row shows the player's display name as it is
            // read again from TournamentManager.
            submitting = false;
            if (currentEntry != null) {
                currentEntry.findTextBox(65, true).setText(
                    TournamentManager.findEntryByName().getDisplayName());
            }
        } else if (id == 10060) {
            submitting = false;
        }
        return 0;
    }

    /**
     * The order matters. buildLayout and attach must create the nodes before the id lookups, and
     * populateEntries needs scrollView and timerLabel. Returns this for chaining.
     */
    public final LeaderboardScreen open(boolean isFinished, boolean useScoreBoard) {
        super.initialize("leaderboard");
        // finished must be set before buildLayout, which uses it to pick the banner texture.
        finished = isFinished;
        activeCount++;

        TournamentManager.isCurrentActive();
        // Ads are paused only when getTopPlacement() returns 0. musicSuspended records the pause
        // so every exit path can undo it.
        if (GameSave.getTopPlacement() == 0) {
            AdManager.setPaused(true);
            musicSuspended = true;
        }

        buildLayout();
        attach();

        // Ids 1, 50 and 33 are the page root, the clip viewport and the countdown label created in
        // buildLayout.
        rootPanel = findWidget(1, true);
        scrollView = getChildScrollArea(50, true);
        timerLabel = findLabel(33, true);

        populateEntries();

        FadeEffect2.create(rootPanel, 0.4F, 512);
        // The panel starts at half alpha and fades in over 0.25 s.
        rootPanel.setAlpha(0.5F);
        rootPanel.fadeIn(0.25F, false);
        ScreenManager.addToTop(this);

        finishDelay = 0.33F;
        GameSave.enableUnlockFlag(134217728);

        // On a new instance flags2 is 0 here, so the sum is 32780, or 49164 when useScoreBoard is
        // true.
        if (useScoreBoard) flags2 += 16384;
        flags2 += 4;
        flags2 += 8;
        flags2 += 32768;

        GameController.startLevel(flags2, true);
        GameController.setOverlayVisible(true);
        GameController.applyScore(getIndex2());

        // Announces the screen by name. dismiss sends the matching 10047.
        EntityCommands.sendString(10046, getName());
        getInputHandler().listen(10055);
        getInputHandler().listen(10064);
        getInputHandler().listen(10057);
        getInputHandler().listen(10060);
        return this;
    }

    @Override
    public final boolean canInteract() {
        // Any call starts dismissal and returns true.
        dismiss();
        return true;
    }

    @Override
    public final int onUpdate() {
        // Passes dt -1, as populateEntries does, so positions and visibility are recomputed
        // outside the per-frame update.
        layoutEntries(-1.0F);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        // Each frame while closing, waits until rootPanel has no action 0, meaning the dismiss
        // fade has ended. It then restores the UI, hides the overlay, resumes ads if still paused
        // and hands the screen to ScreenManager.moveToFront. Returning early stops countdown and
        // tutorial logic during the close.
        if (closing) {
            if (!rootPanel.hasAction(0)) {
                GameController.refreshUi();
                GameController.setOverlayVisible(false);
                if (musicSuspended) {
                    AdManager.setPaused(false);
                    musicSuspended = false;
                }
                ScreenManager.moveToFront(this, true);
            }
            return 0;
        }

        // computeScrollTarget follows the own tile's anchor as the MoveEffect changes it. When the
        // timer ends, unpinning lets layoutEntries stick the tile to the bottom again.
        if (bounceTimer > 0.0F) {
            bounceTimer -= dt;
            if (bounceTimer <= 0.0F) {
                bounceTimer = 0.0F;
                scrollPinned = false;
            }
            scrollView.setScrollY(computeScrollTarget());
        }

        if (finished) {
            timerLabel.setText("FINISHED");
        } else {
            // While the tournament runs, the label shows the formatted countdown. Once the count
            // reaches 0, and the request is not suspended, the screen closes and returns before
            // the tutorial logic.
            timerLabel.setText(
                Clock.formatCountdown(TournamentManager.getCurrentCount(), true, true));
            if (TournamentManager.getCurrentCount() <= 0
                    && !TournamentManager.isRequestSuspended()) {
                dismiss();
                return 0;
            }
        }

        // The tutorial fires once: the flag is set at the same moment, and finishDelay is not
        // reset. If the flag is already set when the delay expires, nothing is shown.
        if (finishDelay > 0.0F && currentEntry != null
                && currentEntry.isReady()) {
            finishDelay -= dt;
            if (finishDelay <= 0.0F && GameSave.isFlagClear(33554432)) {
                submitting = true;
                GameSave.enableUnlockFlag(33554432);
                new TutorialUsername().init(
                    currentEntry.findTextButton(65, true), currentEntry, scrollView, 0);
            }
        }
        return 0;
    }

    /**
     * Stacks the tiles top-down from below spacer 52, and sticks the own tile to limit (viewport
     * bottom minus spacer 53) when it would fall below. It then hides rows that are out of view,
     * sets the content height, toggles separator 51 and advances any eased scroll. Example at
     * scroll 0, with viewport 492, spacer 52 at 32, spacer 53 at 8 and rows of 112: limit is 484.
     * A fifth own row at cursor 480 would end at 592, so it is placed at 372.
     */
    public final int layoutEntries(float dt) {
        SceneNode2 clip = scrollView.getContent();
        // Spacer 52 (32 high) is top padding. Spacer 53 (topOff high) is bottom padding and also
        // sets how far above the viewport bottom the own tile sticks.
        float cursor = clip.findChild(52, false).getHeight();
        float vpTop = scrollView.getScrollY();
        float vpBot = vpTop + scrollView.getHeight();
        clip.findChild(52, false).getHeight();
        float limit = vpBot - clip.findChild(53, false).getHeight();

        LetterTile2Iterator iter = entries.createView();
        while (iter.hasNext()) {
            LetterTile2 tile = iter.next();
            if (tile == currentEntry && tile.getHeight() + cursor > limit && !scrollPinned) {
                tile.setPosY(limit - tile.getHeight());
                // Once the cursor is at or past the viewport bottom, the stuck tile takes no space
                // in the flow, so later rows close up. Above that point its slot stays reserved.
                if (!(cursor < vpBot)) continue;
            } else {
                tile.setPosY(cursor);
            }
            cursor += tile.getHeight();
        }

        // clampTop is the top of the stuck own tile. The visibility pass uses it to hide earlier
        // rows that lie under it.
        boolean clamped = false;
        float clampTop = vpBot;
        if (currentEntry != null
                && currentEntry.getPosY() + currentEntry.getHeight() >= limit
                && !scrollPinned) {
            clamped = true;
            clampTop = limit - currentEntry.getHeight();
        }

        // Entries outside the viewport, or covered by the pinned current entry, are hidden.
        for (int i = 0; i < entries.getSize(); i++) {
            LetterTile2 tile = entries.get(i);
            // The own tile is always visible. The covered-row test applies only to rows before
            // currentIndex.
            if (tile == currentEntry
                    || !(tile.getPosY() + tile.getHeight() < vpTop)
                    && !(tile.getPosY() > vpBot)
                    && (!clamped || i >= currentIndex || !(tile.getPosY() >= clampTop))) {
                tile.setVisible(true);
            } else {
                tile.setVisible(false);
            }
        }

        // The scrollable height is the end of the flow plus the bottom spacer. For example, 3 rows
        // of 112 after the 32 spacer end at 368, giving 376 with a spacer 53 of 8.
        float totalHeight = cursor + clip.findChild(53, false).getHeight();
        scrollView.setContentHeight(totalHeight);

        LetterTile2 first = entries.get(0);
        // The null check covers a list with no first element, for example after clearing with no
        // entries.
        if (first != null) {
            Widget sep = findImage(51, true);
            // Separator 51 appears once the first row's top has scrolled above the viewport.
            sep.setVisible(first.getPosY() < scrollView.getScrollY());
        }

        if (scrollTarget != null) {
            // A user drag cancels the eased scroll at once.
            if (scrollView.isDragging()) {
                scrollTarget = null;
            } else {
                float target = scrollTarget.getPosY()
                    + scrollTarget.getHeight() * 0.5F
                    - scrollView.getHeight() * 0.5F;
                float current = scrollView.getScrollY();
                scrollTimer -= dt;
                if (scrollTimer < 0.0F) {
                    // Once the timer passes zero the target is cleared, but this frame still
                    // applies the blend with timer 0.
                    scrollTimer = 0.0F;
                    scrollTarget = null;
                }
                // pct runs from 1 toward 0 as the timer falls. current is read again each frame,
                // so each frame blends the live position with the target. Example: current 100,
                // target 300 and pct 0.5 give 200. The result is then clamped to 0 to
                // contentHeight minus height.
                float pct = Browser.easeInOutQuad(scrollTimer / scrollDuration);
                float result = current * pct + target * (1.0F - pct);
                if (scrollView.getHeight() + result > scrollView.getContentHeight()) {
                    result = scrollView.getContentHeight() - scrollView.getHeight();
                }
                if (result < 0.0F) result = 0.0F;
                scrollView.setScrollY(result);
            }
        }
        return 0;
    }

    @Override
    public final int onInit() {
        // Undoes open(): lowers the shared count and resumes ads if this screen still holds them
        // paused.
        activeCount--;
        if (musicSuspended) {
            AdManager.setPaused(false);
            musicSuspended = false;
        }
        return 0;
    }

    /**
     * Builds the 640×960 page under getBackChild(). It contains the tournament-name header, the
     * banner strip with rank labels 31/32 and countdown 33, and the list area with clip viewport
     * 50 and spacers 52/53. It also adds separator 51 and a 112-high row template, id 60.
     * renderTree(0) runs last, so the tree is complete before open() looks nodes up.
     */
    public final int buildLayout() {
        SceneNode2 page = SceneNode2.createRootNode(
            getBackChild(), 0.0F, 0.0F, 640.0F, 960.0F, 30, 1)
            .setDisabled(false).setPivot(0.5F, 0.5F);

        String tornIcon = TournamentManager.getBannerName();
        String stripName = finished ? TournamentManager.getFinishedBannerName() : tornIcon;

        SceneNode2 hdrGrp = SceneNode2.createRootNode(
            page, 0.0F, 72.0F, 640.0F, 80.0F, 250, 10);
        SceneNode2.createLayerNode(
            hdrGrp, 0.0F, 0.0F, 640.0F, 80.0F, 26, 10,
            TournamentManager.getTournamentName(), "hdr", 54.0F,
            Dialog.getActiveScreen().clueColor, 0, 0, true);
        // The second header copy, 4 px lower with colour 0, is added only when the active screen's
        // clueColor equals the value used here as whiteColor.
        if (Dialog.getActiveScreen().clueColor == 16777215) {
            SceneNode2.createLayerNode(
                hdrGrp, 0.0F, 4.0F, 640.0F, 80.0F, 26, 11,
                TournamentManager.getTournamentName(), "hdr", 54.0F, 0, 0, 0, false)
                .setSpacing(0.5F).setTagId(-1);
        }

        SceneNode2 stripGrp = SceneNode2.createRootNode(
            page, 0.0F, 152.0F, 640.0F, 316.0F, 250, 30);
        SceneNode2.createTextureNode(
            stripGrp, 0.0F, 0.0F, 608.0F, 338.0F, 26, 30,
            stripName, -1, 0.0F, 0.0F, 1.0F, 1.0F)
            .setTagId(-2);
        SceneNode2.createLayerNode(
            stripGrp, -2.0F, 244.0F, 100.0F, 34.0F, 26, 31,
            "", "hdr", 34.0F, 11893250, 0, 0, false);
        SceneNode2.createLayerNode(
            stripGrp, -2.0F, 246.0F, 100.0F, 34.0F, 26, 32,
            "", "hdr", 34.0F, 16777215, 0, 0, false)
            .setSpacing(0.5F).setTagId(-1);
        int whiteColor = 16777215;
        SceneNode2.createLayerNode(
            stripGrp, 0.0F, 294.0F, 150.0F, 28.0F, 26, 33,
            "00:00:00", "num", 28.0F, whiteColor, 0, 0, false);

        float viewH;
        float topOff;
        // On screens with a top margin the list grows by margin / cachedWidth × 640 × (1 −
        // touchOffsetY / margin). Example: margin 40, width 1080 and offset 0 give about 23.7, so
        // viewH ≈ 515.7 and topOff ≈ 31.7. The float casts prevent integer division.
        if (GameScreen.windowMarginTop > 0) {
            float pct = (float) GameScreen.windowMarginTop / SessionState.getCachedWidth()
                * 640.0F
                * (1.0F - (float) GameScreen.touchOffsetY / GameScreen.windowMarginTop);
            viewH = 492.0F + pct;
            topOff = 8.0F + pct;
        } else {
            viewH = 492.0F;
            topOff = 8.0F;
        }

        SceneNode2 listGrp = SceneNode2.createRootNode(
            page, 0.0F, 468.0F, 608.0F, viewH, 506, 2).setTagId(-2);

        SceneNode2 vp = SceneNode2.createClipNode(
            listGrp, 0.0F, 0.0F, 608.0F, viewH, 1920, 50, 0.0F, 0.0F, 0.0F, 0.0F, false, true)
            .setTagId(-2);

        String dotIcon = "star_frame_shadow";
        SceneNode2.createButton(
            page, 0.0F, 468.0F, 608.0F, 12.0F, 250, 51,
            dotIcon, 0, 0.5F, 0.5F, 1.0F, 1.0F, whiteColor)
            .setPivot(0.5F, 0.5F).setDisabled(false).setTagId(-1);

        vp.createChild(0.0F, 0.0F, 608.0F, 32.0F, 64, 52, null);
        vp.createChild(0.0F, 0.0F, 608.0F, topOff, 64, 53, null);

        // Row template found by id 60 in populateEntries. Tiles look up its children by id: 61
        // rank circle and number, 62 ribbon, 63/64 portraits, 65 name, 66 reward for ranks above
        // 3, 67 reward for ranks 1–3, 68 score and 69 highlight frame.
        SceneNode2 topCap = vp.createChild(0.0F, 0.0F, 608.0F, 112.0F, 64, 60, null);

        SceneNode2 stack = SceneNode2.createRootNode(topCap, 0.0F, 0.0F, 608.0F, 112.0F, 24, 60);
        String capName = "dialog_panel_black";
        SceneNode2.createButton(
            stack, 0.0F, 0.0F, 608.0F, 108.0F, 0,
            60, capName, 0, 0.5F, 0.5F, 1.0F, 1.0F, whiteColor)
            .setSpacing(0.5F).setTagId(-1);
        String metalFrame = "panel_bundle_outline";
        SceneNode2.createButton(
            stack, 0.0F, 0.0F, 608.0F, 108.0F, 0,
            69, metalFrame, 0, 0.5F, 0.5F, 1.0F, 1.0F,
            whiteColor).setDisabled(false);

        SceneNode2 rankCircle = SceneNode2.createRootNode(stack, 0.0F, -4.0F, 60.0F, 60.0F, 622, 61);
        String rankBg = "star_rankcircle";
        SceneNode2.createTextureNode(
            rankCircle, 0.0F, 0.0F, 40.0F, 40.0F, 30, 61, rankBg, -1, 0.0F, 0.0F, 1.0F, 1.0F)
            .setDisabled(false).setTagId(-1);
        String ribbonName = "ribbon";
        SceneNode2.createTextureNode(
            rankCircle, 0.0F, 6.0F, 52.0F, 52.0F, 30, 62, ribbonName, -1, 0.0F, 0.0F, 1.0F, 1.0F)
            .setDisabled(false).setFlag(63).setTagId(-1);
        // The "4" is placeholder text; populateEntries replaces it with the rank or an empty
        // string.
        SceneNode2.createLayerNode(
            rankCircle, -2.0F, 0.0F, 60.0F, 60.0F, 30,
            61, "4", "num", 24.0F, whiteColor, 1, 0, false);

        SceneNode2 avatar = SceneNode2.createRootNode(stack, 60.0F, -4.0F, 76.0F, 76.0F, 622, 63).setPivot(0.0F, 0.5F);
        String avatarFrame = "";
        String avatarImg = "";
        SceneNode2.createTextSprite(
            avatar, 0.0F, 0.0F, 76.0F, 76.0F, 14, 63,
            avatarFrame, -1, 0.4F, 0.0F, 0.0F, 1.0F, 1.0F);
        SceneNode2.createTextSprite(
            avatar, 0.0F, 0.0F, 76.0F, 76.0F, 14, 64,
            avatarImg, -1, 0.4F, 0.0F, 0.0F, 1.0F, 1.0F);

        String avatarFont = "";
        SceneNode2 nameGrp = SceneNode2.createBox(
            stack, 60.0F, -4.0F, 296.0F, 88.0F, 1550, 65,
            avatarFont, "", false, 0.0F, false);
        String nameFont = "hdr";
        SceneNode2.createLayerNode(
            nameGrp, 88.0F, 0.0F, 208.0F, 88.0F, 1550, 65, avatarFrame, nameFont, 28.0F, whiteColor, 0, 1, false);

        SceneNode2 coinGrp = SceneNode2.createRootNode(stack, 172.0F, 0.0F, 70.0F, 70.0F, 1142, 66);
        SceneNode2.createTextureNode(
            coinGrp, 0.0F, 0.0F, 70.0F, 70.0F, 14, 66, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        String coinAmtFont = "num";
        SceneNode2.createLayerNode(
            coinGrp, 74.0F, 12.0F, 70.0F, 20.0F, 14,
            66, "", coinAmtFont, 20.0F, whiteColor, 0, 1, false);

        String bigIcon = "";
        SceneNode2.createTextureNode(
            coinGrp, 0.0F, -4.0F, 114.8F, 98.7F, 14, 67, bigIcon, -1, 0.0F, 0.0F, 1.0F, 1.0F);
        String bigAmtFont = "num";
        SceneNode2.createLayerNode(
            coinGrp, 22.0F, 5.0F, 70.0F, 20.0F, 28, 67, "", bigAmtFont, 20.0F, whiteColor, 0, 0, false);

        String tournIcon = "star_icon";
        SceneNode2 starBadge = SceneNode2.createRootNode(stack, 20.0F, 15.0F, 80.0F, 55.0F, 1142, 68);
        SceneNode2.createTextureNode(
            starBadge, 12.0F, -35.0F, 55.0F, 55.0F, 22,
            68, tournIcon, -1, 0.0F, 0.0F, 1.0F, 1.0F)
            .setPivot(0.5F, 0.5F);
        String tornFont = "slider_bar";
        SceneNode2.createButton(
            starBadge, 0.0F, 5.0F, 80.0F, 45.0F, 22,
            68, tornFont, 0, 0.5F, 0.5F, 1.0F, 1.0F, whiteColor);
        String rankFont = "num";
        SceneNode2.createLayerNode(
            starBadge, 0.0F, 5.0F, 80.0F, 55.0F, 30,
            68, "", rankFont, 22.0F, whiteColor, 0, 0, false);

        renderTree(0.0F);
        return 0;
    }

    /**
     * Scroll offset meant to place the own tile mid-viewport, clamped to the scroll range. The
     * anchor term follows the offset that animateBounce sets. Example: posY 600, height 112,
     * anchor 0 and view 492 give 354; anchor −2 gives 578. Callers reach it only after
     * populateEntries has set currentEntry.
     */
    public final float computeScrollTarget() {
        float y = currentEntry.getPosY()
            - currentEntry.getHeight() * currentEntry.getAnchorY()
            - scrollView.getHeight() * 0.5F;
        if (y < scrollView.getMinScrollY()) {
            return scrollView.getMinScrollY();
        } else if (y > scrollView.getMaxScrollY()) {
            return scrollView.getMaxScrollY();
        }
        return y;
    }

    /**
     * Compares the stored 1-based position from GameController with the new one (currentIndex + 1)
     * and saves the new one. If the player climbed, the own tile is offset by diff through its
     * anchor and a MoveEffect is created on it. Each row it passed gets anchor y 1 and its own
     * MoveEffect, staggered from the bottom. Example: stored 6, currentIndex 2 → diff 3, rows 5, 4
     * and 3 start after 0.45, 0.70 and 0.95 s. The loop still counts a step for the own row, which
     * it skips.
     */
    public final int animateBounce() {
        int target = GameController.getLevelProgress();
        int newVal = currentIndex + 1;
        GameController.setLevelProgress(newVal);
        if (target > 0 && newVal < target) {
            int diff = target - newVal;
            currentEntry.setAnchor(0.0F, -diff);
            // Scrolls to the offset tile before the effect starts, so the climb is in view.
            scrollView.setScrollY(computeScrollTarget());
            MoveEffect.create(currentEntry, 0.0F, 0.0F, 1.0F, 2).setDelay(0.25F);
            bounceTimer = 1.25F;
            int step = 0;
            for (int i = target - 1; i >= currentIndex; i--) {
                LetterTile2 t = entries.get(i);
                if (t != null && t != currentEntry) {
                    t.setAnchor(0.0F, 1.0F);
                    float dur = 0.75F * (1.0F / diff) * step + 0.20F;
                    MoveEffect.create(t, 0.0F, 0.0F, 1.0F / diff, 2).setDelay(dur + 0.25F);
                }
                step++;
            }
        }
        return 0;
    }

    /**
     * Rebuilds every row from TournamentManager. It calls bind() on the old tiles and clears the
     * list, then creates one tile per index from template 60 inside the scroll container. A tile
     * is pushed even when getEntry returns null, which keeps tile indices aligned with entry
     * indices. Afterwards it lays out the rows and, if the player climbed, starts animateBounce.
     */
    public final int populateEntries() {
        for (int i = 0; i < entries.getSize(); i++) {
            entries.get(i).bind();
        }
        entries.clear();

        SceneNode2 stack = findChild(60, true);

        for (int i = 0; i < TournamentManager.getEntryCount(); i++) {
            LetterTile2 tile = LetterTile2.create(
                scrollView.getContainer(), 0, stack, this);
            tile.refreshAll();
            entries.push(tile);

            PlayerEntry entry = TournamentManager.getEntry(i);
            if (entry != null) {
                Prize reward = TournamentManager.getDetail(i);
                int coinValue = reward.amount;
                String rewardIcon = reward.getLabel(i);

                // A rank below 1 hides the rank circle. Ranks above 3 show the circle and the 66
                // reward. Ranks 1–3 show the ribbon with a medal texture and the 67 reward.
                // Rewards are filled only when both the amount and the label are non-empty.
                if (entry.getRank() < 1) {
                    tile.findImage(61, true).setVisible(false);
                } else if (entry.getRank() > 3) {
                    tile.findImage(61, true).setVisible(true);
                    if (coinValue != 0 && rewardIcon.length() != 0) {
                        tile.findTextBox(66, true).setText("x" + coinValue);
                        tile.findImage(66, true).setText(rewardIcon);
                    }
                } else {
                    tile.findImage(62, true).setVisible(true);
                    if (coinValue != 0 && rewardIcon.length() != 0) {
                        if (entry.getRank() == 1) {
                            tile.findImage(62, true).setText("star_medal1");
                        }
                        if (entry.getRank() == 2) {
                            tile.findImage(62, true).setText("star_medal2");
                        }
                        if (entry.getRank() == 3) {
                            tile.findImage(62, true).setText("star_medal3");
                        }
                        tile.findTextBox(67, true).setText("x" + coinValue);
                        tile.findImage(67, true).setText(rewardIcon);
                    }
                }

                String rankStr = "";
                // Unranked entries get an empty rank text, so the banner labels then read just
                // "#".
                if (entry.getRank() > 0) rankStr = String.valueOf(entry.getRank());

                tile.findTextBox(61, true).setText(rankStr);
                tile.findTextBox(68, true).setText(String.valueOf(entry.getScore()));
                tile.findTextBox(65, true).setText(entry.getDisplayName());
                tile.findTextBox(65, true).setTruncateEnabled(true);
                tile.findTextButton(65, true).setOn(false);
                tile.findTiledImage(63, true).setText(entry.getPortraitUrl(false));
                tile.findTiledImage(64, true).setText(entry.getPortraitUrl(true));

                // Identity comparison: only the entry object that TournamentManager returns for
                // the player gets the highlight and becomes currentEntry.
                if (entry == TournamentManager.findEntryByName()) {
                    tile.findProgress(60, true).setText("dialog_panel_white");
                    tile.findProgress(60, true).setAlpha(1.0F);
                    tile.findProgress(69, true).setVisible(true);
                    tile.findTextButton(65, true).setOn(true);
                    tile.setStyle(1);
                    ColorTintNode.createTinted(
                        tile.findProgress(60, true), true);

                    currentEntry = tile;
                    currentIndex = i;
                    int score = GameController.getLevelProgress();
                    // Pinned only when the stored position is known and lies below the current
                    // one. Example: stored 6 and currentIndex 2 give 2 < 5, so the row is pinned
                    // and later animated.
                    if (score > 0 && currentIndex < score - 1) {
                        scrollPinned = true;
                    }

                    findLabel(31, true).setText("#" + rankStr);
                    findLabel(32, true).setText("#" + rankStr);
                }
            }
        }

        layoutEntries(-1.0F);
        if (scrollPinned) {
            animateBounce();
        }
        return 0;
    }

    // The HUD's tournament button (AdManager2.scoreDisplay): another class that stood under this name.
    static class HudButton extends Widget3 {
   /**
    * Seconds the button stays disabled after setTimer. onScale counts it down only while
    * GameController.instance exists, then re-enables the button.
    */
   float timeLeft = 0.0F;
   /**
    * Set by updateLabels in state 4: 1 when setting 131 is 0, otherwise 0. celebrateBest treats a
    * non-zero stage as a reason to celebrate.
    */
   int stage = 1;
   /**
    * Set by checkNewBest when the saved setting 131 beats the entry's score. While set, state 4
    * keeps the labels that checkNewBest wrote; celebrateBest clears it.
    */
   boolean newBest = false;
   /**
    * The two layout nodes built in applyTransform that showPanel animates the sprite to.
    */
   SceneNode2 frame2 = null;
   SceneNode2 closeButton = null;
   int score = 0;

   public final int getScore() {
      return this.score;
   }

   @Override
   public final int onScale(float delta) {
      TournamentManager.getRoundIndex();
      // The countdown is reformatted every frame, but only while group 10 is visible (states 3 and
      // 4).
      if(this.getSprite().findChild(10, true).isVisible()) {
         this.getSprite().findTextBox(10, true).setText(Clock.formatCountdown(TournamentManager.getCurrentCount(), true, true));
      }

      if(GameController.instance != null && this.timeLeft > 0.0F) {
         this.timeLeft -= delta;
         if(this.timeLeft <= 0.0F) {
            this.setEnabled(true);
            this.timeLeft = 0.0F;
         }
      }

      return 0;
   }

   /**
    * Example with time 3: the orbit tween on star group 34 is given 2.05 and 2.0 and starts after
    * 1 s; the pulse starts after 3 s.
    */
   public final int animateIn(float time, float offset) {
      OrbitTween.obtain(this.getSprite().findChild(34, true), 1.03F, offset + 0.05F, time - 1.0F).setDelay(1.0F);
      this.getSprite().pulse(0.25F, 1.25F, 0).setDelay(time);
      return 0;
   }

   @Override
   public final int onDraw(int id, Event first, Event second) {
      // Id 170 is the index that setup assigns. Round 1 opens the nickname dialog, 2 starts a
      // tournament, 5 shows the offline message only while LazyInit is not ready, 6 shows the
      // prize and 7 the finished board. Round 8 does nothing. Every other round, including 5 once
      // ready, logs and opens the live board.
      if(id == 170) {
         this.getSprite().pulse(0.25F, 1.25F, 0);
         int round = TournamentManager.getRoundIndex();
         if(round == 1) {
            (new NicknameDialog()).open(true);
         } else if(round == 2) {
            (new TournamentDialog()).startTournament(true);
         } else if(round == 5 && !LazyInit.isReady()) {
            (new YesNoDialog()).setup("Please connect to the internet and try again", "OK", -1, "", -1);
         } else if(round == 6) {
            (new TournamentPrizeScreen()).open();
         } else if(round == 7) {
            (new LeaderboardScreen()).open(true, false);
         } else if(round != 8) {
            Analytics.logTournamentLeaderboard(false);
            (new LeaderboardScreen()).open(false, false);
         }
      }

      return 0;
   }

   @Override
   public final int handle(int id, Event event, Event second, Event third) {
      int round;
      // 10063 carries the new round in its event, and 10055 re-reads it; setup requests both ids.
      // Any other id returns without a refresh.
      if(id == 10063) {
         round = event.getInt();
      } else {
         if(id != 10055) {
            return 0;
         }

         round = TournamentManager.getRoundIndex();
      }

      this.updateLabels(round);
      return 0;
   }

   @Override
   public final int onActiveChanged(boolean visible) {
      if(visible) {
         TimedMoveEffect.create(this.getSprite().findImage(0, true), -20.0F, 1.0F, 65536);
         this.updateLabels(TournamentManager.getRoundIndex());
      }

      return 0;
   }

   @Override
   public final SceneNode2 applyTransform(SceneNode2 parent, boolean flag) {
      // Builds the button under parent: frame2 at (24, 280) as root 170, star group 34 with rays,
      // clickable box 170, score labels 31 and 30 (31 sits 1.4 higher), the "TOURNEY" banner,
      // countdown group 10, status group 20 and node 171. closeButton is a second node at (24,
      // 372), rescaled from frame2. Returns parent unchanged.
      this.frame2 = SceneNode2.createRootNode(parent, 24.0F, 280.0F, 114.4F, 144.8F, 106, 170).setPivot(0.5F, 0.5F).setDisabled(false);
      SceneNode2 star = SceneNode2.createRootNode(this.frame2, 0.0F, 0.0F, 80.08F, 101.36F, 96, 34).setPivot(0.5F, 0.5F);
      SceneNode2.createTextureNode(star, 0.0F, -7.0F, 91.0F, 91.0F, 30, 0, "rays", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
      SceneNode2 button = SceneNode2.createBox(star, 0.0F, 0.0F, 80.08F, 101.36F, 126, 170, "button_star", "click", false, 0.0F, false).setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(button, -1.4F, -14.0F, 28.0F, 28.0F, 30, 31, "", "num", 19.6F, 11893250, 0, 0, false).setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(button, -1.4F, -12.599999F, 28.0F, 28.0F, 30, 30, "", "num", 19.6F, 16777215, 0, 0, false).setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(SceneNode2.createButton(button, 0.0F, 0.0F, 80.08F, 101.36F, 24, 32, "button_star_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setPivot(0.5F, 0.5F), -1.4F, 21.0F, 28.0F, 28.0F, 30, 33, "TOURNEY", "hdr", 12.599999F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(SceneNode2.createRootNode(button, 0.0F, 4.9F, 57.399998F, 10.5F, 28, 10).setDisabled(false), 0.0F, 0.0F, 57.399998F, 10.5F, 30, 10, "00:00:00", "num", 12.599999F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(SceneNode2.createRootNode(button, 0.0F, 4.9F, 57.399998F, 10.5F, 28, 20), 0.0F, 0.0F, 57.399998F, 10.5F, 30, 20, "", "num", 12.599999F, 16777215, 0, 0, true);
      SceneNode2.createRootNode(this.frame2, 0.0F, 9.8F, 56.0F, 56.0F, 26, 171).setPivot(1.0F, 0.5F);
      this.closeButton = parent.createChild(24.0F, 372.0F, 143.0F, 181.0F, 106, 170, (SceneNode2)null).setPivot(0.5F, 0.5F).rescaleFrom(this.frame2, true);
      return parent;
   }

   public final HudButton setup(Scene container) {
      super.attachTo(container, 8192, "leaderboard");
      this.setAnimType(2);
      this.setIndex(170);
      // The two ids that handle() reacts to.
      this.playEffect(10063);
      this.playEffect(10055);
      return this;
   }

   /**
    * Runs only when updateNoAdsFlag() returns true and the player has an entry. Example: saved 120
    * against an entry score of 90 sets newBest and shows 120 in both score labels.
    */
   public final int checkNewBest() {
      if(GameSave.updateNoAdsFlag() && TournamentManager.findEntryByName() != null) {
         this.score = GameSave.getSetting(131);
         if(this.score > 0 && this.score > TournamentManager.findEntryByName().getScore()) {
            this.newBest = true;
            this.getSprite().findTextBox(31, true).setText(String.valueOf(this.score));
            this.getSprite().findTextBox(30, true).setText(String.valueOf(this.score));
         }
      }

      return 0;
   }

   public final int setTimer(float seconds) {
      // The button stays disabled until onScale has counted down. updateLabels re-enables only
      // when timeLeft is exactly 0, so it cannot cut the timer short.
      this.setEnabled(false);
      this.timeLeft = seconds;
      return 0;
   }

   /**
    * Sets the button for a round state. 1 and 2 show "NEW" with blank scores. 3 shows the count
    * with blank scores. 4 shows the count and the scores only when stage is 0 and no new best is
    * pending. 5 shows "PENDING" and 6–7 "RESULTS", both with scores. Any other state disables the
    * button. The score text stays empty unless the player's score is positive.
    */
   public final int updateLabels(int state) {
      PlayerEntry entry = TournamentManager.findEntryByName();
      String scoreText = "";
      if(entry != null && entry.getScore() > 0) {
         scoreText = scoreText + String.valueOf(entry.getScore());
      }

      String text;
      Label label;
      if(state != 1 && state != 2) {
         if(state == 3) {
            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getSprite().findChild(10, true).setVisible(true);
            this.getSprite().findChild(20, true).setVisible(false);
            // The raw count is shown here; onScale replaces it with the formatted countdown on the
            // next frame.
            this.getSprite().findTextBox(10, true).setText(String.valueOf(TournamentManager.getCurrentCount()));
            this.getSprite().findTextBox(31, true).setText("");
            this.getSprite().findTextBox(30, true).setText("");
            return 0;
         } else if(state == 4) {
            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getSprite().findChild(10, true).setVisible(true);
            this.getSprite().findChild(20, true).setVisible(false);
            this.getSprite().findTextBox(10, true).setText(String.valueOf(TournamentManager.getCurrentCount()));
            if(GameSave.getSetting(131) == 0) {
               this.stage = 1;
            } else {
               this.stage = 0;
            }

            // The early return keeps the labels that checkNewBest wrote until celebrateBest
            // updates them.
            if(this.newBest || this.stage != 0) {
               return 0;
            }
         } else if(state == 5) {
            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getSprite().findChild(10, true).setVisible(false);
            this.getSprite().findChild(20, true).setVisible(true);
            label = this.getSprite().findTextBox(20, true);
            text = "PENDING";
            label.setText(text);
         } else {
            if(state != 6 && state != 7) {
               this.setEnabled(false);
               return 0;
            }

            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getSprite().findChild(10, true).setVisible(false);
            this.getSprite().findChild(20, true).setVisible(true);
            label = this.getSprite().findTextBox(20, true);
            text = "RESULTS";
            label.setText(text);
         }

         this.getSprite().findTextBox(31, true).setText(scoreText);
         this.getSprite().findTextBox(30, true).setText(scoreText);
         return 0;
      }

      if(this.timeLeft == 0.0F) {
         this.setEnabled(true);
      }

      this.getSprite().findChild(10, true).setVisible(false);
      this.getSprite().findChild(20, true).setVisible(true);
      label = this.getSprite().findTextBox(20, true);
      text = "NEW";
      label.setText(text);
      this.getSprite().findTextBox(31, true).setText("");
      this.getSprite().findTextBox(30, true).setText("");
      return 0;
   }

   public final int showPanel(boolean primary) {
      Widget owner;
      SceneNode2 panel;
      if(primary) {
         owner = this.getSprite();
         panel = this.frame2;
      } else {
         owner = this.getSprite();
         panel = this.closeButton;
      }

      // Both branches move the same sprite; only the destination differs (frame2 or closeButton).
      owner.animateToNode(panel, 0.0F, 0.0F);
      return 0;
   }

   /**
    * Plays the pulse, the centred fireworks (speed 2, fading out after 3.5 s) and the hint sound
    * when the saved setting 131 beats the entry's score or stage is non-zero. Afterwards it writes
    * the entry's score to setting 131, so the next comparison uses it. Without an entry, score
    * keeps its previous value and nothing is played.
    */
   public final int celebrateBest() {
      this.newBest = false;
      PlayerEntry entry = TournamentManager.findEntryByName();
      if(entry != null) {
         this.score = GameSave.getSetting(131);
      }

      if(entry != null && (this.score > entry.getScore() || this.stage != 0)) {
         this.getSprite().pulse(0.25F, 1.25F, 0);
         TextFitSprite view = this.getSprite().findImage(0, true);
         AnimationNode fireworks = AnimationNode.createAt(view, 0, view.getWidth() / 2.0F, view.getHeight() / 2.0F, "wsfx_fireworks", 0.5F, 0.5F);
         fireworks.setSpeed(2.0F);
         fireworks.fadeOut(0.25F, false, false, 0).setDelay(3.5F);
         SoundManager.play("hint", 0, 1.0F, 0, false, false);
      }

      String scoreText = "";
      if(entry != null && entry.getScore() > 0) {
         scoreText = scoreText + String.valueOf(entry.getScore());
      }

      this.getSprite().findTextBox(31, true).setText(scoreText);
      this.getSprite().findTextBox(30, true).setText(scoreText);
      if(entry != null) {
         GameSave.setSetting(131, entry.getScore());
      }

      return 0;
   }

   public final int setScore(int value) {
      this.score = value;
      return 0;
   }
}
}
