/*
 * Builds and runs the star tournament leaderboard dialog. show sets the state, builds the node
 * tree in buildLayout, fills one cloned row per player in buildLeaderboard, wires the crown wheel
 * and subscribes to four input events. Every frame onScaleChanged updates the status text and
 * timers, while updateTree and onUpdate restack the rows through refreshScrollLayout, which pins
 * the local player's row to the bottom edge when it would be out of view. closeScreen is guarded
 * by the closed flag, so banner, HUD and tournament cleanup happen only once. The static instance
 * and activeCount let other code route coin animations here and ask whether any such screen is
 * open.
 */
package com.solvelix.wordstacks;

class StarTournamentScreen extends Dialog {
    /**
     * Incremented in show and decremented in onInit; isOpen tests it.
     */
    static int activeCount = 0;
    /**
     * Set to the last screen passed through show; playCoinCollect routes through it.
     */
    static StarTournamentScreen instance = null;

    boolean finished = false;
    boolean withHeaders = false;
    boolean resultsShown = false;
    SeasonEvent seasonEvent = null;
    boolean bannerHidden = false;
    Widget panelWidget = null;
    Label statusLabel = null;
    RectWidget scrollList = null;
    /**
     * Holds one RewardPopup per leaderboard entry, in rank order; refreshScrollLayout stacks the
     * rows in this order.
     */
    WidgetList rowPool;
    /**
     * Row of the local player, or null if no entry matches the user id; it drives pinning and
     * scroll centering.
     */
    RewardPopup selectedRow = null;
    int selectedIndex = 0;
    /**
     * While true, the player row is not pinned; onScaleChanged clears it when pendingDelay runs
     * out.
     */
    boolean scrollSuppressed = false;
    CrownWheelScreen crownWheel = null;
    /**
     * Set to 0.33 in show. It counts down only while the player row is visible, and when it
     * expires with flag 33554432 clear, a TutorialUsername is started on that row.
     */
    float autoCloseTimer = 0.0f;
    /**
     * Set to 4, or 4 + 16384 when headers are shown; passed to startLevel in show and back to
     * setHudEnabled on close.
     */
    int levelFlags = 0;
    boolean closed = false;
    boolean exiting = false;
    /**
     * Cleared once the HUD has been re-enabled, so closeScreen and the exit path do not both do
     * it.
     */
    boolean needsHudEnable = true;
    /**
     * Set when the username tutorial starts. It blocks profile taps and 10055 rebuilds until event
     * 10057 or 10060 clears it.
     */
    boolean inputLocked = false;
    boolean rewardChecked = false;
    /**
     * While positive, onScaleChanged counts it down and scrolls to the player row every frame.
     */
    float pendingDelay = 0.0f;

    /**
     * Only creates the row pool; the screen itself is built by show.
     */
    StarTournamentScreen() {
        WidgetList rows = new WidgetList();
        rows.init();
        this.rowPool = rows;
    }

    /**
     * Returns 0 when no screen has been shown yet; otherwise it returns runCoinBurst's delay.
     */
    public static float playCoinCollect(int currentSum, CoinBadgeWidget rewardWidget) {
        StarTournamentScreen instance = StarTournamentScreen.instance;
        if (instance != null) {
            return instance.runCoinBurst(currentSum, rewardWidget);
        }
        return 0.0f;
    }

    public static boolean isOpen() {
        return activeCount > 0;
    }

    /**
     * Spawns ten sparkle-trailed coins at the badge, scatters each randomly, then curves them into
     * the wheel's star target, each starting 0.025 s after the previous one. Delays run 0.225,
     * 0.25 and so on up to 0.45 for the tenth coin, so the method returns 0.45 - 0.1 = 0.35. The
     * wheel adds the stars at 1.2 + 0.35 = 1.55 s, 0.1 s before the last coin's 1.2 s curve ends
     * at 1.65 s.
     */
    public final float runCoinBurst(int currentSum, CoinBadgeWidget rewardWidget) {
        Widget wheelArrow = rewardWidget.getInnerWidget();
        Widget wheelParent = this.crownWheel.getStarTarget();
        float baseDelay = 0.2f;

        for (int index = 0; index < 10; ++index) {
            RewardPopup trailNode = RewardPopup.create(wheelParent, index, wheelArrow.getNode(), this);
            float delay = baseDelay + 0.025f;

            trailNode.setWidth(rewardWidget.getWidth());
            trailNode.setHeight(rewardWidget.getHeight());
            // Adds the anchor difference so the coin's anchor point lands on the badge's anchor
            // point even though their anchors differ.
            trailNode.setPosX(rewardWidget.getPosX() + (rewardWidget.anchorOffsetX - trailNode.anchorOffsetX));
            trailNode.setPosY(rewardWidget.getPosY() + (rewardWidget.anchorOffsetY - trailNode.anchorOffsetY));
            trailNode.setAnchor(0.5f, 0.5f);
            trailNode.setScale(0.75f, 0.75f);
            trailNode.setVisible(false);
            trailNode.setAlpha(0.1f);
            trailNode.setLayerDepth(rewardWidget.getLayerValue() + 1);

            AnimationNode.createAt(
                trailNode,
                0,
                trailNode.getWidth() * 0.5f,
                trailNode.getHeight() * 0.5f,
                "wsfx_sparkletrail01",
                wheelParent.getNode().getScaleX(),
                wheelParent.getNode().getScaleY()
            ).setLoopEffects(true);

            // Scatter each coin around the badge before it flies to the wheel.
            trailNode.moveTo(
                trailNode.getPosX() + rewardWidget.getWidth() * 0.5f * (RandomUtil.nextFloat() - 0.5f),
                trailNode.getPosY() + rewardWidget.getHeight() * 0.5f * (RandomUtil.nextFloat() - 0.5f),
                0.25f,
                3
            );
            trailNode.curveTo(
                wheelParent.getWidth() * 0.66f,
                wheelParent.getHeight() * 0.5f,
                RandomUtil.nextFloat() * -0.1f,
                1.2f,
                3
            ).setDelay(delay);
            trailNode.scaleTo(0.4f, 0.4f, 1.2f, 3).setDelay(delay);
            // Starts 1.05 s after the coin's own delay, which is 0.15 s before its 1.2 s curve and
            // scale end.
            MoveAction2.ofNode(trailNode, 0f, 0.15f, 655362).setDelay(1.0500001f + delay);

            baseDelay = delay;
        }

        SoundManager.play("collect_coin", 0, 1.0f, 0, false, false);
        this.crownWheel.addStars(currentSum, 1.2f + baseDelay - 0.1f);
        return baseDelay - 0.1f;
    }

    /**
     * Cleanup runs only on the first call; later calls return at once. With useFade true the panel
     * is only made visible; otherwise it fades and shrinks over 0.25 s. Once closed,
     * onScaleChanged checks each frame for a running panel action before it refreshes the UI and
     * moves the screen.
     */
    public final int closeScreen(boolean useFade) {
        if (!this.closed) {
            this.closed = true;
            if (useFade) {
                this.panelWidget.setVisible(true);
            } else {
                this.panelWidget.fadeOut(0.25f, false, false, 0);
                this.panelWidget.shrink(0.25f, 0);
            }

            if (this.bannerHidden) {
                AdManager.setBannerHidden(false);
                this.bannerHidden = false;
            }

            if (this.needsHudEnable) {
                GameController.setHudEnabled(this.levelFlags, true);
                this.needsHudEnable = false;
            }

            // Only the finished view tells the tournament to close.
            if (this.finished) {
                SharedRefs.first.closeTournament();
            }

            // Event 10047 on close pairs with the 10046 that show sends.
            EntityCommands.sendString(10047, this.getName());
        }
        return 0;
    }

    /**
     * Centers the player row in the scroller. The row's top edge (y minus height times anchor Y)
     * minus half the viewport is clamped to the scroll range. For example, a row at y 900 with
     * height 112 and anchor 0 in a 500-high list gives 900 - 250 = 650 before clamping. It needs
     * selectedRow to be set.
     */
    public final float computeScrollOffset() {
        float targetY = this.selectedRow.getPosY() - this.selectedRow.getHeight() * this.selectedRow.getAnchorY();
        float currentY = targetY - this.scrollList.getHeight() * 0.5f;

        if (currentY < this.scrollList.getMinScrollY()) {
            return this.scrollList.getMinScrollY();
        }
        if (currentY > this.scrollList.getMaxScrollY()) {
            return this.scrollList.getMaxScrollY();
        }
        return currentY;
    }

    @Override
    public final int updateTree(float deltaTime) {
        super.updateTree(deltaTime);
        this.refreshScrollLayout();
        return 0;
    }

    /**
     * Looks up node 100, which createHintLayer adds in buildLayout, so it must run after
     * buildLayout. runCoinBurst, openPrompt and the exit handler all use the wheel it stores.
     */
    public final int setupCrownWheel() {
        this.crownWheel = this.getHintNode(100, true);
        this.crownWheel.setup(this.seasonEvent, true, true);
        return 0;
    }

    /**
     * rank is the id of the stats node to fill, and listIndex selects the reward amount shown in
     * it.
     */
    public final int setRankValue(RewardPopup row, int rank, int listIndex) {
        int rawRank = SharedRefs.first.getRewardAmount(listIndex);
        Dialog.findStatsNode(row, rank, true).setCount(rawRank);
        Dialog.findStatsNode(row, rank, true).setVisible(true);
        return 0;
    }

    /**
     * index is zero-based. The first three ranks show medal node 71 as star_medal1 to star_medal3
     * and hide the plain circle 70; other ranks show the circle. Ranks of 10 or more use font size
     * 22 instead of 24, so index 9 shows " 10 " at 22.
     */
    public final int setRankBadge(RewardPopup row, int index) {
        if (index < 3) {
            row.findImage(71, true).setText("star_medal" + String.valueOf(index + 1));
            row.findImage(71, true).setVisible(true);
            row.findImage(70, true).setVisible(false);
        } else {
            row.findImage(71, true).setVisible(false);
            row.findImage(70, true).setVisible(true);
        }

        int displayRank = index + 1;
        if (displayRank < 10) {
            row.findTextBox(70, true).setFontSizeRatio(24.0f);
        } else {
            row.findTextBox(70, true).setFontSizeRatio(22.0f);
        }
        row.findTextBox(70, true).setText(" " + String.valueOf(displayRank) + " ");
        return 0;
    }

    /**
     * Lays out a 640x960 tree from top to bottom: the title, a 320-high wheel area, an optional
     * tagline, the clock board, then a scroll list that takes the remaining height, with the row
     * template inside its clip node. The ids set here (1, 4, 21, 50, 52, 53, 60, 70 to 92, 100)
     * are the ones the other methods look up.
     */
    public final int buildLayout() {
        SceneNode2 root = SceneNode2.createRootNode(this.getBackChild(), 0.0f, 0.0f, 640.0f, 960.0f, 30, 1);
        root.setDisabled(false);
        root.setPivot(0.5f, 0.5f);

        float headerShift = (float) Easing.chooseInt(this.withHeaders, 64, 0);
        // With headers the title moves down 64, so contentTop starts at 144 instead of 80.
        float contentTop = 80.0f + headerShift;

        SceneNode2 titleRoot = SceneNode2.createRootNode(root, 0.0f, headerShift, 640.0f, 80.0f, 250, 10);
        SceneNode2.createLayerNode(
            titleRoot,
            0.0f,
            0.0f,
            640.0f,
            80.0f,
            26,
            10,
            "STAR TOURNAMENT",
            "hdr",
            46.0f,
            0xFFFFFF,
            0,
            0,
            true,
            false
        );
        SceneNode2 titleShadow = SceneNode2.createLayerNode(
            titleRoot,
            0.0f,
            4.0f,
            640.0f,
            80.0f,
            26,
            11,
            "STAR TOURNAMENT",
            "hdr",
            46.0f,
            0,
            0,
            0,
            true,
            false
        );
        titleShadow.setSpacing(0.5f);
        titleShadow.setTagId(-1);

        Dialog.createHintLayer(root, 0.0f, contentTop, 600.0f, 320.0f, 250, 100);
        // Without headers contentTop is now 80 + 332 = 412.
        contentTop += 320.0f + 12.0f;

        float descriptionHeight = 0.0f;
        if (!this.finished) {
            descriptionHeight = 28.0f;
            SceneNode2.createLayerNode(
                root,
                0.0f,
                contentTop,
                640.0f,
                28.0f,
                250,
                22,
                "Collect stars to get amazing rewards!",
                "hdr",
                28.0f,
                0xFFFFFF,
                0,
                0,
                true,
                false
            );
        }

        // Example with no headers and not finished: 412 + 28 + 36 = 476, which leaves a 960 - 476
        // = 484 list before adjustments.
        contentTop += descriptionHeight + 36.0f;
        float listHeight = 960.0f - contentTop;
        float scoreFillWidth = 8.0f;

        SceneNode2 scoreBoard = SceneNode2.createButton(
            root,
            0.0f,
            contentTop - 22.0f,
            208.0f,
            44.0f,
            250,
            21,
            "level_node_current",
            0,
            0.5f,
            0.5f,
            1.0f,
            1.0f,
            0xFFFFFF
        );
        scoreBoard.setTagId(500);
        SceneNode2.createLayerNode(
            scoreBoard,
            0.0f,
            0.0f,
            150.0f,
            26.0f,
            30,
            21,
            "00:00:00",
            "num",
            26.0f,
            0,
            0,
            0,
            false,
            false
        );

        // The finished view takes 96 from the list for the CONTINUE footer, node 4, which the exit
        // path shrinks and show tints.
        if (this.finished) {
            listHeight -= 96.0f;
            SceneNode2 footer = SceneNode2.createRootNode(root, 0.0f, 0.0f, 640.0f, 96.0f, 92, 4);
            SceneNode2 footerShadow = SceneNode2.createTextureNode(
                footer,
                0.0f,
                -24.0f,
                1280.0f,
                24.0f,
                26,
                4,
                "star_frame_shadow",
                -1,
                0.0f,
                0.0f,
                1.0f,
                1.0f
            );
            footerShadow.setTagId(2);
            footerShadow.setFlip(false, true);

            SceneNode2 button = SceneNode2.createBox(
                footer,
                0.0f,
                0.0f,
                230.0f,
                80.0f,
                126,
                4,
                "button",
                "click",
                false,
                0.0f,
                true
            );
            button.setPivot(0.5f, 0.5f);
            SceneNode2.createButton(
                button,
                0.0f,
                0.0f,
                230.0f,
                80.0f,
                0,
                4,
                "button_gloss_overlay",
                0,
                0.5f,
                0.5f,
                1.0f,
                1.0f,
                0xFFFFFF
            );
            (SceneNode2.createLayerNode(
                button,
                0.0f,
                0.0f,
                160.0f,
                70.0f,
                30,
                4,
                "CONTINUE",
                "hdr",
                32.0f,
                0xFFFFFF,
                0,
                0,
                false,
                false
            )).setPivot(0.5f, 0.5f);
        } else {
            // Otherwise the list grows by the window margin scaled into 640-wide layout units,
            // reduced by the share already covered by touchOffsetY; the same amount plus 8 sizes
            // bottom spacer 53. Example: margin 40, cached width 320 and offset 0 give 40 / 320 *
            // 640 = 80, so spacer 53 is 88 high.
            int scoreLimit = GameScreen.windowMarginTop;
            if (scoreLimit > 0) {
                float barHeight =
                    (float) scoreLimit
                        / SessionState.getCachedWidth()
                        * 640.0f
                        * (1.0f - (float) GameScreen.touchOffsetY / (float) GameScreen.windowMarginTop);
                listHeight += barHeight;
                scoreFillWidth = barHeight + 8.0f;
            }
        }

        SceneNode2 panel = SceneNode2.createBackgroundNode(
            root,
            0.0f,
            contentTop,
            640.0f,
            listHeight,
            410,
            54,
            0
        );
        panel.setSpacing(0.1f);
        panel.setTagId(-2);
        SceneNode2 panelTopShadow = SceneNode2.createTextureNode(
            root,
            0.0f,
            contentTop,
            640.0f,
            18.0f,
            154,
            51,
            "star_frame_shadow",
            -1,
            0.0f,
            0.0f,
            1.0f,
            1.0f
        );
        panelTopShadow.setPivot(0.5f, 0.5f);
        panelTopShadow.setTagId(-1);
        SceneNode2 panelTopHighlight = SceneNode2.createBackgroundNode(
            root,
            0.0f,
            contentTop,
            640.0f,
            2.5f,
            1690,
            51,
            0xFFFFFF
        );
        panelTopHighlight.setPivot(0.5f, 0.5f);

        SceneNode2 scrollBox = SceneNode2.createRootNode(
            root,
            0.0f,
            contentTop,
            640.0f,
            listHeight,
            1946,
            2
        );
        scrollBox.setTagId(-1);

        SceneNode2 scrollMask = SceneNode2.createClipNode(
            scrollBox,
            0.0f,
            0.0f,
            640.0f,
            listHeight,
            1920,
            50,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            false,
            true
        );
        scrollMask.setTagId(-2);
        // Spacer 52 tops the list; refreshScrollLayout starts stacking rows below its height.
        scrollMask.createChild(0.0f, 0.0f, 608.0f, 28.0f, 64, 52, null);
        // Spacer 53 sits below the rows; its height is the bottom margin used when the player row
        // is pinned.
        scrollMask.createChild(0.0f, 0.0f, 608.0f, scoreFillWidth, 64, 53, null);

        // Container 60 is the node buildLeaderboard looks up as the source for every row.
        SceneNode2 rankingEntry =
            scrollMask.createChild(0.0f, 0.0f, 608.0f, 112.0f, 1630, 60, null);

        // Row template that the leaderboard entries are cloned from.
        SceneNode2 row = SceneNode2.createBox(
            rankingEntry,
            0.0f,
            0.0f,
            608.0f,
            112.0f,
            1624,
            60,
            "",
            "",
            false,
            0.0f,
            false
        );

        SceneNode2 rowBg = SceneNode2.createButton(
            row,
            0.0f,
            0.0f,
            608.0f,
            104.0f,
            1566,
            60,
            "leaderboard_item2",
            0,
            0.096f,
            -1.0f,
            1.0f,
            1.0f,
            0xFFFFFF
        );
        rowBg.setTagId(-1);

        SceneNode2 rowShade = SceneNode2.createButton(
            rowBg,
            0.0f,
            0.0f,
            608.0f,
            104.0f,
            30,
            60,
            "leaderboard_panel_shade",
            0,
            0.5f,
            0.5f,
            1.0f,
            1.0f,
            0xFFFFFF
        );
        rowShade.setPivot(0.5f, 0.5f);
        rowShade.setDisabled(false);

        SceneNode2 rankArea = SceneNode2.createRootNode(row, 4.0f, 0.0f, 52.0f, 52.0f, 622, 70);
        SceneNode2 medalBg = SceneNode2.createTextureNode(
            rankArea,
            0.0f,
            0.0f,
            40.0f,
            40.0f,
            30,
            70,
            "star_rankcircle",
            -1,
            0.0f,
            0.0f,
            1.0f,
            1.0f
        );
        medalBg.setDisabled(false);
        medalBg.setTagId(-1);

        SceneNode2 medal = SceneNode2.createTextureNode(
            rankArea,
            0.0f,
            6.0f,
            52.0f,
            52.0f,
            30,
            71,
            "ribbon",
            -1,
            0.0f,
            0.0f,
            1.0f,
            1.0f
        );
        medal.setDisabled(false);
        medal.setFlag(63);
        medal.setTagId(-1);

        SceneNode2.createLayerNode(
            rankArea,
            -1.0f,
            -2.0f,
            52.0f,
            52.0f,
            30,
            70,
            "",
            "num",
            24.0f,
            0xFFFFFF,
            1,
            0,
            false,
            false
        );

        Dialog.createHelpLayer(row, 62.0f, 0.0f, 76.0f, 76.0f, 622, 82);

        SceneNode2 name = SceneNode2.createLayerNode(
            row,
            148.0f,
            0.0f,
            186.0f,
            36.0f,
            1550,
            74,
            "",
            "hdr",
            28.0f,
            0xFFFFFF,
            0,
            1,
            true,
            false
        );
        name.setDisabled(false);

        SceneNode2 region = SceneNode2.createLayerNode(
            row,
            148.0f,
            24.0f,
            186.0f,
            36.0f,
            1550,
            75,
            "",
            "hdr",
            28.0f,
            0xFFFFFF,
            0,
            1,
            true,
            false
        );
        region.setDisabled(false);

        SceneNode2.createTextureNode(
            row,
            141.0f,
            -38.0f,
            84.0f,
            84.0f,
            622,
            76,
            "",
            -1,
            0.0f,
            0.0f,
            1.0f,
            1.0f
        );

        SceneNode2 scoreArea = SceneNode2.createRootNode(row, 188.0f, 20.0f, 80.0f, 55.0f, 1142, 81);
        SceneNode2 starIcon = SceneNode2.createTextureNode(
            scoreArea,
            12.0f,
            -35.0f,
            55.0f,
            55.0f,
            22,
            81,
            "star_icon",
            -1,
            0.0f,
            0.0f,
            1.0f,
            1.0f
        );
        starIcon.setPivot(0.5f, 0.5f);

        SceneNode2.createButton(
            scoreArea,
            0.0f,
            5.0f,
            80.0f,
            45.0f,
            22,
            81,
            "slider_bar",
            0,
            0.5f,
            0.5f,
            1.0f,
            1.0f,
            0xFFFFFF
        );
        SceneNode2.createLayerNode(
            scoreArea,
            0.0f,
            5.0f,
            80.0f,
            55.0f,
            30,
            81,
            "",
            "num",
            22.0f,
            0xFFFFFF,
            0,
            0,
            false,
            false
        );

        SceneNode2 crownIcon =
            Dialog.addRewardSlot(row, 0.0f, 6.0f, 96.0f, 96.0f, 1142, 91);
        crownIcon.setDisabled(false);

        SceneNode2 profileIcon =
            Dialog.addRewardSlot(row, 70.0f, 6.0f, 96.0f, 96.0f, 1142, 90);
        profileIcon.setDisabled(false);

        SceneNode2 rewardIcon =
            Dialog.addRewardSlot(row, 40.0f, 6.0f, 96.0f, 96.0f, 1142, 92);
        rewardIcon.setDisabled(false);

        this.renderTree(0.0f);
        return 0;
    }

    /**
     * Rebuilds every row from scratch: old rows are unbound and the pool is cleared, then one row
     * per entry is created from node 60 and filled with rank badge, avatar, name, score, reward
     * amount and prize. It runs from show and again on events 10055 and 10057, and ends with a
     * relayout.
     */
    public final int buildLeaderboard() {
        this.scrollList = this.getChildScrollArea(50, true);

        for (int index = 0; index < this.rowPool.size(); ++index) {
            this.rowPool.get(index).bind();
        }
        this.rowPool.clear();

        SceneNode2 profileNode = this.findChild(60, true);

        for (int rankIndex = 0; rankIndex < SharedRefs.first.getEntryCount(); ++rankIndex) {
            PlayerEntry entry = SharedRefs.first.getEntryByIndex(rankIndex);

            RewardPopup row = RewardPopup.create(this.scrollList.getContainer(), 0, profileNode, this);
            row.refreshAll();
            this.rowPool.add(row);

            this.setRankBadge(row, rankIndex);

            Dialog.findHelpNode(row, 82, true).updateFromData(entry);

            // For the local player, when a season event exists, the crown tier is recomputed from
            // the event's points instead of the entry's stored bonus.
            int crownTier = entry.getBonus();
            ServiceHolder.instance.passThrough(crownTier);
            if (this.seasonEvent != null && entry.getPlayerId().compareTo(AccountState.getUserId()) == 0) {
                crownTier = ServiceHolder.instance.tierForScore(this.seasonEvent.getPoints());
            }

            // A row with a crown gets the crown image in node 76 and shows the name in node 75 (y
            // 24) instead of node 74 (y 0).
            int nameNodeId = 74;
            if (crownTier > 0) {
                row.findImage(76, true).setText(ServiceHolder.instance.getCrownText(crownTier, null));
                nameNodeId = 75;
            }

            Label name = row.findTextBox(nameNodeId, true);
            name.setVisible(true);
            name.setText(entry.getDisplayName());
            name.setTruncateEnabled(true);

            Label score = row.findTextBox(81, true);
            score.setText(String.valueOf(entry.getScore()));

            // Ids 90 and 91 match the reward slots added in buildLayout.
            this.setRankValue(row, 90, rankIndex);
            this.setRewardPanel(row, 91, rankIndex);

            // Highlight the local player's own row.
            if (entry.getPlayerId().compareTo(AccountState.getUserId()) == 0) {
                row.findProgress(60, true).setText("leaderboard_panel_base");
                row.findProgress(60, true).findProgress(60, true).setVisible(true);
                ColorTintNode.createTinted(row.findProgress(60, true), true);
                row.findTextButton(60, true).setOn(true);
                this.selectedRow = row;
                this.selectedIndex = rankIndex;
            }
        }

        this.refreshScrollLayout();
        return 0;
    }

    public final int setRewardPanel(RewardPopup row, int nodeId, int rankIndex) {
        Prize reward = SharedRefs.first.getPrize(rankIndex);
        Dialog.findStatsNode(row, nodeId, true).updateReward(reward, rankIndex, false);
        Dialog.findStatsNode(row, nodeId, true).setVisible(true);
        return 0;
    }

    /**
     * Fades the panel, hides the wheel's pending reward and schedules effect 2; handleTimer key 2
     * then closes the screen. Without a pending reward the delay is 0.4 s; with one it is the
     * tutorial offset for that widget plus 1.33 s.
     */
    public final int openPrompt() {
        this.panelWidget.fadeOut(0.25f, false, false, 0);
        Widget promptWidget = this.crownWheel.getPendingReward();

        float delay = 0.4f;
        if (promptWidget != null) {
            delay = GameController.getTutorialOffset(promptWidget, 0.4f) + 1.33f;
            promptWidget.setVisible(false);
        }

        SoundManager.play("ui_popup", 0, 1.0f, 0, false, false);
        SoundManager
            .addEffect(
                "swish_long_03",
                0.4f,
                0,
                0,
                false,
                0,
                null,
                null
            );
        this.createEffect(2, delay, false);
        return 0;
    }

    /**
     * Stacks rows downward from spacer 52's height, adding 4 px after the player row. limitY is
     * the viewport bottom minus spacer 53's height. Example: viewport 0 to 500, spacer 52 = 28,
     * spacer 53 = 88, rows 112 high, player at index 10. Its natural y of 28 + 1120 = 1148
     * overruns 412, so it is pinned at 300. Rows 3 to 9 (y 364 and up, at or past 300) are hidden.
     * Later rows start at 1152, below the viewport, and are hidden too.
     */
    public final int refreshScrollLayout() {
        // Nothing is positioned until the scroller exists.
        if (this.scrollList == null) {
            return 0;
        }

        SceneNode2 rawRoot = this.scrollList.getNode();

        float leftOffset = rawRoot.findChild(52, false).getHeight();

        float viewportTop = this.scrollList.getScrollY();
        float viewportBottom = viewportTop + this.scrollList.getHeight();

        rawRoot.findChild(52, false).getHeight();
        float limitY = viewportBottom - rawRoot.findChild(53, false).getHeight();

        float currentY = leftOffset;
        boolean foundSelected = false;

        // Stack the rows, pinning the player's row to the bottom edge while it would be out of view.
        WidgetIterator lanes = this.rowPool.iterator();
        while (lanes.hasNext()) {
            Widget node = lanes.next();
            // The pinned row counts toward the stack only while the stack has not passed the
            // viewport bottom, so rows after it keep their natural places.
            if (node == this.selectedRow
                && node.getHeight() + currentY > limitY
                && !this.scrollSuppressed) {
                node.setPosY(limitY - node.getHeight());
                if (currentY < viewportBottom) {
                    currentY += node.getHeight();
                }
            } else {
                node.setPosY(currentY);
                currentY += node.getHeight();
            }

            if (node == this.selectedRow) {
                currentY += 4.0f;
            }
        }

        // foundSelected means the player row reaches limitY; clampedLimitY is then the pinned
        // row's top, and rows ranked above the player at or below that top are hidden.
        float clampedLimitY = viewportBottom;
        if (this.selectedRow != null
            && this.selectedRow.getPosY() + this.selectedRow.getHeight() >= limitY
            && !this.scrollSuppressed) {
            foundSelected = true;
            clampedLimitY = limitY - this.selectedRow.getHeight();
        }

        // Hide rows outside the viewport and rows covered by the pinned player row.
        for (int index = 0; index < this.rowPool.size(); ++index) {
            Widget node = this.rowPool.get(index);
            if (node != this.selectedRow) {
                label80: {
                    if (!(node.getPosY() + node.getHeight() < viewportTop)
                        && !(node.getPosY() > viewportBottom)) {
                        if (!foundSelected) {
                            break label80;
                        }
                        if (index >= this.selectedIndex || !(node.getPosY() >= clampedLimitY)) {
                            break label80;
                        }
                    }
                    node.setVisible(false);
                    continue;
                }
            }

            // The player row is never hidden by this pass.
            node.setVisible(true);
        }

        // Content height is the stacked rows plus spacer 53's height.
        currentY += rawRoot.findChild(53, false).getHeight();
        this.scrollList.setContentHeight(currentY);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        this.onNodeEventWithData(3, null, null);
        return true;
    }

    @Override
    public final int onInit() {
        --activeCount;
        if (this.bannerHidden) {
            AdManager.setBannerHidden(false);
            this.bannerHidden = false;
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(int event, Event first, Event second, Event third) {
        if (this.closed) {
            return 0;
        }

        if (event == 10064) {
            this.closeScreen(false);
            return 0;
        }

        if (event == 10055) {
            if (this.inputLocked) {
                return 0;
            }
            this.buildLeaderboard();
            return 0;
        }

        if (event == 10057) {
            this.inputLocked = false;
            this.buildLeaderboard();
            return 0;
        }

        if (event == 10060) {
            this.inputLocked = false;
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        return false;
    }

    @Override
    public final int onNodeEventWithData(int event, Event nodeStart, Event first) {
        if (this.closed) {
            return 0;
        }

        if (event == 3 || event == 4) {
            this.crownWheel.skipAnimation();
            if (!this.exiting) {
                // An unclaimed tier is waiting: show the reward before leaving.
                if (this.seasonEvent != null
                    && this.seasonEvent.getPointsLabel() > this.seasonEvent.getIndexPoints()
                    && this.seasonEvent.getIndexPoints() > -1) {
                    this.exiting = true;
                    // The HUD is re-enabled right here, so closeScreen must skip it.
                    this.needsHudEnable = false;
                    GameController.setHudEnabled(this.levelFlags, true);
                    GameController.startLevel(262144, true);
                    GameController.advanceTutorial();

                    if (this.bannerHidden) {
                        AdManager.setBannerHidden(false);
                        this.bannerHidden = false;
                    }

                    float animDelay = 0.2f;
                    Widget continueButton = this.findWidget(4, true);
                    if (continueButton != null) {
                        continueButton.shrink(0.25f, 0);
                    }
                    if (!this.crownWheel.isIdle()) {
                        // Waits for the wheel: with 0.8 s of wheel animation left, the prompt
                        // opens at 1.0 s.
                        animDelay += this.crownWheel.getRemainingTime();
                    }
                    this.createEffect(1, animDelay, false);
                } else {
                    this.closeScreen(false);
                }
            }
            return 0;
        }

        if (event == 60 && first != null && first.getInt() == 1 && !this.inputLocked) {
            SoundManager.play("click", 0, 1.0f, 0, false, false);
            GameSave.enableUnlockFlag(33554432);
            new EditProfileDialog().open(-1);
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        this.refreshScrollLayout();
        return 0;
    }

    @Override
    public final int handleTimer(int key) {
        if (key == 1) {
            this.openPrompt();
            return 0;
        }

        if (key == 2) {
            GameController.setHudEnabled(262144, true);
            SoundManager.play("swish_long_03", 0, 1.0f, 0, false, false);
            this.closeScreen(false);
            return 0;
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float deltaTime) {
        if (this.closed) {
            if (!this.panelWidget.hasAction(0, true)) {
                GameController.refreshUi();
                GameController.setOverlayVisible(false);
                ScreenManager.moveToFront(this, true);
            }
            return 0;
        }

        if (!this.rewardChecked && this.resultsShown && this.hasActiveCount()) {
            // Stays false, and the ad is retried every frame, until tryShowRewardAd reports true.
            this.rewardChecked = GameController.tryShowRewardAd();
        }

        if (this.pendingDelay > 0.0f) {
            this.pendingDelay -= deltaTime;
            if (this.pendingDelay <= 0.0f) {
                this.pendingDelay = 0.0f;
                this.scrollSuppressed = false;
            }
            this.scrollList.setScrollY(this.computeScrollOffset());
        }

        if (this.finished) {
            this.statusLabel.setText("FINISHED");
        } else if (SharedRefs.first.getStatus() == 5) {
            this.statusLabel.setText("TALLYING");
        } else if (SharedRefs.first.getStatus() == 6) {
            this.statusLabel.setText("RESULTS");
            if (!this.resultsShown) {
                // Results just arrived: replace this screen with the finished view.
                this.resultsShown = true;
                this.closeScreen(true);
                GameController.refreshUi();
                GameController.setOverlayVisible(false);
                if (this.bannerHidden) {
                    AdManager.setBannerHidden(false);
                    this.bannerHidden = false;
                }

                // The new screen is shown as finished, with the same headers flag and its panel
                // visible at once; its show increments activeCount and replaces instance.
                StarTournamentScreen nextScreen = new StarTournamentScreen();
                nextScreen.show(true, this.withHeaders, true);
                ScreenManager.moveToFront(this, true);
                return 0;
            }
        } else {
            int countdown = SharedRefs.first.getRemainingTime();
            // A zero countdown shows ENDING instead of a zero clock.
            if (countdown != 0) {
                this.statusLabel
                    .setText(
                        Browser.formatClock(
                            countdown,
                            true,
                            true,
                            false
                        )
                    );
            } else {
                this.statusLabel.setText("ENDING");
            }
        }

        if (this.hasActiveCount() && this.autoCloseTimer > 0.0f && this.selectedRow != null
            && this.selectedRow.isVisible()) {
            this.autoCloseTimer -= deltaTime;
            // Fires only while flag 33554432 is clear, and then sets that flag, so it does not
            // fire again while the flag stays set.
            if (this.autoCloseTimer <= 0.0f && GameSave.isFlagClear(33554432)) {
                this.inputLocked = true;
                GameSave.enableUnlockFlag(33554432);
                TutorialUsername shakeAction = new TutorialUsername();
                shakeAction.init(
                    this.selectedRow.findTextButton(60, true),
                    this.selectedRow,
                    this.scrollList,
                    0
                );
            }
        }

        return 0;
    }

    /**
     * Order matters here. finished and withHeaders are set before buildLayout because they change
     * the layout; the tree is attached before widgets 1, 21 and 4 are looked up; buildLeaderboard
     * runs before setupCrownWheel. With useCurrentLevel the panel appears at once, otherwise it is
     * handed to ScaleActor.create.
     */
    public final StarTournamentScreen show(
        boolean isFinished,
        boolean includeMenus,
        boolean useCurrentLevel
    ) {
        super.initialize("leaderboard_crown");
        ServiceHolder.instance.loadSpritesheets();
        StarTournamentScreen.instance = this;
        ++activeCount;

        this.finished = isFinished;
        this.withHeaders = includeMenus;
        this.resultsShown = SharedRefs.first.getStatus() == 6;

        // A finished view with no active season falls back to the latest season, so crowns and the
        // exit check still have an event.
        if (ServiceHolder.instance.getActiveSeason() != null) {
            this.seasonEvent = ServiceHolder.instance.getActiveSeason();
        } else if (this.finished) {
            this.seasonEvent = ServiceHolder.instance.findLatestActiveSeason();
        }

        SharedRefs.first.refreshStatus();
        // The banner is hidden only for an unfinished view when the top placement is 0;
        // closeScreen, onInit and the exit path restore it.
        if (GameSave.getTopPlacement() == 0 && !this.finished) {
            AdManager.setBannerHidden(true);
            this.bannerHidden = true;
        }

        this.buildLayout();
        this.attach();

        this.panelWidget = this.findWidget(1, true);
        this.statusLabel = this.findLabel(21, true);

        this.buildLeaderboard();
        this.setupCrownWheel();

        Widget rootPanel = this.panelWidget;
        if (useCurrentLevel) {
            rootPanel.setVisible(true);
        } else {
            ScaleActor.create(rootPanel, 0.4f, 512);
        }

        ScreenManager.addToTop(this);
        this.autoCloseTimer = 0.33f;
        GameSave.enableUnlockFlag(134217728);

        this.levelFlags = 4;
        if (includeMenus) {
            this.levelFlags = 4 + 16384;
        }

        GameController.startLevel(this.levelFlags, true);
        GameController.setOverlayVisible(true);
        GameController.applyScore(this.getIndex2());

        // These four ids are the ones onNodeEvent handles.
        getInputHandler().listen(10055);
        getInputHandler().listen(10064);
        getInputHandler().listen(10057);
        getInputHandler().listen(10060);

        // Announces the opening under this dialog's name; closeScreen sends 10047 with the same
        // name.
        EntityCommands.sendString(10046, this.getName());
        ColorTintNode.createTinted(this.findWidget(4, true), true);
        return this;
    }
}
