/*
 * Shows a scrollable popup of level themes split into three lists: themeList for daily themes,
 * ownedThemes for the main list and betaThemes. onLayout builds reusable row and header templates.
 * While refreshPending is set, onScaleChanged calls updateFrame. Once GameMain.hasThemeThumbs()
 * returns false, updateFrame sorts the themes into the lists and fills the scroller with one row
 * item per three themes. onTouchZone then binds each row's three slots to themes and stores each
 * theme's list index on its button, so onNodeEventWithData can select the tapped theme. close
 * fades everything out and makes the event handlers ignore further input.
 */
package com.solvelix.wordstacks;

class ThemeTab extends PopupNode {
	// Layout mode of the tab; reset to 1 when the tab closes
	static int tabType;

	SceneNode3 host = null;
	/**
	 * Set in init and cleared by updateFrame once the lists and grid are built; onScaleChanged
	 * calls updateFrame only while this is true.
	 */
	boolean refreshPending = false;
	boolean betaUnlocked = false;
	TextFitSprite betaBanner = null;
	Widget mainPanel = null;
	Widget fadePanel = null;
	WordTileScroller thumbGrid = null;

	LevelThemeList themeList;
	OwnedThemeList ownedThemes;
	ResettableGroup seenTracker;
	LevelThemeList betaThemes;

	boolean closing = false;
	/**
	 * Which list holds the active theme: 0 none, 1 themeList, 2 ownedThemes, 3 betaThemes.
	 * Together with selectedIndex, it picks the row populateThemeGrid scrolls to.
	 */
	int activeListId = 0;
	int selectedIndex = 0;
	/**
	 * When this is non-null as event 10049 arrives, onNodeEvent charges for this theme and selects
	 * it.
	 */
	LevelTheme pendingPurchase = null;

	/**
	 * Each list starts empty here; only refreshOwnership fills them.
	 */
	ThemeTab() {
		LevelThemeList list = new LevelThemeList();
		list.init();
		this.themeList = list;
		OwnedThemeList owned = new OwnedThemeList();
		owned.clear();
		this.ownedThemes = owned;
		ResettableGroup seen = new ResettableGroup();
		seen.reset();
		this.seenTracker = seen;
		LevelThemeList beta = new LevelThemeList();
		beta.init();
		this.betaThemes = beta;
	}

	/**
	 * tabType is stored before construction so onLayout and scrollToFocus read the requested mode;
	 * init is always given navMode 1.
	 */
	public static ThemeTab create(SceneNode3 host, SceneNode2 parent, int type) {
		ThemeTab.tabType = type;
		ThemeTab tab = new ThemeTab();
		tab.init(host, parent, 1);
		return tab;
	}

	/**
	 * Order matters here. setupBetaTab reads GameMain.hasThemeThumbs() before the panels are
	 * looked up, and mainPanel, fadePanel and thumbGrid must be found before fadeIn and
	 * scrollToFocus use them. listen(10049) registers the event that onNodeEvent handles.
	 */
	public final ThemeTab init(SceneNode3 host, SceneNode2 parentView, int navMode) {
		super.setup("Theme profile tab", host, parentView);
		this.host = host;
		this.refreshPending = true;
		GameMain.loadThemeThumbs();
		this.setupBetaTab();
		this.mainPanel = this.findWidget(10, true);
		this.fadePanel = this.findOverlay(1, true);
		this.thumbGrid = this.findScroller(100, true);
		this.fadePanel.fadeIn(0.25f, false);
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		this.getInputHandler().listen(10049);
		this.resetCamera(this.fadePanel);
		// Setting 124 is given the playable theme count; onInit and a completed purchase refresh
		// it the same way.
		GameSave.setSetting(124, LevelTheme.countPlayable());
		this.scrollToFocus();
		return this;
	}

	@Override
	public final int onInit2() {
		this.onEnter();
		return 0;
	}

	@Override
	public final int onLayout() {
		// The ids passed here are keys used elsewhere. Row templates 120, 110 and 130 are the
		// daily, main and beta rows that populateThemeGrid inserts. Ids 400 to 440 are the spacers
		// and headers, and 200 to 202 are the three slot centers that onTouchZone looks up.
		SceneNode2 parent = this.getBackChild();
		float frameHeight = parent.getBaseHeight();

		// Layout mode 1 adds a 4-high bar to the back layer.
		if (tabType == 1) {
			SceneNode2.createBackgroundNode(parent, 0.0f, 0.0f, 640.0f, 4.0f, 26, 60, 0).setSpacing(0.3f);
		}

		SceneNode2 spinner = SceneNode2.createTextureNode(parent, 0.0f, 26.0f, 64.0f, 64.0f, 126, 50, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		spinner.setDisabled(false);
		spinner.setPivot(0.5f, 0.5f);

		SceneNode2 dimmer = SceneNode2.createBackgroundNode(parent, 0.0f, 0.0f, 640.0f, frameHeight, 0, 40, 0);
		dimmer.setSpacing(0.6f);
		dimmer.setDisabled(false);

		SceneNode2 maskBg = SceneNode2.createBackgroundNode(parent, 0.0f, 0.0f, 640.0f, frameHeight, 0, 1, 0);
		maskBg.setSpacing(0.0f);
		maskBg.setDisabled(false);

		SceneNode2 fadeRoot = SceneNode2.createRootNode(parent, 0.0f, 0.0f, 640.0f, frameHeight, 58, 10);
		fadeRoot.setDisabled(true);
		fadeRoot.setPivot(0.5f, 0.5f);

		SceneNode2 mainRoot = SceneNode2.createToggleNode(fadeRoot, 0.0f, 0.0f, 640.0f, frameHeight, 58, 100, false);

		SceneNode2 slot1bg = SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, 366.0f, 64, 120);
		// The slot centers sit at x -211, 0 and 211. Button id 211 in this row is the one
		// onNodeEventWithData treats as a tap on the daily list.
		SceneNode2 slot1Center = SceneNode2.createRootNode(slot1bg, -211.0f, 0.0f, 200.0f, 355.0f, 30, 200);
		SceneNode2 thumb1body = SceneNode2.createBox(slot1Center, 0.0f, 0.0f, 200.0f, 355.0f, 30, 211, "", "click", false, 0.0f, false);
		thumb1body.setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(thumb1body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 280, "thumb_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 thumb1highlight = SceneNode2.createTextureNode(thumb1body, 0.0f, 0.0f, 212.0f, 368.0f, 30, 290, "thumb_select", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb1highlight.setDisabled(false);
		SceneNode2 thumb1lockbar = SceneNode2.createTextureNode(thumb1body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 250, "thumb_lockbar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb1lockbar.setDisabled(false);
		SceneNode2.createTextureNode(thumb1lockbar, 0.0f, 0.0f, 200.0f, 300.0f, 30, 255, "theme_lockicon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 namebar1 = SceneNode2.createTextureNode(thumb1body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 240, "thumb_namebar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(namebar1, 0.0f, 4.0f, 200.0f, 40.0f, 28, 240, "", "hdr", 24.0f, 16777215, 0, 0, false, false);

		// Slot centers 201 and 202 are tied to slot1Center through rescaleFrom rather than built
		// again.
		SceneNode2 mainCenter1 = SceneNode2.createRootNode(slot1bg, 0.0f, 0.0f, 200.0f, 356.0f, 30, 201);
		mainCenter1.rescaleFrom(slot1Center, true);
		SceneNode2 mainCenter2 = SceneNode2.createRootNode(slot1bg, 211.0f, 0.0f, 200.0f, 356.0f, 30, 202);
		mainCenter2.rescaleFrom(slot1Center, true);

		// Main-list row template: button 210, a lock bar 250 holding the texts, an OR label, buy
		// button 270, level text 275, and the NEW badge 295. onTouchZone case 110 toggles these
		// parts.
		SceneNode2 slot2bg = SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, 366.0f, 64, 110);
		SceneNode2 slot2Center = SceneNode2.createRootNode(slot2bg, -211.0f, 0.0f, 200.0f, 355.0f, 30, 200);
		SceneNode2 thumb2body = SceneNode2.createBox(slot2Center, 0.0f, 0.0f, 200.0f, 355.0f, 30, 210, "", "click", false, 0.0f, false);
		thumb2body.setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(thumb2body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 280, "thumb_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 thumb2highlight = SceneNode2.createTextureNode(thumb2body, 0.0f, 0.0f, 212.0f, 368.0f, 30, 290, "thumb_select", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb2highlight.setDisabled(false);
		SceneNode2 thumb2lockbar = SceneNode2.createTextureNode(thumb2body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 250, "thumb_lockbar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb2lockbar.setDisabled(false);
		SceneNode2 lockOverlay = SceneNode2.createRootNode(thumb2lockbar, 0.0f, 78.0f, 200.0f, 173.0f, 26, 250);
		SceneNode2.createLayerNode(lockOverlay, 0.0f, 8.0f, 200.0f, 60.0f, 26, 250, "", "hdr", 30.0f, 16777215, 0, 0, true, false);
		SceneNode2.createLayerNode(lockOverlay, 0.0f, 6.0f, 200.0f, 30.0f, 30, 260, "OR", "txt", 26.0f, 16777215, 0, 0, false, false);
		SceneNode2 buyButton = SceneNode2.createButton(lockOverlay, 0.0f, 3.0f, 160.0f, 60.0f, 28, 270, "button_green", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		buyButton.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(buyButton, 2.0f, 0.0f, 160.0f, 60.0f, 30, 270, "", "hdr", 34.0f, 16777215, 0, 0, false, false);
		SceneNode2.createLayerNode(lockOverlay, 2.0f, 0.0f, 160.0f, 68.0f, 30, 275, "", "hdr", 32.0f, 16777215, 0, 0, true, false).setDisabled(false);
		SceneNode2 namebar2 = SceneNode2.createTextureNode(thumb2body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 240, "thumb_namebar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(namebar2, 0.0f, 4.0f, 200.0f, 40.0f, 28, 240, "", "hdr", 24.0f, 16777215, 0, 0, false, false);
		SceneNode2 newBadge = SceneNode2.createTextureNode(thumb2body, 0.0f, 0.0f, 90.0f, 90.0f, 18, 295, "store_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		newBadge.setPivot(0.5f, 0.5f);
		newBadge.setDisabled(false);
		SceneNode2 newLabel = SceneNode2.createLayerNode(newBadge, 0.0f, 0.0f, 90.0f, 90.0f, 30, 295, "NEW", "hdr", 32.0f, 16777215, 0, 0, false, false);
		newLabel.setPivot(0.5f, 0.5f);
		newLabel.setRotation(15.0f);

		SceneNode2 mainCenter3 = SceneNode2.createRootNode(slot2bg, 0.0f, 0.0f, 200.0f, 356.0f, 30, 201);
		mainCenter3.rescaleFrom(slot2Center, true);
		SceneNode2 mainCenter4 = SceneNode2.createRootNode(slot2bg, 211.0f, 0.0f, 200.0f, 356.0f, 30, 202);
		mainCenter4.rescaleFrom(slot2Center, true);

		// Beta row template: button 212, with no lock bar or badge.
		SceneNode2 slot3bg = SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, 366.0f, 64, 130);
		SceneNode2 slot3Center = SceneNode2.createRootNode(slot3bg, -211.0f, 0.0f, 200.0f, 355.0f, 30, 200);
		SceneNode2 thumb3body = SceneNode2.createBox(slot3Center, 0.0f, 0.0f, 200.0f, 355.0f, 30, 212, "", "click", false, 0.0f, false);
		thumb3body.setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(thumb3body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 280, "thumb_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 thumb3highlight = SceneNode2.createTextureNode(thumb3body, 0.0f, 0.0f, 212.0f, 368.0f, 30, 290, "thumb_select", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb3highlight.setDisabled(false);
		SceneNode2 namebar3 = SceneNode2.createTextureNode(thumb3body, 0.0f, 0.0f, 200.0f, 355.0f, 30, 240, "thumb_namebar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(namebar3, 0.0f, 4.0f, 200.0f, 40.0f, 28, 240, "", "hdr", 24.0f, 16777215, 0, 0, false, false);

		SceneNode2 mainCenter5 = SceneNode2.createRootNode(slot3bg, 0.0f, 0.0f, 200.0f, 356.0f, 30, 201);
		mainCenter5.rescaleFrom(slot3Center, true);
		SceneNode2 mainCenter6 = SceneNode2.createRootNode(slot3bg, 211.0f, 0.0f, 200.0f, 356.0f, 30, 202);
		mainCenter6.rescaleFrom(slot3Center, true);

		float scrollBarHeight = 2.0f;
		float extraSpacing = 80.0f;
		// Guarded so a zero inset never divides by zero. Example: windowMarginTop 10, cached width 640
		// and touchOffsetY 5 give scrollHeight 10, scrollBarHeight 2 + 0.5·10 = 7 and
		// extraSpacing 80 + 10·0.5 = 85.
		if (GameScreen.windowMarginTop > 0) {
			float scrollHeight = (float) GameScreen.windowMarginTop / SessionState.getCachedWidth() * 640.0f;
			scrollBarHeight = 2.0f + (float) GameScreen.touchOffsetY / GameScreen.windowMarginTop * scrollHeight;
			extraSpacing += scrollHeight * (1.0f - (float) GameScreen.touchOffsetY / GameScreen.windowMarginTop);
		}

		// Mode 1 uses a fixed 1-high spacer instead of the computed scrollBarHeight.
		float spacingToUse = scrollBarHeight;
		if (tabType == 1) spacingToUse = 1.0f;

		SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, spacingToUse, 64, 400);
		SceneNode2 headerRow1Root = SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, 80.0f, 64, 420);
		SceneNode2 headerRow1Center = SceneNode2.createRootNode(headerRow1Root, 0.0f, 0.0f, 640.0f, 80.0f, 0, 420);
		SceneNode2.createLayerNode(headerRow1Center, 0.0f, 0.0f, 640.0f, 80.0f, 28, 510, "DAILY", "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false, false);
		// When clueColor is 16777215, a copy in color 0 is drawn 3 lower at order 500, under the
		// text at 510.
		if (Dialog.getActiveScreen().clueColor == 16777215) {
			SceneNode2.createLayerNode(headerRow1Center, 0.0f, -3.0f, 640.0f, 80.0f, 28, 500, "DAILY", "hdr", 54.0f, 0, 0, 0, false, false).setSpacing(0.5f);
		}

		// The THEMES header is 80 high and carries text only in mode 2; in other modes it is a
		// blank 20-high gap.
		float themesHeaderH = tabType == 2 ? 80.0f : 20.0f;
		SceneNode2 headerRow2Root = SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, themesHeaderH, 64, 430);
		SceneNode2 headerRow2Center = SceneNode2.createRootNode(headerRow2Root, 0.0f, 0.0f, 640.0f, themesHeaderH, 0, 430);
		if (tabType == 2) {
			SceneNode2.createLayerNode(headerRow2Center, 0.0f, 0.0f, 640.0f, 80.0f, 28, 510, "THEMES", "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false, false);
			if (Dialog.getActiveScreen().clueColor == 16777215) {
				SceneNode2.createLayerNode(headerRow2Center, 0.0f, -3.0f, 640.0f, 80.0f, 28, 500, "THEMES", "hdr", 54.0f, 0, 0, 0, false, false).setSpacing(0.5f);
			}
		}

		SceneNode2 headerRow3Root = SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, 80.0f, 64, 440);
		SceneNode2 headerRow3Center = SceneNode2.createRootNode(headerRow3Root, 0.0f, 0.0f, 640.0f, 80.0f, 0, 440);
		SceneNode2.createLayerNode(headerRow3Center, 0.0f, 0.0f, 640.0f, 80.0f, 28, 510, "BETA THEMES", "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false, false);
		if (Dialog.getActiveScreen().clueColor == 16777215) {
			SceneNode2.createLayerNode(headerRow3Center, 0.0f, -3.0f, 640.0f, 80.0f, 28, 500, "BETA THEMES", "hdr", 54.0f, 0, 0, 0, false, false).setSpacing(0.5f);
		}

		SceneNode2.createEmptyNode(mainRoot, 0.0f, 0.0f, 640.0f, extraSpacing, 64, 410);
		this.renderTree(0.0f);
		return 0;
	}

	@Override
	public final int onLeave() {
		if (this.isSelected()) {
			this.findWidget(10, true).setVisible(false);
			this.findWidget(10, true).fadeIn(0.25f, false);
		}
		return 0;
	}

	public final int close() {
		// closing is set first, so repeat calls do nothing, and both event handlers ignore input
		// from then on. The null checks cover a close that comes before init has found the panels.
		if (!this.closing) {
			this.closing = true;
			SceneNode3 host = this.host;
			if (host != null) {
				host.canInteract();
			}
			Widget mainPanel = this.mainPanel;
			if (mainPanel != null) {
				mainPanel.fadeOut(0.25f, false, false, 0);
			}
			Widget fadePanel = this.fadePanel;
			if (fadePanel != null) {
				fadePanel.fadeOut(0.25f, false, false, 0);
			}
			tabType = 1;
		}
		return 0;
	}

	public final int onEnter() {
		return 0;
	}

	public final int populateThemeGrid() {
		// Items are added in the order of the onLayout keys: spacer 400, DAILY header 420 and
		// daily rows 120, THEMES header 430 and main rows 110, BETA header 440 and beta rows 130,
		// then bottom spacer 410. The daily and beta groups are left out when their lists are
		// empty.
		this.thumbGrid.clearItemKeys();
		this.thumbGrid.insertItems(400, 1, -1);
		int freeCount = this.themeList.getCount();
		// three thumbnails per row
		int freeRows = (freeCount + 2) / 3;
		// offset is the item index of the first row of the active list. Item 0 is the spacer and
		// item 1 the first header, so item 2 is the first row.
		int offset = 2;

		if (freeCount > 0) {
			this.thumbGrid.insertItems(420, 1, -1);
			this.thumbGrid.insertItems(120, freeRows, -1);
			// For the main or beta list, skip the daily rows and the THEMES header: freeCount 4
			// gives freeRows 2 and offset 5, after the spacer, DAILY, two rows and THEMES.
			if (this.activeListId > 1) {
				offset += freeRows + 1;
			}
		}

		int paidCount = this.ownedThemes.getCount();
		// (n + 3) / 3 rows always hold at least n + 1 slots: paidCount 2 gives 1 row of 3 and
		// paidCount 3 gives 2 rows. So index paidCount always has a slot for the placeholder that
		// onTouchZone may show.
		int paidRows = (paidCount + 3) / 3;
		this.thumbGrid.insertItems(430, 1, -1);
		this.thumbGrid.insertItems(110, paidRows, -1);
		// For the beta list, also skip the main rows and the BETA header.
		if (this.activeListId > 2) {
			offset += paidRows + 1;
		}

		int betaCount = this.betaThemes.getCount();
		if (betaCount > 0) {
			this.thumbGrid.insertItems(440, 1, -1);
			this.thumbGrid.insertItems(130, (betaCount + 2) / 3, -1);
		}

		this.thumbGrid.insertItems(410, 1, -1);
		this.thumbGrid.relayout(false);
		// selectedIndex 7 gives row 2, so the scroller goes to item offset + 2.
		int scrollRow = this.selectedIndex / 3;
		this.thumbGrid.scrollToItem(offset + scrollRow, true, 0.5f, 0.0f);
		return 0;
	}

	public final int updateFrame() {
		// refreshOwnership only appends to the lists. Clearing refreshPending once the work is
		// done is what stops onScaleChanged from filling them a second time.
		if (!GameMain.hasThemeThumbs()) {
			this.refreshOwnership();
			this.populateThemeGrid();
			// This undoes what setupBetaTab showed: overlay 40 and the banner are hidden, and the
			// grid fades in.
			if (this.betaUnlocked) {
				this.findOverlay(40, true).setVisible(false);
				if (this.betaBanner != null) {
					this.betaBanner.fadeOut(0.15f, false, false, 0);
				}
				this.thumbGrid.setVisible(false);
				this.thumbGrid.fadeIn(0.5f, false);
			}
			this.refreshPending = false;
		}
		return 0;
	}

	public final int refreshOwnership() {
		this.markSeenThemes();
		// Daily themes are listed only when setting 61 is non-zero and the player's completed
		// count is at least 3.
		boolean dailyEnabled = GameSave.getSetting(61) != 0 && GameSave.getPlayerData().getCompletedCount() >= 3;
		int total = LevelTheme.size();

		if (dailyEnabled) {
			for (int i = 0; i < total; i++) {
				LevelTheme theme = LevelTheme.getById(i);
				if (theme.releaseReady && theme.isDaily() && theme.isUnlocked()) {
					this.themeList.add(theme);
					// The active theme's list and position are recorded as it is appended, so
					// selectedIndex is its index in that list. A later match in another list
					// overwrites both.
					if (theme == Dialog.getActiveScreen()) {
						this.activeListId = 1;
						this.selectedIndex = this.themeList.getCount() - 1;
					}
				}
			}
		}

		// With flag 27 set, the main list gets every release-ready unlocked theme, daily ones
		// included. Otherwise it gets every release-ready non-daily theme, locked or not, and
		// onTouchZone shows the locked ones with a lock bar. Themes that are not release-ready go
		// to the beta list in both cases.
		if (GameSave.isFlagBitSet(27)) {
			for (int i = 0; i < total; i++) {
				LevelTheme theme = LevelTheme.getById(i);
				if (theme.releaseReady) {
					if (theme.isUnlocked()) {
						this.ownedThemes.add(theme);
						if (theme == Dialog.getActiveScreen()) {
							this.activeListId = 2;
							this.selectedIndex = this.ownedThemes.getCount() - 1;
						}
					}
				} else {
					this.betaThemes.add(theme);
					if (theme == Dialog.getActiveScreen()) {
						this.activeListId = 3;
						this.selectedIndex = this.betaThemes.getCount() - 1;
					}
				}
			}
		} else {
			for (int i = 0; i < total; i++) {
				LevelTheme theme = LevelTheme.getById(i);
				if (theme.releaseReady) {
					if (!theme.isDaily()) {
						this.ownedThemes.add(theme);
						if (theme == Dialog.getActiveScreen()) {
							this.activeListId = 2;
							this.selectedIndex = this.ownedThemes.getCount() - 1;
						}
					}
				} else {
					this.betaThemes.add(theme);
					if (theme == Dialog.getActiveScreen()) {
						this.activeListId = 3;
						this.selectedIndex = this.betaThemes.getCount() - 1;
					}
				}
			}
		}

		return 0;
	}

	public final int setupBetaTab() {
		// When hasThemeThumbs() is true at init, overlay 40 and image 50 are shown at full alpha,
		// and updateFrame hides them again later.
		this.betaUnlocked = GameMain.hasThemeThumbs();
		if (this.betaUnlocked) {
			this.betaBanner = this.findImage(50, true);
			this.findOverlay(40, true).setVisible(true);
			this.betaBanner.setVisible(true);
			this.betaBanner.setAlpha(1.0f);
			this.betaBanner.fadeIn(0.05f, false);
		}
		return 0;
	}

	public final int scrollToFocus() {
		this.resetCamera(this.fadePanel);
		// Mode 2 offsets the scroller by -touchOffsetY and sizes it to the cached height. Other
		// modes make it windowMarginTop taller than its parent. Because onUpdate calls this every
		// time, the sizes follow later changes to these values.
		if (tabType == 2) {
			this.thumbGrid.setScrollPosition(-GameScreen.touchOffsetY);
			this.thumbGrid.setHeight(SessionState.getCachedHeight());
		} else {
			Widget scroller = this.thumbGrid;
			float h = scroller.getParent().getHeight();
			scroller.setHeight(h + GameScreen.windowMarginTop);
		}
		return 0;
	}

	public final int markSeenThemes() {
		// Each unlocked theme not yet flagged gets its tutorial flag, so it is handled only once.
		// seenTracker, which drives the NEW badge, is marked by theme id and skips theme index 0
		// and themes that are not release-ready.
		int total = LevelTheme.size();
		for (int i = 0; i < total; i++) {
			LevelTheme theme = LevelTheme.getById(i);
			if (!theme.isUnlocked()) continue;
			if (GameSave.isTutorialFlagSet(theme.id)) continue;
			GameSave.setTutorialFlag(theme.id, true);
			if (i > 0 && theme.releaseReady) {
				this.seenTracker.set(theme.id, true);
			}
		}
		return 0;
	}

	@Override
	public final boolean canInteract() {
		// Any interaction request closes the tab and reports true.
		this.close();
		return true;
	}

	@Override
	public final boolean matchesName(String name) {
		return false;
	}

	@Override
	public final int onInit() {
		GameSave.setSetting(124, LevelTheme.countPlayable());
		return 0;
	}

	@Override
	public final int onUpdate() {
		this.scrollToFocus();
		return 0;
	}

	@Override
	public final int onScaleChanged(float scale) {
		// Before close, this only drives the deferred refresh. After close, it checks
		// mainPanel.hasAction(0, true) and tabType before refreshing the UI and moving this screen
		// to the front.
		if (!this.closing) {
			if (this.refreshPending) {
				this.updateFrame();
			}
			return 0;
		}

		if (!this.mainPanel.hasAction(0, true) && tabType == 2) {
			GameController.refreshUi();
			GameController.setOverlayVisible(false);
			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	@Override
	public final int onNodeEvent(int eventType, Event ev1, Event ev2, Event ev3) {
		if (this.closing) return 0;
		// For a pendingPurchase, its noop() value is subtracted from setting 0, the theme is
		// flagged and selected, setting 124 is refreshed and the purchase is logged before the tab
		// closes.
		if (eventType == 10049) {
			if (this.pendingPurchase != null) {
				GameSave.addToSetting(0, -this.pendingPurchase.noop());
				GameSave.setTutorialFlag(this.pendingPurchase.id, true);
				LevelTheme.selectById(this.pendingPurchase.id);
				GameSave.setSetting(124, LevelTheme.countPlayable());
				Analytics.logThemePurchased(this.pendingPurchase.id, this.pendingPurchase.noop());
				SoundManager.play("purchase_complete", 0, 1.0f, 0, false, false);
			}
			this.close();
		}
		return 0;
	}

	@Override
	public final int onNodeEventWithData(int eventType, Event ev1, Event ev2) {
		if (this.closing) return 0;
		LevelTheme theme = null;

		switch (eventType) {
			case 210:
				// ev2 carries the index set by setExtraInt in onTouchZone, an index into the list
				// matching the box id. A locked owned theme is ignored and the tab stays open.
				theme = this.ownedThemes.get(ev2.getInt());
				if (theme.isUnlocked()) {
					LevelTheme.selectById(theme.id);
					Analytics.logThemeSelected(theme.id);
				} else {
					return 0;
				}
				break;
			// A locked daily theme opens ThemeUnlockScreen instead, and the tab stays open.
			case 211:
				theme = this.themeList.get(ev2.getInt());
				if (theme.isUnlocked()) {
					LevelTheme.selectById(theme.id);
					Analytics.logThemeSelected(theme.id);
				} else {
					ThemeUnlockScreen unlockScreen = new ThemeUnlockScreen();
					unlockScreen.showForTheme(theme);
					return 0;
				}
				break;
			// Beta themes are selected without an unlock check and have their tutorial flag set.
			case 212:
				theme = this.betaThemes.get(ev2.getInt());
				GameSave.setTutorialFlag(theme.id, true);
				LevelTheme.selectById(theme.id);
				break;
			// Event 30 selects nothing and only closes the tab; every other event is ignored.
			case 30:
				break;
			default:
				return 0;
		}

		this.close();
		return 0;
	}

	@Override
	public final int onExit() {
		if (this.isSelected()) {
			if (this.findOverlay(60, true) != null) {
				this.findOverlay(60, true).fadeOut(0.25f, false, false, 0);
			}
			this.findWidget(10, true).fadeOut(0.25f, false, false, 0);
		}
		return 0;
	}

	@Override
	public final int onTouchZone(Container scene, int zoneId, int eventCode, boolean released) {
		// Only presses bind rows; release events return at once.
		if (released) return 0;

		switch (eventCode) {
			case 120: {
				// zoneId is the row's index within its list, so row 2 binds themes 6, 7 and 8 to
				// slot centers 200, 201 and 202.
				int freeOffset = zoneId * 3;
				for (int slot = 0; slot < 3; slot++) {
					int themeIdx = freeOffset + slot;
					LevelTheme theme = this.themeList.get(themeIdx);
					Widget centerNode = scene.findChild(slot + 200, true);
					// When get gives null for this index, the slot's button is hidden.
					if (theme != null) {
						ToggleButton btn = centerNode.findTextButton(211, true);
						// The thumbnail name comes from bgImage unless it is empty, otherwise from
						// bgSpine. The first piece before a "." is kept and "_thumb" appended, so
						// "forest.png" becomes "forest_thumb".
						String bgIcon = Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine);
						String iconName = Utils.splitString(bgIcon, ".")[0] + "_thumb";
						btn.setText(iconName);
						btn.findTextBox(240, true).setText(theme.displayName);
						// Highlight 290 appears only on the currently active theme.
						btn.findImage(290, true).setVisible(Dialog.getActiveScreen() == theme);
						btn.setExtraInt(themeIdx);
						if (!theme.isUnlocked()) {
							btn.findChild(250, true).setVisible(true);
						} else {
							btn.findChild(250, true).setVisible(false);
						}
					} else {
						centerNode.findTextButton(211, true).setVisible(false);
					}
				}
				break;
			}
			case 110: {
				int paidOffset = zoneId * 3;
				for (int slot = 0; slot < 3; slot++) {
					int themeIdx = paidOffset + slot;
					LevelTheme theme = this.ownedThemes.get(themeIdx);
					Widget centerNode = scene.findChild(slot + 200, true);
					if (theme != null) {
						ToggleButton btn = centerNode.findTextButton(210, true);
						String bgIcon = Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine);
						String iconName = Utils.splitString(bgIcon, ".")[0] + "_thumb";
						btn.setText(iconName);
						btn.findTextBox(240, true).setText(theme.displayName);
						btn.findImage(290, true).setVisible(Dialog.getActiveScreen() == theme);
						// The NEW badge follows seenTracker at the theme's id.
						btn.findWidget(295, true).setVisible(this.seenTracker.get(theme.id));
						btn.setExtraInt(themeIdx);
						// A locked main-list theme is dimmed and shows only text 275, naming the
						// level to finish: getLevelLock() 12 gives "Complete\nLevel 11".
						if (!theme.isUnlocked()) {
							btn.findChild(250, true).setVisible(true);
							btn.findTextBox(250, true).setText("");
							btn.findChild(280, true).setVisible(false);
							btn.findWidget(240, true).setAlpha(0.2f);
							btn.setLayerDepth(0);
							btn.setAlpha(0.5f);
							btn.findTextBox(250, true).setVisible(false);
							btn.findTextBox(260, true).setVisible(false);
							btn.findChild(270, true).setVisible(false);
							btn.findTextBox(275, true).setVisible(true);
							btn.findTextBox(275, true).setText("Complete\nLevel " + String.valueOf(theme.getLevelLock() - 1));
						} else {
							btn.findChild(250, true).setVisible(false);
						}
					} else {
						ToggleButton btn = centerNode.findTextButton(210, true);
						// The first slot past the list, at index getCount(), shows a grayed
						// soon_thumb placeholder when flag 27 is clear; every other empty slot is
						// hidden.
						if (GameSave.isFlagBitSet(27) || themeIdx != this.ownedThemes.getCount()) {
							btn.setVisible(false);
						} else {
							btn.setText("soon_thumb");
							btn.findWidget(240, true).setVisible(false);
							btn.setGrayed(true);
						}
					}
				}
				break;
			}
			case 130: {
				int betaOffset = zoneId * 3;
				for (int slot = 0; slot < 3; slot++) {
					int themeIdx = betaOffset + slot;
					LevelTheme theme = this.betaThemes.get(themeIdx);
					Widget centerNode = scene.findChild(slot + 200, true);
					if (theme != null) {
						ToggleButton btn = centerNode.findTextButton(212, true);
						// Every beta theme uses the same beta_thumb image and has no lock state.
						btn.setText("beta_thumb");
						btn.findTextBox(240, true).setText(theme.displayName);
						btn.findImage(290, true).setVisible(Dialog.getActiveScreen() == theme);
						btn.setExtraInt(themeIdx);
					} else {
						centerNode.findTextButton(212, true).setVisible(false);
					}
				}
				break;
			}
		}
		return 0;
	}
}
