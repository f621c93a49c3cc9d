/*
 * Shows a ranked list of player entries from SharedRefs.first in a scrollable dialog, with a
 * status line that reports the event state or counts down the remaining time. open builds the node
 * tree with buildLayout, looks up the dialog, scroll area and status label by their ids, and has
 * refreshRows create one LetterTile2 row per entry before fading in and listening for four event
 * ids. On every frame updateTree and onUpdate call layoutRows, which stacks the rows, pins the
 * current player's row to the bottom edge and runs a timed scroll. onScaleChanged advances the
 * climb animation, the status text and a one-time username prompt. close fades out and restores
 * HUD and banner state, and the closed flag makes it run only once and stops later event handling.
 */
package com.solvelix.wordstacks;

class ResultsScreen extends Dialog {
    /**
     * Incremented by open, including its early-exit path, and decremented by onInit; isAnyOpen
     * tests it for a positive count.
     */
    static int openScreens;
    /**
     * Set from open's first argument. It selects the results banner and the "FINISHED" status, and
     * makes close call checkExpiry.
     */
    boolean finished = false;
    boolean closed = false;
    /**
     * True when the status was already 6 at open, so onScaleChanged auto-closes only when status 6
     * arrives while the screen is open.
     */
    boolean resultsShown = false;
    /**
     * True while this screen has hidden the ad banner. Each path that shows the banner again
     * clears it, so an unhide follows only a hide made here.
     */
    boolean inputLocked = false;
    Widget dialog = null;
    RectWidget scrollPanel = null;
    Label statusLabel = null;
    LetterTile2List rowList;
    /**
     * Sum of bit values built in open and passed to startLevel; close hands the same value to
     * setHudEnabled.
     */
    int flags2;
    /**
     * Row of the current player, assigned in refreshRows. It stays null if no entry in the loop is
     * the current one.
     */
    LetterTile2 selectedRow;
    int selectedIndex;
    /**
     * While true, layoutRows does not pin the selected row, so the climb animation can move it
     * freely. onScaleChanged clears it when scrollAnimTime runs out.
     */
    boolean scrollToSelected;
    /**
     * When set, layoutRows eases the scroll toward centring this widget over scrollDuration. It is
     * dropped when scrollTimer runs out or the user moves the panel.
     */
    Widget scrollTarget;
    float scrollTimer;
    float scrollDuration;
    /**
     * Seconds left of the climb animation. While it is positive, onScaleChanged keeps recentring
     * the scroll on the selected row.
     */
    float scrollAnimTime;
    /**
     * Delay before the username prompt, started at 0.33 in open. It counts down only while the
     * selected row is visible.
     */
    float promoTimer;
    /**
     * True once the username prompt has started. It blocks the 10055 refresh and the name-tap
     * handler until event 10057 or 10060 clears it.
     */
    boolean promoPending;

    ResultsScreen() {
        LetterTile2List r = new LetterTile2List();
        r.self();
        this.rowList = r;
        this.flags2 = 0;
        this.selectedRow = null;
        this.selectedIndex = 0;
        this.scrollToSelected = false;
        this.scrollTarget = null;
        this.scrollTimer = 0.0f;
        this.scrollDuration = 0.0f;
        this.scrollAnimTime = 0.0f;
        this.promoTimer = 0.0f;
        this.promoPending = false;
    }

    public static boolean isAnyOpen() {
        return openScreens > 0;
    }

    /**
     * Both open and refreshRows stop without a current entry that has a rank index, so the list is
     * only built when the player's own row can be shown.
     */
    public final boolean hasEntries() {
        PlayerEntry pe = SharedRefs.first.getCurrent();
        int index = SharedRefs.first.getOwnRankIndex();
        return pe != null && index != -1;
    }

    /**
     * The closed flag makes repeat calls do nothing. The 0.25 s fade-out is finished off by
     * onScaleChanged, which waits for the dialog's action to end. Event 10047 with the screen name
     * pairs with the 10046 sent by open.
     */
    public final int close() {
        if (!this.closed) {
            this.closed = true;
            this.dialog.fadeOut(0.25f, false, false, 0);
            GameController.setHudEnabled(this.flags2, true);
            if (this.finished) {
                SharedRefs.first.checkExpiry();
            }
            if (this.inputLocked) {
                AdManager.setBannerHidden(false);
                this.inputLocked = false;
            }
            EntityCommands.sendString(10047, getName());
        }
        return 0;
    }

    /**
     * Returns the scroll offset that centres the selected row, clamped to the panel's scroll
     * range. The row top is posY minus height times anchorY. Example: posY 1000, height 112,
     * anchorY 0 and panel height 500 give 1000 - 250 = 750 before clamping. During
     * animateToSelected anchorY is negative, so with anchorY -2 the top is posY + 224, the row's
     * old slot.
     */
    public final float computeScrollY() {
        float sy = this.selectedRow.getPosY() - (this.selectedRow.getHeight() * this.selectedRow.getAnchorY());
        float hh = this.scrollPanel.getHeight() * 0.5f;
        float f2 = sy - hh;
        if (f2 < this.scrollPanel.getMinScrollY()) {
            return this.scrollPanel.getMinScrollY();
        }
        if (f2 > this.scrollPanel.getMaxScrollY()) {
            return this.scrollPanel.getMaxScrollY();
        }
        return f2;
    }

    @Override
    public final int updateTree(float dt) {
        // Passes the real frame time so the eased scroll in layoutRows advances. scrollPanel is
        // null until open has built and attached the tree.
        super.updateTree(dt);
        if (this.scrollPanel != null) {
            layoutRows(dt);
        }
        return 0;
    }

    /**
     * Builds the node tree under the back child in a 640 by 960 design space. Other methods find
     * nodes by the ids given here: 1 for the dialog root, 31 to 33 for the rank and status labels,
     * 50 for the clipped scroll area, 52 and 53 for its top and bottom spacers, and 60 to 71 for
     * the row template.
     */
    public final int buildLayout() {
        SceneNode2 root = SceneNode2.createRootNode(getBackChild(), 0.0f, 0.0f, 640.0f, 960.0f, 30, 1);
        root.setDisabled(false);
        root.setPivot(0.5f, 0.5f);

        String bgTex = SharedRefs.first.getBannerImage();
        // A finished event shows the results banner in place of the normal one.
        if (this.finished) {
            bgTex = SharedRefs.first.getResultsBanner();
        }

        SceneNode2 headerRoot = SceneNode2.createRootNode(root, 0.0f, 72.0f, 640.0f, 80.0f, 250, 10);

        SceneNode2.createLayerNode(headerRoot, 0.0f, 0.0f, 640.0f, 80.0f, 26, 10, SharedRefs.first.getTitle(), "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, true, false);

        // A second copy of the title in colour 0, drawn 4 units lower, is added only when the
        // active screen's clue colour is 16777215.
        if (Dialog.getActiveScreen().clueColor == 16777215) {
            SceneNode2 shadow = SceneNode2.createLayerNode(headerRoot, 0.0f, 4.0f, 640.0f, 80.0f, 26, 11, SharedRefs.first.getTitle(), "hdr", 54.0f, 0, 0, 0, false, false);
            shadow.setSpacing(0.5f);
            shadow.setTagId(-1);
        }

        SceneNode2 bodyPanel = SceneNode2.createRootNode(root, 0.0f, 152.0f, 640.0f, 316.0f, 250, 30);

        SceneNode2 bodyBg = SceneNode2.createTextureNode(bodyPanel, 0.0f, 0.0f, 608.0f, 338.0f, 26, 30, bgTex, -1, 0.0f, 0.0f, 1.0f, 1.0f);
        bodyBg.setTagId(-2);

        // Labels 31 and 32 stay empty until refreshRows writes "#" plus the player's rank into
        // both.
        SceneNode2.createLayerNode(bodyPanel, -2.0f, 244.0f, 100.0f, 34.0f, 26, 31, "", "hdr", 34.0f, 11893250, 0, 0, false, false);

        SceneNode2 bodyTitleInner = SceneNode2.createLayerNode(bodyPanel, -2.0f, 246.0f, 100.0f, 34.0f, 26, 32, "", "hdr", 34.0f, 16777215, 0, 0, false, false);
        bodyTitleInner.setSpacing(0.5f);
        bodyTitleInner.setTagId(-1);

        // Status label 33. onScaleChanged overwrites this placeholder on every tick.
        SceneNode2.createLayerNode(bodyPanel, 0.0f, 294.0f, 150.0f, 28.0f, 26, 33, "00:00:00", "num", 28.0f, 16777215, 0, 0, false, false);

        float listHeight = 492.0f;

        int rc = GameScreen.windowMarginTop;
        float trackH;
        // Example: a margin of 100 with cached width 1280 and touchOffsetY 0 gives 100 / 1280 *
        // 640 = 50, so the list becomes 542 high and the bottom spacer 58. When touchOffsetY
        // equals the margin, nothing is added.
        if (rc > 0) {
            // Extra list height for the space left free at the bottom of the screen
            float fillH = (float) rc / SessionState.getCachedWidth() * 640.0f * (1.0f - (float) GameScreen.touchOffsetY / GameScreen.windowMarginTop);
            listHeight = 492.0f + fillH;
            trackH = 8.0f + fillH;
        } else {
            trackH = 8.0f;
        }

        SceneNode2 barBg = SceneNode2.createRootNode(root, 0.0f, 468.0f, 608.0f, listHeight, 506, 2);
        barBg.setTagId(-2);
        SceneNode2 barFill = SceneNode2.createClipNode(barBg, 0.0f, 0.0f, 608.0f, listHeight, 1920, 50, 0.0f, 0.0f, 0.0f, 0.0f, false, true);
        barFill.setTagId(-2);

        // Shadow 51 at the top edge of the list. layoutRows shows it only when the first row has
        // scrolled above the view.
        SceneNode2 barShadow = SceneNode2.createButton(root, 0.0f, 468.0f, 608.0f, 12.0f, 250, 51, "star_frame_shadow", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        barShadow.setPivot(0.5f, 0.5f);
        barShadow.setDisabled(false);
        barShadow.setTagId(-1);

        // Spacer 52 sets where the first row starts, and spacer 53 sets the bottom padding that
        // layoutRows keeps below the last row and the pinned row.
        barFill.createChild(0.0f, 0.0f, 608.0f, 32.0f, 64, 52, null);
        barFill.createChild(0.0f, 0.0f, 608.0f, trackH, 64, 53, null);

        // Row template that refreshRows copies by passing it to LetterTile2.create. Inside it, 61
        // is the rank circle and number, 62 the medal ribbon, 63 and 64 the id sprites, 67 the
        // name, 68 and 69 the prize badges, 70 the score and 71 the own-row outline.
        SceneNode2 rowParent = barFill.createChild(0.0f, 0.0f, 608.0f, 112.0f, 64, 60, null);
        SceneNode2 rowCtr = SceneNode2.createRootNode(rowParent, 0.0f, 0.0f, 608.0f, 112.0f, 24, 60);

        SceneNode2 rowBgBlack = SceneNode2.createButton(rowCtr, 0.0f, 0.0f, 608.0f, 108.0f, 0, 60, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        rowBgBlack.setSpacing(0.5f);
        rowBgBlack.setTagId(-1);

        SceneNode2 rowBgWhite = SceneNode2.createButton(rowCtr, 0.0f, 0.0f, 608.0f, 108.0f, 0, 71, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        rowBgWhite.setDisabled(false);

        SceneNode2 rankCircleCtr = SceneNode2.createRootNode(rowCtr, 0.0f, -4.0f, 60.0f, 60.0f, 622, 61);
        SceneNode2 rankCircle = SceneNode2.createTextureNode(rankCircleCtr, 0.0f, 0.0f, 40.0f, 40.0f, 30, 61, "star_rankcircle", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        rankCircle.setDisabled(false);
        rankCircle.setTagId(-1);

        SceneNode2 ribbon = SceneNode2.createTextureNode(rankCircleCtr, 0.0f, 6.0f, 52.0f, 52.0f, 30, 62, "ribbon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        ribbon.setDisabled(false);
        ribbon.setFlag(63);
        ribbon.setTagId(-1);

        SceneNode2.createLayerNode(rankCircleCtr, -2.0f, 0.0f, 60.0f, 60.0f, 30, 61, "4", "num", 24.0f, 16777215, 1, 0, false, false);

        SceneNode2 nameAreaCtr = SceneNode2.createRootNode(rowCtr, 60.0f, -4.0f, 76.0f, 76.0f, 622, 63);
        nameAreaCtr.setPivot(0.0f, 0.5f);
        SceneNode2.createTextSprite(nameAreaCtr, 0.0f, 0.0f, 76.0f, 76.0f, 14, 63, "", -1, 0.4f, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createTextSprite(nameAreaCtr, 0.0f, 0.0f, 76.0f, 76.0f, 14, 64, "", -1, 0.4f, 0.0f, 0.0f, 1.0f, 1.0f);

        SceneNode2 nameTextBox = SceneNode2.createBox(rowCtr, 60.0f, -4.0f, 296.0f, 88.0f, 1550, 67, "", "", false, 0.0f, false);
        SceneNode2.createLayerNode(nameTextBox, 88.0f, 0.0f, 208.0f, 88.0f, 1550, 67, "", "hdr", 28.0f, 16777215, 0, 1, false, false);

        SceneNode2 scoreBadge = SceneNode2.createRootNode(rowCtr, 172.0f, 0.0f, 70.0f, 70.0f, 1142, 68);
        SceneNode2 scorePanel = SceneNode2.createTextureNode(scoreBadge, 24.0f, -12.0f, 70.0f, 70.0f, 14, 68, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(scorePanel, 0.0f, -11.0f, 70.0f, 20.0f, 28, 68, "", "num", 20.0f, 16777215, 0, 0, false, false);

        SceneNode2 goalBadge = SceneNode2.createTextureNode(scoreBadge, 0.0f, -4.0f, 114.8f, 98.7f, 14, 69, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(goalBadge, 0.0f, 15.0f, 70.0f, 20.0f, 28, 69, "", "num", 20.0f, 16777215, 0, 0, false, false);

        SceneNode2 goalPanel = SceneNode2.createRootNode(rowCtr, 20.0f, 15.0f, 80.0f, 55.0f, 1142, 70);
        SceneNode2 goalIconNode = SceneNode2.createTextureNode(goalPanel, 12.0f, -35.0f, 55.0f, 55.0f, 22, 70, "star_icon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        goalIconNode.setPivot(0.5f, 0.5f);
        SceneNode2.createButton(goalPanel, 0.0f, 5.0f, 80.0f, 45.0f, 22, 70, "slider_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(goalPanel, 0.0f, 5.0f, 80.0f, 55.0f, 30, 70, "", "num", 22.0f, 16777215, 0, 0, false, false);

        renderTree(0.0f);
        return 0;
    }

    /**
     * Rebuilds every row from scratch. bind is called on each old row before the list is cleared,
     * and the screen closes instead if hasEntries fails. Ranks below 1 hide the circle and show no
     * number. Ranks 1 to 3 show the ribbon, and ranks above 3 show the circle. A prize is written
     * only when its amount is non-zero and its label is non-empty: rank 2 with amount 5 gets
     * "star_medal2" and "x5" on badge 69, and lower ranks use badge 68.
     */
    public final int refreshRows() {
        for (int i = 0; i < this.rowList.getSize(); i++) {
            this.rowList.get(i).bind();
        }
        this.rowList.clear();

        if (!hasEntries()) {
            close();
            return 0;
        }

        SceneNode2 content = findChild(60, true);

        for (int i = 0; i < SharedRefs.first.getEntryCount(); i++) {
            LetterTile2 row = LetterTile2.create(this.scrollPanel.getContainer(), 0, content, this);
            row.refreshAll();
            this.rowList.push(row);

            PlayerEntry pe = SharedRefs.first.getEntryByIndex(i);
            if (pe != null) {
                Prize prize = SharedRefs.first.getPrize(i);
                int prizeAmount = prize.amount;
                String prizeTex = prize.getLabel(i);
                String prizeStr;

                if (pe.getRank() < 1) {
                    row.findImage(61, true).setVisible(false);
                } else if (pe.getRank() <= 3) {
                    row.findImage(62, true).setVisible(true);
                    if (prizeAmount != 0 && prizeTex.length() != 0) {
                        if (pe.getRank() == 1) {
                            row.findImage(62, true).setText("star_medal1");
                        }
                        if (pe.getRank() == 2) {
                            row.findImage(62, true).setText("star_medal2");
                        }
                        if (pe.getRank() == 3) {
                            row.findImage(62, true).setText("star_medal3");
                        }
                        row.findTextBox(69, true).setText("x" + String.valueOf(prizeAmount));
                        row.findImage(69, true).setText(prizeTex);
                    }
                } else {
                    row.findImage(61, true).setVisible(true);
                    if (prizeAmount != 0 && prizeTex.length() != 0) {
                        row.findTextBox(68, true).setText("x" + String.valueOf(prizeAmount));
                        row.findImage(68, true).setText(prizeTex);
                    }
                }

                if (pe.getRank() > 0) {
                    prizeStr = String.valueOf(pe.getRank());
                } else {
                    prizeStr = "";
                }
                row.findTextBox(61, true).setText(prizeStr);
                row.findTextBox(70, true).setText(String.valueOf(pe.getScore()));
                row.findTextBox(67, true).setText(pe.getDisplayName());
                row.findTextBox(67, true).setTruncateEnabled(true);
                row.findTextButton(67, true).setOn(false);
                row.findTiledImage(63, true).setText(pe.getShortFacebookId());
                row.findTiledImage(64, true).setText(pe.getShortFacebookId());

                // Identity check against the current entry. Only this row gets the white panel,
                // the outline, the active name box and the tint, and it becomes selectedRow.
                if (pe == SharedRefs.first.getCurrent()) {
                    row.findProgress(60, true).setText("dialog_panel_white");
                    row.findProgress(60, true).setAlpha(1.0f);
                    row.findProgress(71, true).setVisible(true);
                    row.findTextButton(67, true).setOn(true);
                    row.setHighlight(1);

                    ColorTintNode.createTinted(row.findProgress(60, true), true);
                    this.selectedRow = row;
                    this.selectedIndex = i;

                    // The player moved up since the last view: animate the climb
                    int lp = GameController.getLevelProgress();
                    // Example: a stored progress of 8 and selectedIndex 3 gives 3 < 7, so the
                    // climb runs. A stored value of 0 never triggers it.
                    if (lp > 0 && this.selectedIndex < lp - 1) {
                        this.scrollToSelected = true;
                    }

                    findLabel(31, true).setText("#" + prizeStr);
                    findLabel(32, true).setText("#" + prizeStr);
                }
            }
        }

        // Places the new rows at once, so animateToSelected and computeScrollY read settled
        // positions.
        layoutRows(-1.0f);

        if (this.scrollToSelected) {
            animateToSelected();
        }
        return 0;
    }

    /**
     * Stacks rows downward from the height of spacer 52. endY is the visible bottom minus spacer
     * 53. Unless scrollToSelected is set, a selected row that would cross endY is drawn just above
     * it. Example: scroll 0, panel height 500, spacer 8 gives endY 492, so a 112-high row due at
     * 600 sits at 380. When its own slot starts at or past visibleEnd, currentY is not advanced,
     * so the rows after it move up into that slot.
     */
    public final int layoutRows(float dt) {
        SceneNode2 content = this.scrollPanel.getContent();

        float y = content.findChild(52, false).getHeight();
        float scrollPos = this.scrollPanel.getScrollY();
        float visibleEnd = this.scrollPanel.getHeight() + scrollPos;
        content.findChild(52, false).getHeight();
        float endY = visibleEnd - content.findChild(53, false).getHeight();

        // The selected row sticks to the bottom of the visible area
        float currentY = y;
        LetterTile2Iterator it = this.rowList.createView();
        while (it.hasNext()) {
            Widget row = it.next();
            if (row == this.selectedRow && row.getHeight() + currentY > endY && !this.scrollToSelected) {
                row.setPosY(endY - row.getHeight());
                if (!(currentY < visibleEnd)) {
                    continue;
                }
            } else {
                row.setPosY(currentY);
            }
            currentY += row.getHeight();
        }

        float clipY;
        boolean clipMode;
        // Clip mode is active when the pinned row reaches endY, and clipY is then its top.
        if (this.selectedRow != null && this.selectedRow.getPosY() + this.selectedRow.getHeight() >= endY && !this.scrollToSelected) {
            clipY = endY - this.selectedRow.getHeight();
            clipMode = true;
        } else {
            clipY = visibleEnd;
            clipMode = false;
        }

        // Hide rows outside the viewport or covered by the pinned selected row
        for (int i = 0; i < this.rowList.getSize(); i++) {
            Widget row = this.rowList.get(i);
            // A row is shown if it is the selected row, or if it overlaps the range from scrollPos
            // to visibleEnd and, in clip mode, either comes at or after selectedIndex or starts
            // above clipY.
            if (row == this.selectedRow || !(row.getPosY() + row.getHeight() < scrollPos) && !(row.getPosY() > visibleEnd)
                    && (!clipMode || i >= this.selectedIndex || !(row.getPosY() >= clipY))) {
                row.setVisible(true);
            } else {
                row.setVisible(false);
            }
        }

        // Content height ends at the last stacked position plus spacer 53, which fixes how far the
        // panel can scroll.
        this.scrollPanel.setContentHeight(currentY + content.findChild(53, false).getHeight());

        Widget firstRow = this.rowList.get(0);
        // get(0) is checked for null, which covers an empty row list.
        if (firstRow != null) {
            findWidget(51, true).setVisible(firstRow.getPosY() < this.scrollPanel.getScrollY());
        }

        // A drag by the user cancels the eased scroll. Each call blends the current scroll with
        // the centring target, weighted by easeInOutQuad(scrollTimer / scrollDuration). As the
        // timer drops toward 0, the weight shifts to the target. The result is clamped between 0
        // and content height minus panel height.
        if (this.scrollTarget != null) {
            if (this.scrollPanel.isMoving()) {
                this.scrollTarget = null;
            } else {
                float targetY = this.scrollTarget.getPosY() + this.scrollTarget.getHeight() * 0.5f - this.scrollPanel.getHeight() * 0.5f;
                float scrollPos2 = this.scrollPanel.getScrollY();
                this.scrollTimer -= dt;
                if (this.scrollTimer < 0.0f) {
                    this.scrollTimer = 0.0f;
                    this.scrollTarget = null;
                }

                float interp = Browser.easeInOutQuad(this.scrollTimer / this.scrollDuration);
                float scrollY = scrollPos2 * interp + targetY * (1.0f - interp);
                if (this.scrollPanel.getHeight() + scrollY > this.scrollPanel.getContentHeight()) {
                    scrollY = this.scrollPanel.getContentHeight() - this.scrollPanel.getHeight();
                }
                if (scrollY < 0.0f) {
                    scrollY = 0.0f;
                }
                this.scrollPanel.setScrollY(scrollY);
            }
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        close();
        return true;
    }

    @Override
    public final int onInit() {
        openScreens--;
        if (this.inputLocked) {
            AdManager.setBannerHidden(false);
            this.inputLocked = false;
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(int nameId, Event event1, Event event2, Event event3) {
        if (this.closed) {
            return 0;
        }
        switch (nameId) {
            case 10055:
                if (this.promoPending) {
                    return 0;
                }
                break;
            case 10057:
                this.promoPending = false;
                break;
            case 10060:
                this.promoPending = false;
                return 0;
            case 10064:
                close();
                return 0;
            default:
                return 0;
        }
        refreshRows();
        return 0;
    }

    @Override
    public final int onNodeEventWithData(int nameId, Event event1, Event event2) {
        if (this.closed) {
            return 0;
        }
        // A tap on the name box while no prompt is pending sets flag 33554432 and opens the
        // profile editor. onScaleChanged checks that flag before the prompt, so after this tap the
        // prompt cannot start.
        if (nameId == 67 && event2.getInt() == 1 && !this.promoPending) {
            GameSave.enableUnlockFlag(33554432);
            EditProfileDialog dlg = new EditProfileDialog();
            dlg.open(-1);
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        if (this.scrollPanel != null) {
            // Runs the same layout pass with the -1 that refreshRows also passes.
            layoutRows(-1.0f);
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float scale) {
        if (this.closed) {
            if (!this.dialog.hasAction(0, true)) {
                GameController.refreshUi();
                GameController.setOverlayVisible(false);
                if (this.inputLocked) {
                    AdManager.setBannerHidden(false);
                    this.inputLocked = false;
                }
                ScreenManager.moveToFront(this, true);
            }
            return 0;
        }

        if (this.scrollAnimTime > 0.0f) {
            this.scrollAnimTime -= scale;
            if (this.scrollAnimTime <= 0.0f) {
                this.scrollAnimTime = 0.0f;
                this.scrollToSelected = false;
            }
            this.scrollPanel.setScrollY(computeScrollY());
        }

        if (this.finished) {
            this.statusLabel.setText("FINISHED");
        } else if (SharedRefs.first.getStatus() == 5) {
            this.statusLabel.setText("TALLYING");
        } else if (SharedRefs.first.getStatus() == 6) {
            this.statusLabel.setText("RESULTS");
            if (!this.resultsShown) {
                this.resultsShown = true;
                close();
                return 0;
            }
        } else {
            // Remaining time is shown as a clock, and "ENDING" is shown once it reaches 0.
            int errorCode = SharedRefs.first.getRemainingTime();
            if (errorCode != 0) {
                this.statusLabel.setText(Browser.formatClock(errorCode, true, true, false));
            } else {
                this.statusLabel.setText("ENDING");
            }
        }

        // The prompt timer counts only while the player's row is visible. When it runs out and
        // flag 33554432 is still clear, the flag is set, so the username tutorial starts at most
        // once, and it is anchored to the row's name box.
        if (this.promoTimer > 0.0f && this.selectedRow != null && this.selectedRow.isVisible()) {
            this.promoTimer -= scale;
            if (this.promoTimer <= 0.0f && GameSave.isFlagClear(33554432)) {
                this.promoPending = true;
                GameSave.enableUnlockFlag(33554432);
                new TutorialUsername().init(this.selectedRow.findTextButton(67, true), this.selectedRow, this.scrollPanel, 0);
            }
        }
        return 0;
    }

    /**
     * Order matters here. buildLayout and attach must come before the widget lookups, and
     * refreshRows needs scrollPanel. With no entries, the screen is marked closed and removed from
     * the queue, but openScreens has already been counted. resultsShown reads the status before
     * refreshStatus runs.
     */
    public final ResultsScreen open(boolean isTimeout, boolean isFinished) {
        super.initialize("leaderboard");
        this.finished = isTimeout;
        openScreens++;

        if (!hasEntries()) {
            this.closed = true;
            ScreenManager.removeFromQueue(this);
            if (isTimeout) {
                SharedRefs.first.checkExpiry();
            }
            return this;
        }

        this.resultsShown = SharedRefs.first.getStatus() == 6;
        SharedRefs.first.refreshStatus();

        // The banner is hidden only when the top placement is 0. inputLocked records this so that
        // close or onInit shows it again.
        if (GameSave.getTopPlacement() == 0) {
            AdManager.setBannerHidden(true);
            this.inputLocked = true;
        }

        buildLayout();
        attach();

        this.dialog = findWidget(1, true);
        this.scrollPanel = getChildScrollArea(50, true);
        this.statusLabel = findLabel(33, true);

        refreshRows();

        ScaleActor.create(this.dialog, 0.4f, 512);
        // The dialog starts at half scale and fully faded, and then ScaleActor and fadeIn take
        // over.
        this.dialog.setScale(0.5f, 0.5f);
        this.dialog.fadeIn(0.25f, false);

        ScreenManager.addToTop(this);
        this.promoTimer = 0.33f;
        GameSave.enableUnlockFlag(134217728);

        if (isFinished) {
            this.flags2 += 16384;
        }

        // flags2 is always 4 + 8 + 32768 = 32780, or 49164 when isFinished adds 16384.
        this.flags2 += 4;
        this.flags2 += 8;
        this.flags2 += 32768;

        GameController.startLevel(this.flags2, true);
        GameController.setOverlayVisible(true);
        GameController.applyScore(getIndex2());
        EntityCommands.sendString(10046, getName());
        // These are the ids that onNodeEvent handles.
        getInputHandler().listen(10055);
        getInputHandler().listen(10064);
        getInputHandler().listen(10057);
        getInputHandler().listen(10060);

        return this;
    }

    /**
     * Saves selectedIndex + 1 as the new level progress, which refreshRows compares against on the
     * next open. diff is the number of places climbed. scrollAnimTime of 1.25 matches the 0.25
     * delay plus the 1.0 given to MoveEffect. The rows passed over are anchored one slot up and
     * staggered. Example: selectedIndex 2 and progress 6 give diff 3. Rows 5, 4 and 3 get delays
     * of 0.45, 0.70 and 0.95, and index 2 is skipped.
     */
    public final int animateToSelected() {
        int progress = GameController.getLevelProgress();
        int nextIndex = this.selectedIndex + 1;
        GameController.setLevelProgress(nextIndex);

        if (progress > 0 && nextIndex < progress) {
            int diff = progress - nextIndex;
            // Start the selected row at its old place and slide it up, pushing the others down
            this.selectedRow.setAnchor(0.0f, (float) (-diff));
            this.scrollPanel.setScrollY(computeScrollY());
            MoveEffect move = MoveEffect.create(this.selectedRow, 0.0f, 0.0f, 1.0f, 2);
            move.setDelay(0.25f);
            this.scrollAnimTime = 1.25f;
            int remaining = progress - 1;
            int count = 0;
            for (int i = remaining; i >= this.selectedIndex; i--) {
                Widget row = this.rowList.get(i);
                if (row != null && row != this.selectedRow) {
                    row.setAnchor(0.0f, 1.0f);
                    MoveEffect move2 = MoveEffect.create(row, 0.0f, 0.0f, 1.0f / (float) diff, 2);
                    move2.setDelay((0.75f * (1.0f / (float) diff)) * (float) count + 0.2f + 0.25f);
                }
                count++;
            }
        }
        return 0;
    }
}
