/*
 * Shows the player's place and prize for a finished tournament, credits the prize, then opens the
 * finished leaderboard. open() reads the place by user name and the prize for index place−1. When
 * there is nothing to award, it goes straight to the leaderboard; otherwise it builds and shows
 * the panel. COLLECT (id 80) or canInteract leads to onCollect, which credits the prize in
 * showPrizeEffect and schedules action 1. handleTimer then runs collectPrize, and onScaleChanged
 * removes the screen once the fade ends.
 */
package com.solvelix.wordstacks;

class TournamentPrizeScreen extends Dialog {
    int totalPlayers = 0;
    /**
     * The 1-based place, −1 until read. The prize lookup uses place − 1.
     */
    int place = -1;
    String prizeIcon = "";
    int prizeAmount = 0;
    /**
     * Chooses which setting showPrizeEffect credits: 1 coins (setting 0), 2 setting 115, 3 setting
     * 119, 4 setting 98. Any other value credits nothing.
     */
    int prizeType = -1;
    /**
     * Guards markRecorded, so refreshCurrent runs once even though both open and collectPrize may
     * reach it.
     */
    boolean tournamentRecorded = false;
    Widget rootPanel = null;
    boolean closing = false;
    /**
     * Guards onCollect so the prize is credited only once, whether COLLECT or canInteract came
     * first.
     */
    boolean collected = false;

    /**
     * Runs once. It fades and shrinks the panel, records the result, restores the HUD with the
     * flags 0 used in open, and opens the finished leaderboard. The screen is removed later, in
     * onScaleChanged.
     */
    public final int collectPrize() {
        if (closing) return 0;
        closing = true;
        rootPanel.fadeOut(0.25F, false, false);
        rootPanel.shrink(0.25F, 0);
        GameController.refreshTileBoard();
        markRecorded();
        GameController.setHudEnabled(0, true);
        EntityCommands.sendString(10047, getName());
        new LeaderboardScreen().open(true, false);
        return 0;
    }

    @Override
    public final int onNodeEventWithData(int id, Event ev1, Event ev2) {
        if (closing) return 0;
        if (id == 80) {
            onCollect();
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        onCollect();
        return true;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (closing) {
            // Waits until the fade/shrink action 0 has ended before handing the screen to
            // ScreenManager.moveToFront.
            if (!rootPanel.hasAction(0)) {
                ScreenManager.moveToFront(this, true);
            }
            return 0;
        }
        return 0;
    }

    @Override
    public final int handleTimer(int action) {
        // Action 1 matches the id that showPrizeEffect passes to addEffect: 1.0 s for coins, 0.4 s
        // otherwise.
        if (action == 1) {
            collectPrize();
        }
        return 0;
    }

    public final int markRecorded() {
        if (tournamentRecorded) return 0;
        tournamentRecorded = true;
        TournamentManager.refreshCurrent();
        return 0;
    }

    public final int buildLayout() {
        SceneNode2 panel = SceneNode2.createButton(getBackChild(), 0.0F, 0.0F, 510, 745, 126, 10, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setInteractive(false)
            .setPivot(0.5F, 0.5F).setOpacity(0.5F);

        String headerFont = "hdr";
        SceneNode2.createLayerNode(
            panel, 0.0F, 22.0F, 400.0F, 100.0F, 26, 31, "STAR TOURNAMENT", headerFont, 44.0F, 16777215, 0, 0, false);

        String badgeName = "star_banner_notimer";
        SceneNode2 banner = SceneNode2.createTextureNode(panel, 0.0F, 110.0F, 450.0F, 268.0F, 26, 40, badgeName, -1, 0.0F, 0.0F, 1.0F, 1.0F);
        String placeText = String.valueOf(place);
        String badgeFont = "hdr";
        SceneNode2.createLayerNode(
            banner, -5.0F, -20.0F, 180.0F, 180.0F, 30, 42, placeText, badgeFont, 65.0F, 10378266, 0, 0, false);

        String resultsFont = "hdr";
        String totalStr = String.valueOf(totalPlayers);
        SceneNode2.createLayerNode(
            panel, 0.0F, 355.0F, 300.0F, 80.0F, 26, 50, "You placed " + String.valueOf(place) + " of " + totalStr, resultsFont, 36.0F, 16777215, 0, 0, false);
        String collectFont = "hdr";
        SceneNode2.createLayerNode(
            panel, 0.0F, 400.0F, 300.0F, 80.0F, 26, 60, "Collect your prize!", collectFont, 36.0F, 16777215, 0, 0, false);

        // Places above 3 show the prize icon with its amount beside it; the top three show a
        // larger icon with the amount on it.
        if (place > 3) {
            SceneNode2 iconNode = SceneNode2.createTextureNode(panel, -20.0F, 105.0F, 160.0F, 160.0F, 28, 70,
                prizeIcon, -1, 0.0F, 0.0F, 1.0F, 1.0F);
            iconNode.setPivot(0.5F, 0.5F);
            String amtFont = "hdr";
            SceneNode2.createLayerNode(
                panel, 95.0F, 115.0F, 100.0F, 70.0F, 20, 72, "x" + String.valueOf(prizeAmount), amtFont, 40.0F, 16777215, 0, 1, false);
        } else {
            SceneNode2 medal = SceneNode2.createTextureNode(panel, 0.0F, 105.0F, 197.7F, 170.0F, 28, 70,
                prizeIcon, -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
            String medalFont = "hdr";
            SceneNode2.createLayerNode(
                medal, 0.0F, 10.0F, 100.0F, 70.0F, 28, 72, "x" + String.valueOf(prizeAmount), medalFont, 36.0F, 16777215, 0, 0, false);
        }

        String btnBg = "button";
        SceneNode2 btn = SceneNode2.createBox(panel, 0.0F, 25.0F, 240.0F, 80.0F, 28, 80, btnBg, "click", false, 0.0F, true)
            .setPivot(0.5F, 0.5F);
        String btnFont = "hdr";
        SceneNode2.createLayerNode(
            btn, 0.0F, 0.0F, 240.0F, 80.0F, 30, 80, "COLLECT", btnFont, 36.0F, 16777215, 0, 0, false);
        String gloss = "button_gloss_overlay";
        SceneNode2.createButton(btn, 0.0F, 0.0F, 240.0F, 80.0F, 0, 80, gloss, 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);

        renderTree(0.0F);
        return 0;
    }

    public final TournamentPrizeScreen open() {
        super.initialize("tournament_prize");
        totalPlayers = TournamentManager.getEntryCount();

        StarTournament tournament = TournamentManager.getCurrentTournament();
        if (tournament != null) {
            place = tournament.getRankByName(GameSession.getUserName());
        }

        Prize pendingPrize = TournamentManager.getDetail(place - 1);
        if (pendingPrize != null) {
            prizeIcon = pendingPrize.getLabel(place - 1);
            prizeAmount = pendingPrize.amount;
            prizeType = pendingPrize.item;
        }

        // Nothing to award: no place, an empty icon, no players or a zero amount. The result is
        // still recorded and the leaderboard opens, and this screen is passed to moveToFront
        // without ever being attached.
        if (place <= 0 || prizeIcon.length() == 0
                || totalPlayers == 0 || prizeAmount == 0) {
            markRecorded();
            new LeaderboardScreen().open(true, false);
            ScreenManager.moveToFront(this, true);
            return this;
        }

        buildLayout();
        attach();
        rootPanel = findImage(10, true);
        FadeEffect2.create(rootPanel, 0.4F, 512);
        ColorTintNode.createTinted(
            getChildButton(80, true), true);

        ScreenManager.addToTop(this);
        EntityCommands.sendString(10046, getName());
        // Flags 0, matching the setHudEnabled(0) in collectPrize.
        int flags = 0;
        GameController.startLevel(flags, true);
        return this;
    }

    public final int showPrizeEffect() {
        int prizeMode = prizeType;
        // For coins, dispatches event 10013 with "tournament" and the amount, and adds the amount
        // to setting 0. It then flies coins from the icon's centre to (halfW, halfH). Example: a
        // 160-wide icon at screenX 200 gives halfW 80 and startX 280.
        if (prizeMode == 1) {
            EntityCommands.dispatchThree(10013,
                Event.ofString(""),
                Event.ofString("tournament"),
                Event.fromInt(prizeAmount));
            GameSave.addToSetting(0, prizeAmount);
            TextFitSprite target = findImage(70, true);
            GameController.setTileBoardIndex(getIndex2());

            int halfW = (int)(target.getScaledWidth() / 2.0F);
            int halfH = (int)(target.getScaledHeight() / 2.0F);

            int v = prizeAmount;
            float startX = target.getScreenX() + halfW;
            float startY = target.getScreenY() + halfH;
            float endX = (float) halfW;
            float endY = (float) halfH;
            GameController.spawnCoin(v, startX, startY, endX, endY, true, 0.0F);

            addEffect(1, 1.0F);
            markRecorded();
        } else if (prizeMode == 2) {
            GameSave.addToSetting(115, prizeAmount);
            addEffect(1, 0.4F);
        } else if (prizeMode == 4) {
            GameSave.addToSetting(98, prizeAmount);
            addEffect(1, 0.4F);
        } else if (prizeMode == 3) {
            GameSave.addToSetting(119, prizeAmount);
            addEffect(1, 0.4F);
        }
        return 0;
    }

    public final int onCollect() {
        if (collected) return 0;
        collected = true;
        showPrizeEffect();
        // Non-coin prizes have no coin flight, so the icon pulses instead.
        if (prizeType != 1) {
            findImage(70, true).pulse(0.25F, 1.25F, 0);
        }
        return 0;
    }
}
