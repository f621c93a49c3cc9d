/*
 * Builds and runs a scrolling theme picker dialog whose three sections are filled from LevelTheme
 * into themeList, dailyList and betaList. show() builds the row templates, attaches the dialog and
 * fades it in, but the lists are filled later: onScaleChanged calls onResumeRefresh while
 * needsRefresh is set, and that waits for GameMain.hasThemeThumbs() to return false before running
 * refreshThemes and layoutGrid. The grid then calls onTouchZone to fill each row of three slots.
 * Clicks reach onNodeEventWithData, and hide() sets isClosing, after which handlers ignore input
 * and onScaleChanged finishes once the panel's animation ends.
 */
package com.solvelix.wordstacks;

class ThemeSelectScreen extends Dialog {
	/**
	 * Set true by show() and false again by onInit(); no other shown code writes it.
	 */
	static boolean isThemeSelectOpen = false;

	/**
	 * Set by show() and kept until onResumeRefresh() has filled the lists, which must happen once
	 * because refreshThemes() only appends.
	 */
	boolean needsRefresh = false;
	/**
	 * True while show() has the ad banner hidden; hide() and onInit() each unhide it and clear
	 * this, so the banner is unhidden at most once.
	 */
	boolean musicStarted = false;
	/**
	 * Records whether createBonus() showed overlay 40 and image 50; onResumeRefresh() only takes
	 * them down and fades the grid in when this is true.
	 */
	boolean hasBonus = false;

	TextFitSprite bonusSprite = null;
	Widget panel = null;
	Widget overlay2 = null;
	/**
	 * Scroll grid with id 100; layoutGrid() fills it with item keys that match the row templates
	 * built in buildLayout().
	 */
	WordTileScroller levelGrid = null;

	LevelThemeList themeList;
	LevelThemeList dailyList;
	/**
	 * Per-instance set of theme ids that get the NEW badge (widget 295) on daily tiles, filled by
	 * markCompletedLevels().
	 */
	ResettableGroup unlockTracker;
	LevelThemeList betaList;

	/**
	 * Set once by hide() and never cleared, so a closing instance ignores every event and cannot
	 * start a second fade-out.
	 */
	boolean isClosing = false;
	/**
	 * 0 when the active theme is in no list, else 1, 2 or 3 for themeList, dailyList or betaList;
	 * layoutGrid() turns it into the first item of that section.
	 */
	int sectionState = 0;
	/**
	 * Position of the active theme inside its own list; divided by 3 it gives the row inside that
	 * section to scroll to.
	 */
	int scrollIndex = 0;
	/**
	 * When non-null, the 10049 event in onNodeEvent() charges its noop() value against setting 0
	 * and selects it.
	 */
	LevelTheme pendingPurchase = null;

	ThemeSelectScreen() {
		themeList = new LevelThemeList();
		themeList.self();
		dailyList = new LevelThemeList();
		dailyList.reset();
		unlockTracker = new ResettableGroup();
		unlockTracker.reset();
		betaList = new LevelThemeList();
		betaList.self();
	}

	@Override
	public final boolean canInteract() {
		// Any call closes the dialog and reports true.
		hide();

		return true;
	}

	@Override
	public final int onInit() {
		GameSave.setSetting(124, LevelTheme.countPlayable());
		isThemeSelectOpen = false;

		if (musicStarted) {
			AdManager.setBannerHidden(false);
			musicStarted = false;
		}
		return 0;
	}

	@Override
	public final int onNodeEvent(int nameIndex, Event param1, Event param2, Event param3) {
		// Events after hide() are dropped, so a fading dialog cannot buy or select anything.
		if (isClosing) {
			return 0;
		}

		if (nameIndex == 10049) {
			if (pendingPurchase != null) {
				// Adds the negated noop() value, so setting 0 drops by that amount, e.g. a value
				// of 50 adds -50.
				GameSave.addToSetting(0, -pendingPurchase.noop());
				GameSave.setTutorialFlag(pendingPurchase.id, true);

				LevelTheme.selectById(pendingPurchase.id);
				GameSave.setSetting(124, LevelTheme.countPlayable());

				Analytics.logThemePurchased(pendingPurchase.id, pendingPurchase.noop());
				SoundManager.play("purchase_complete", 0, 1.0f, 0, false, false);
			}

			// hide() runs for 10049 whether or not a purchase was pending.
			hide();
		}

		return 0;
	}

	@Override
	public final boolean matchesName(String nameIndex) {
		return false;
	}

	@Override
	public final int onNodeEventWithData(int nameIndex, Event param1, Event param2) {
		if (isClosing) {
			return 0;
		}

		// id 30 closes the screen without selecting anything
		if (nameIndex != 30) {
			LevelTheme selectedTheme;

			// 212, 210 and 211 are the beta, daily and theme tile button ids created in
			// buildLayout(); param2's int is used as the index into the matching list.
			if (nameIndex != 212) {
				if (nameIndex != 210) {
					if (nameIndex == 211) {
						selectedTheme = themeList.get(param2.getInt());

						if (selectedTheme.isUnlocked()) {
							LevelTheme.selectById(selectedTheme.id);

							Analytics.logThemeSelected(selectedTheme.id);
						} else {
							// A locked theme tile opens the unlock screen and returns early, so
							// this dialog stays open behind it.
							ThemeUnlockScreen unlockScreen = new ThemeUnlockScreen();
							unlockScreen.showForTheme(selectedTheme);
							return 0;
						}
					} else {
						// Any id other than 30, 210, 211 or 212 leaves the dialog open.
						return 0;
					}
				} else {
					selectedTheme = dailyList.get(param2.getInt());

					if (selectedTheme.isUnlocked()) {
						LevelTheme.selectById(selectedTheme.id);

						Analytics.logThemeSelected(selectedTheme.id);
					} else {
						// A locked daily tile does nothing and leaves the dialog open.
						return 0;
					}
				}
			} else {
				selectedTheme = betaList.get(param2.getInt());

				// Beta tiles skip the unlock check: the theme's tutorial flag is set and the theme
				// is selected directly.
				GameSave.setTutorialFlag(selectedTheme.id, true);

				LevelTheme.selectById(selectedTheme.id);
			}
		}

		// Reached for id 30 and for each successful selection.
		hide();

		return 0;
	}

	@Override
	public final int onUpdate() {
		// Keeps the grid's scroll position and height in step with the current touch offset and
		// cached height on each update.
		resetScroll();
		return 0;
	}

	@Override
	public final int onTouchZone(Container scene, int page, int zoneType, boolean isOffscreen) {
		if (!isOffscreen) {
			// zoneType is the row key layoutGrid() inserted (120, 110 or 130) and page is the row
			// within that section; slot i (child 200 + i) shows list entry page * 3 + i, so page
			// 2, slot 1 shows entry 7.
			if (zoneType == 120) {
				for (int i = 0; i < 3; ++i) {
					int index = (page * 3) + i;
					LevelTheme theme = themeList.get(index);
					ToggleButton button = scene.findChild(200 + i, true).findTextButton(211, true);

					if (theme != null) {
						String bgImage;
						String imageName;

						// The thumbnail name comes from bgImage, or bgSpine when bgImage is empty,
						// cut at its first dot with _thumb appended: forest.png gives
						// forest_thumb.
						bgImage = Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine);
						imageName = Utils.splitString(bgImage, ".")[0] + "_thumb";

						button.setText(imageName);

						button.findTextBox(240, true).setText(theme.displayName);

						// Image 290 frames the tile whose theme is the active one.
						button.findImage(290, true).setVisible(Dialog.getActiveScreen() == theme);

						button.setExtraInt(index);

						if (!theme.isUnlocked()) { // not unlocked
							button.findChild(250, true).setVisible(true);
						} else {
							button.findChild(250, true).setVisible(false);
						}
					} else {
						button.setVisible(false);
					}
				}
			} else if (zoneType == 110) {
				for (int i = 0; i < 3; ++i) {
					int index = (page * 3) + i;
					LevelTheme theme = dailyList.get(index);
					ToggleButton button = scene.findChild(200 + i, true).findTextButton(210, true);

					if (theme != null) {
						button.setText(Utils.splitString(Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine), ".")[0] + "_thumb");

						button.findTextBox(240, true).setText(theme.displayName);

						button.findImage(290, true).setVisible(Dialog.getActiveScreen() == theme);

						// Badge 295 shows only for ids that markCompletedLevels() recorded in this
						// instance.
						button.findWidget(295, true).setVisible(unlockTracker.get(theme.id));

						button.setExtraInt(index);

						if (!theme.isUnlocked()) { // not unlocked
							// A locked daily tile hides frame 280, dims the name bar and the whole
							// button, and shows only text 275 inside the lock bar.
							button.findWidget(250, true).setVisible(true);
							button.findTextBox(250, true).setText("");
							button.findWidget(280, true).setVisible(false);
							button.findWidget(240, true).setAlpha(0.2f);
							button.setDisplayIndex(0);
							button.setAlpha(0.5f);
							button.findTextBox(250, true).setVisible(false);
							button.findTextBox(260, true).setVisible(false);
							button.findWidget(270, true).setVisible(false);
							button.findTextBox(275, true).setVisible(true);
							// The text names one level below the lock level: a getLevelLock() of
							// 12 shows Complete, then Level 11 on the next line.
							String str = "Complete\nLevel " + (theme.getLevelLock() - 1);
							button.findTextBox(275, true).setText(str);
						} else {
							button.findWidget(250, true).setVisible(false);
						}
					} else {
						// the slot right after the last theme shows a "coming soon" thumb
						if (!GameSave.isFlagBitSet(27) &&
						index == dailyList.getCount()) {
							// layoutGrid() sizes daily rows as (count + 3) / 3, so a slot at index
							// == count always exists: with 6 themes, 3 rows give 9 slots and slot
							// 6 shows this thumb.
							button.setText("soon_thumb");
							button.findWidget(240, true).setVisible(false);
							button.setGrayed(true);
						} else {
							button.setVisible(false);
						}
					}
				}
			} else if (zoneType == 130) {
				for (int i = 0; i < 3; ++i) {
					int index = (page * 3) + i;
					LevelTheme theme = betaList.get(index);
					ToggleButton button = scene.findChild(200 + i, true).findTextButton(212, true);

					if (theme != null) {
						// Every beta tile uses the same beta_thumb image and never shows a lock
						// bar.
						button.setText("beta_thumb");

						button.findTextBox(240, true).setText(theme.displayName);

						button.findImage(290, true).setVisible(Dialog.getActiveScreen() == theme);

						button.setExtraInt(index);
					} else {
						button.setVisible(false);
					}
				}
			}
		}

		return 0;
	}

	@Override
	public final int onScaleChanged(float scale) {
		if (isClosing) {
			// While closing, waits until the panel has no action 0 left, then refreshes the game
			// UI, hides the overlay and calls moveToFront; until then each call just returns.
			if (!panel.hasAction(0, true)) {
				GameController.refreshUi();
				GameController.setOverlayVisible(false);

				ScreenManager.moveToFront(this, true);
			}
			return 0;
		}
		// Repeats on each call until onResumeRefresh() clears needsRefresh.
		if (needsRefresh) {
			onResumeRefresh();
		}
		return 0;
	}

	public final ThemeSelectScreen show() {
		// Order matters: buildLayout() creates the nodes, so panel, overlay2 and levelGrid can
		// only be looked up after it and attach(); hide() and resetScroll() dereference those
		// fields, so they need show() to have run.
		super.initialize("select theme");
		isThemeSelectOpen = true;

		needsRefresh = true;

		AdManager.setBannerHidden(true);
		musicStarted = true;

		GameMain.loadThemeThumbs();

		buildLayout();

		attach();

		createBonus();

		panel = findWidget(10, true);
		overlay2 = findOverlay(1, true);
		levelGrid = findScroller(100, true);

		ScaleActor.create(panel, 0.4f, 512);

		overlay2.fadeIn(0.25f, false);

		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		// Listens for 10049, the same id that onNodeEvent() handles.
		getInputHandler().listen(10049);
		EntityCommands.sendString(10046, getName());

		ScreenManager.addToTop(this);

		resetCamera(overlay2);

		GameController.startLevel(12, true);
		GameController.applyScore(getIndex2());
		GameController.setOverlayVisible(true);

		GameSave.setSetting(124, LevelTheme.countPlayable());

		resetScroll();

		return this;
	}

	public final int hide() {
		if (!isClosing) {
			isClosing = true;

			if (musicStarted) {
				AdManager.setBannerHidden(false);
				musicStarted = false;
			}

			panel.fadeOut(0.25f, false, false, 0);
			overlay2.fadeOut(0.25f, false, false, 0);
			EntityCommands.sendString(10047, getName());
			SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);

			GameController.setHudEnabled(12, true);
		}

		return 0;
	}

	/**
	 * Item order is: top spacer 400, header 420, themeList rows 120, header 430, dailyList rows
	 * 110, header 440 and betaList rows 130 when betaList is not empty, bottom spacer 410. With 7
	 * themes in themeList, daily rows start at item 2 + 1 + 3 = 6.
	 */
	public final int layoutGrid() {
		// Old keys are cleared first, so each call rebuilds all rows from the current list counts.
		levelGrid.clearItemKeys();
		levelGrid.insertItems(400, 1, -1);

		// offset: item index of the first row of the section holding the active theme
		int rowFreeTheme = 0;
		int freeThemeCount = themeList.getCount();
		int offset = 2;

		if (freeThemeCount > 0) {
			levelGrid.insertItems(420, 1, -1);
			// Rows round up: 7 themes need (7 + 2) / 3 = 3 rows.
			levelGrid.insertItems(120, (freeThemeCount + 2) / 3, -1);

			rowFreeTheme = (freeThemeCount + 2) / 3;
			if (sectionState > 1) {
				// Moves offset past this header and its rows; with an empty themeList neither is
				// inserted and offset stays at 2.
				offset = offset + 1 + rowFreeTheme;
			}
		}

		int rowDailyTheme = 0;
		int dailyCount = dailyList.getCount();

		levelGrid.insertItems(430, 1, -1);
		// Daily rows always hold at least one slot more than dailyCount, even when it is 0, which
		// leaves room for the soon thumb in onTouchZone().
		levelGrid.insertItems(110, (dailyCount + 3) / 3, -1);

		rowDailyTheme = (dailyCount + 3) / 3;
		if (sectionState > 2) {
			// With sectionState 3, 7 themes and 4 daily themes: 6 + (2 + 1) = 9, the first beta
			// row after the beta header at item 8.
			offset += (rowDailyTheme + 1);
		}

		int betaCount = betaList.getCount();

		if (betaCount > 0) {
			levelGrid.insertItems(440, 1, -1);
			// The beta header and rows are added only when betaList has entries.
			levelGrid.insertItems(130, (betaCount + 2) / 3, -1);
		}

		levelGrid.insertItems(410, 1, -1);

		levelGrid.relayout(false);

		// Scrolls to the row holding the active theme: offset 9 and scrollIndex 4 give item 9 + 1
		// = 10.
		levelGrid.scrollToItem(offset + (scrollIndex / 3), true, 0.5f, 0.0f);

		return 0;
	}

	public final int buildLayout() {
		// Creates one template per row key (120, 110, 130) plus spacers 400 and 410 and headers
		// 420, 430 and 440 under toggle node 100; layoutGrid() refers to them only by these keys.
		SceneNode2 uiCanvas = getBackChild();

		// loading spinner
		SceneNode2 spinner = SceneNode2.createTextureNode(uiCanvas, 0, 26, 64, 64, 126, 50, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		spinner.setDisabled(false);
		spinner.setPivot(0.5f, 0.5f);

		// overlays
		SceneNode2 overlay = SceneNode2.createBackgroundNode(uiCanvas, 0, 0, 640, 960, 0, 40, 0);
		overlay.setSpacing(0.6f);
		overlay.setDisabled(false);

		SceneNode2 overlay2 = SceneNode2.createBackgroundNode(uiCanvas, 0, 0, 640, 960, 0, 1, 0);
		overlay2.setSpacing(0.3f);
		overlay2.setDisabled(false);

		// panel
		SceneNode2 panel = SceneNode2.createRootNode(uiCanvas, 0, 0, 640, 960, 62, 10);
		panel.setDisabled(false);
		panel.setPivot(0.5f, 0.5f);

		SceneNode2 themelistGroup = SceneNode2.createToggleNode(panel, 0, 0, 640, 960, 26, 100, false);

		// row template for themeList (120)
		SceneNode2 levelRow1 = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, 366.0f, 64, 120);

		// Each row is 640 wide with three 200-wide slots at x -211, 0 and 211, 11 units apart;
		// only slot 200 gets children, and slots 201 and 202 are passed slot 200 through
		// rescaleFrom.
		SceneNode2 levelTile_Slot_Collider = SceneNode2.createRootNode(levelRow1, -211, 0, 200, 355, 30, 200);
		SceneNode2 levelTile_Button_Collider = SceneNode2.createBox(levelTile_Slot_Collider, 0, 0, 200, 355, 30, 211, "", "click", false, 0.0F, false);
		levelTile_Button_Collider.setPivot(0.5f, 0.5f);

		SceneNode2 thumb_frame = SceneNode2.createTextureNode(levelTile_Button_Collider, 0, 0, 200, 355, 30, 280, "thumb_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		// The selection image is 12 wider and 13 taller than the frame.
		SceneNode2 thumb_select = SceneNode2.createTextureNode(levelTile_Button_Collider, 0, 0, 200+12, 355+13, 30, 290, "thumb_select", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb_select.setDisabled(false);
		SceneNode2 thumb_lockbar = SceneNode2.createTextureNode(levelTile_Button_Collider, 0 ,0, 200, 355, 30, 250, "thumb_lockbar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb_lockbar.setDisabled(false);
		SceneNode2.createTextureNode(thumb_lockbar, 0, 0, 200, 300, 30, 255, "theme_lockicon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 thumb_namebar = SceneNode2.createTextureNode(levelTile_Button_Collider, 0 ,0, 200, 355, 30, 240, "thumb_namebar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(thumb_namebar, 0.0f, 4.0f, 200.0f, 40.0f, 28, 240, "", "hdr", 24.0f, 16777215, 0, 0, false, false);

		SceneNode2 levelTile_Slot = SceneNode2.createRootNode(levelRow1, 0, 0, 200, 356, 30, 201);
		levelTile_Slot.rescaleFrom(levelTile_Slot_Collider, true);

		SceneNode2 levelTile_Slot2 = SceneNode2.createRootNode(levelRow1, 211, 0, 200, 356, 30, 202);
		levelTile_Slot2.rescaleFrom(levelTile_Slot_Collider, true);

		// row template for dailyList (110)
		SceneNode2 levelRow2 = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, 366.0f, 64, 110);
		SceneNode2 levelTile_Slot_Collider2 = SceneNode2.createRootNode(levelRow2, -211, 0, 200, 355, 30, 200);

		SceneNode2 levelTile_Button_Collider2 = SceneNode2.createBox(levelTile_Slot_Collider2, 0, 0, 200, 355, 30, 210, "", "click", false, 0.0F, false);
		levelTile_Button_Collider2.setPivot(0.5f, 0.5f);

		SceneNode2.createTextureNode(levelTile_Button_Collider2, 0, 0, 200, 355, 30, 280, "thumb_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createTextureNode(levelTile_Button_Collider2, 0, 0, 200+12, 355+13, 30, 290, "thumb_select", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false);

		SceneNode2 thumb_lockbar2 = SceneNode2.createTextureNode(levelTile_Button_Collider2, 0, 0, 200, 355, 30, 250, "thumb_lockbar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		thumb_lockbar2.setDisabled(false);

		// In daily rows the lock bar also holds text layers 250, 260 and 275 and button 270; for
		// locked themes onTouchZone() hides all but 275 and writes the level requirement into it.
		SceneNode2 betaBar = SceneNode2.createRootNode(thumb_lockbar2, 0, 78, 200, 173, 26, 250);
		SceneNode2.createLayerNode(betaBar, 0, 8, 200, 60, 26, 250, "", "hdr", 30, 16777215, 0, 0, true, false);
		SceneNode2.createLayerNode(betaBar, 0, 6, 200, 30, 30, 260, "OR", "txt", 26, 16777215, 0, 0, false, false);

		SceneNode2 betaRoot = SceneNode2.createButton(betaBar, 0, 3, 160, 60, 28, 270, "button_green", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		betaRoot.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(betaRoot, 2, 0, 160, 60, 30, 270, "", "hdr", 34, 16777215, 0, 0, false, false);
		SceneNode2.createLayerNode(betaBar, 2, 0, 160, 68, 30, 275, "", "hdr", 32, 16777215, 0, 0, true, false).setDisabled(false);

		SceneNode2 thumb_namebar2 = SceneNode2.createTextureNode(levelTile_Button_Collider2, 0 ,0, 200, 355, 30, 240, "thumb_namebar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(thumb_namebar2, 0.0f, 4.0f, 200.0f, 40.0f, 28, 240, "", "hdr", 24.0f, 16777215, 0, 0, false, false);

		SceneNode2 badgeNode = SceneNode2.createTextureNode(levelTile_Button_Collider2, 0, 0, 90, 90, 18, 295, "store_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		badgeNode.setPivot(0.5f, 0.5f);
		badgeNode.setDisabled(false);

		SceneNode2 newtext = SceneNode2.createLayerNode(badgeNode, 0.0f, 0.0f, 90.0f, 90.0f, 30, 295, "NEW", "hdr", 32.0f, 16777215, 0, 0, false, false);
		newtext.setPivot(0.5f, 0.5f);
		newtext.setRotation(15);

		SceneNode2 levelTile_Slot2D = SceneNode2.createRootNode(levelRow2, 0, 0, 200, 356, 30, 201);
		levelTile_Slot2D.rescaleFrom(levelTile_Slot_Collider2, true);

		SceneNode2 levelTile_Slot2D2 = SceneNode2.createRootNode(levelRow2, 211, 0, 200, 356, 30, 202);
		levelTile_Slot2D2.rescaleFrom(levelTile_Slot_Collider2, true);

		// row template for betaList (130)
		SceneNode2 levelRow3 = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, 366.0f, 64, 130);

		SceneNode2 levelTile_Slot_Collider3 = SceneNode2.createRootNode(levelRow3, -211, 0, 200, 355, 30, 200);

		SceneNode2 levelTile_Button_Collider3 = SceneNode2.createBox(levelTile_Slot_Collider3, 0, 0, 200, 355, 30, 212, "", "click", false, 0.0F, false);
		levelTile_Button_Collider3.setPivot(0.5f, 0.5f);

		SceneNode2.createTextureNode(levelTile_Button_Collider3, 0, 0, 200, 355, 30, 280, "thumb_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createTextureNode(levelTile_Button_Collider3, 0, 0, 200+12, 355+13, 30, 290, "thumb_select", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false);

		SceneNode2 thumb_namebar3 = SceneNode2.createTextureNode(levelTile_Button_Collider3, 0 ,0, 200, 355, 30, 240, "thumb_namebar", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(thumb_namebar3, 0.0f, 4.0f, 200.0f, 40.0f, 28, 240, "", "hdr", 24.0f, 16777215, 0, 0, false, false);
		SceneNode2 levelTile_Slot3D = SceneNode2.createRootNode(levelRow3, 0, 0, 200, 356, 30, 201);
		levelTile_Slot3D.rescaleFrom(levelTile_Slot_Collider3, true);

		SceneNode2 levelTile_Slot3D2 = SceneNode2.createRootNode(levelRow3, 211, 0, 200, 356, 30, 202);
		levelTile_Slot3D2.rescaleFrom(levelTile_Slot_Collider3, true);

		// heights of the top (400) and bottom (410) spacers
		float topHeight;
		float bottomHeight;
		if (GameScreen.windowMarginTop > 0) {
			// The top margin is scaled to the 640-wide layout and split by touchOffsetY / margin:
			// margin 100, width 1080 and offset 60 give 59.3, ratio 0.6, top 37.6 and bottom
			// 103.7; the two always sum to the scaled margin + 82.
			float frameHeight = (float) GameScreen.windowMarginTop;
			frameHeight /= (float) SessionState.getCachedWidth();
			frameHeight *= (float) 640;

			float progressRatio = (float) GameScreen.touchOffsetY / (float) GameScreen.windowMarginTop;
			bottomHeight = frameHeight * (1.0f - progressRatio) + 80.0f;
			topHeight = progressRatio * frameHeight + 2.0f;
		} else {
			topHeight = 2.0f;
			bottomHeight = 80.0f;
		}

		SceneNode2 topSpacer = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, topHeight, 64, 400);

		// title "Daily"
		SceneNode2 titleRoot = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, 80.0f, 64, 420);
		SceneNode2 dailyTitle = SceneNode2.createRootNode(titleRoot, 0.0f, 0.0f, 640.0f, 80.0f, 0, 420);
		SceneNode2 headerDaily = SceneNode2.createLayerNode(dailyTitle, 0.0f, 0.0f, 640.0f, 80.0f, 28, 510, "DAILY", "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false, false);
		// A copy in colour 0, 3 units lower, is added only when the header colour is 16777215.
		if(Dialog.getActiveScreen().clueColor==16777215){
			SceneNode2 headerDailyShadow = SceneNode2.createLayerNode(dailyTitle, 0.0f, -3.0f, 640.0f, 80.0f, 28, 500, "DAILY", "hdr", 54.0f, 0, 0, 0, false, false);
			headerDailyShadow.setSpacing(0.5f);
		}

		// title "Themes"
		SceneNode2 titleRoot_ = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, 80.0f, 64, 430);
		SceneNode2 themesTitle = SceneNode2.createRootNode(titleRoot_, 0.0f, 0.0f, 640.0f, 80.0f, 0, 430);
		SceneNode2 headerDaily_ = SceneNode2.createLayerNode(themesTitle, 0.0f, 0.0f, 640.0f, 80.0f, 28, 510, "THEMES", "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false, false);

		if(Dialog.getActiveScreen().clueColor==16777215){
			SceneNode2 headerDailyShadow_ = SceneNode2.createLayerNode(themesTitle, 0.0f, -3.0f, 640.0f, 80.0f, 28, 500, "THEMES", "hdr", 54.0f, 0, 0, 0, false, false);
			headerDailyShadow_.setSpacing(0.5f);
		}

		// title "Beta themes"
		SceneNode2 titleRoot__ = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, 80.0f, 64, 440);
		SceneNode2 betaTitle = SceneNode2.createRootNode(titleRoot__, 0.0f, 0.0f, 640.0f, 80.0f, 0, 440);
		SceneNode2 headerDaily__ = SceneNode2.createLayerNode(betaTitle, 0.0f, 0.0f, 640.0f, 80.0f, 28, 510, "BETA THEMES","hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false, false);

		if(Dialog.getActiveScreen().clueColor==16777215){
			SceneNode2 headerDailyShadow__ = SceneNode2.createLayerNode(betaTitle, 0.0f, -3.0f, 640.0f, 80.0f, 28, 500, "BETA THEMES", "hdr", 54.0f, 0, 0, 0, false, false);
			headerDailyShadow__.setSpacing(0.5f);
		}

		SceneNode2 bottomSpacer = SceneNode2.createEmptyNode(themelistGroup, 0.0f, 0.0f, 640.0f, bottomHeight, 64, 410);

		renderTree(0.0f);

		return 0;
	}

	public final int createBonus() {
		// hasBonus is read once here; onResumeRefresh() takes down overlay 40 and image 50 once
		// hasThemeThumbs() returns false.
		hasBonus = GameMain.hasThemeThumbs();

		if (hasBonus) {
			bonusSprite = findImage(50, true);

			findOverlay(40, true).setVisible(true);

			bonusSprite.setVisible(true);
			bonusSprite.setAlpha(1.0f);
			bonusSprite.fadeIn(0.05f, false);
		}
		return 0;
	}

	public final int resetScroll() {
		resetCamera(overlay2);
		// The scroll position is the negated touchOffsetY, the same offset buildLayout() used to
		// size the top spacer.
		levelGrid.setScrollPosition(-GameScreen.touchOffsetY);

		levelGrid.setHeight(SessionState.getCachedHeight());

		return 0;
	}

	public final int refreshThemes() {
		// Runs first so newly unlocked themes get their flag and badge before the lists are built;
		// the lists are only appended to, never cleared.
		markCompletedLevels();

		// themeList is filled only when setting 61 is nonzero and the completed count is at least
		// 3; otherwise layoutGrid() leaves out its header and rows.
		boolean isReleased = GameSave.getSetting(61) != 0 && GameSave.getPlayerData().getCompletedCount() >= 3;

		int themeLength = LevelTheme.size();
		int index;
		if (isReleased) {
			for (index = 0; index < themeLength; ++index) {
				LevelTheme theme = LevelTheme.getById(index);

				// themeList takes only release-ready daily themes that are unlocked.
				if (!theme.releaseReady ||
				    !theme.isDaily()) {
					continue;
				}
				if (theme.isUnlocked()) {
					themeList.add(theme);

					// Each time a list receives the active theme, sectionState and scrollIndex
					// record which list and where, and a later match overwrites an earlier one.
					if (theme == Dialog.getActiveScreen()) {
						sectionState = 1;
						scrollIndex = themeList.getCount() - 1;
					}
				}
			}
		}

		// With flag bit 27 set, dailyList takes unlocked release-ready themes, and betaList takes
		// every theme that is not release-ready.
		if (GameSave.isFlagBitSet(27)) {
			for (index = 0; index < themeLength; ++index) {
				LevelTheme theme = LevelTheme.getById(index);

				if (theme.releaseReady) {
					if (!theme.isUnlocked()) {
						continue;
					}
					dailyList.add(theme);

					if (theme != Dialog.getActiveScreen()) {
						continue;
					}
					sectionState = 2;
					scrollIndex = dailyList.getCount() - 1;
				} else {
					betaList.add(theme);

					if (theme != Dialog.getActiveScreen()) {
						continue;
					}
					sectionState = 3;
					scrollIndex = betaList.getCount() - 1;
				}
			}
		} else {
			// Without that flag, dailyList takes release-ready themes that are not daily, locked
			// or not, and betaList again takes every theme that is not release-ready.
			for (index = 0; index < themeLength; ++index) {
				LevelTheme theme = LevelTheme.getById(index);

				if (theme.releaseReady) {
					if (theme.isDaily()) {
						continue;
					}
					dailyList.add(theme);

					if (theme != Dialog.getActiveScreen()) {
						continue;
					}
					sectionState = 2;
					scrollIndex = dailyList.getCount() - 1;
				} else {
					betaList.add(theme);

					if (theme != Dialog.getActiveScreen()) {
						continue;
					}
					sectionState = 3;
					scrollIndex = betaList.getCount() - 1;
				}
			}
		}

		return 0;
	}

	public final int markCompletedLevels() {
		int themeLength = LevelTheme.size();

		for (int i = 0; i < themeLength; i++) {
			LevelTheme theme = LevelTheme.getById(i);

			// newly unlocked themes are stored and get a "NEW" badge
			if (theme.isUnlocked()) {
				// Each unlocked theme without its tutorial flag gets the flag here, so later
				// instances skip it and show no badge for it.
				if (!GameSave.isTutorialFlagSet(theme.id)) {
					GameSave.setTutorialFlag(theme.id, true);

					// Index 0 and themes that are not release-ready get the flag but no NEW badge.
					if (i > 0 && theme.releaseReady) {
						unlockTracker.set(theme.id, true);
					}
				}
			}
		}

		return 0;
	}

	public final int onResumeRefresh() {
		// Nothing happens while hasThemeThumbs() is true; needsRefresh stays set, so
		// onScaleChanged() retries on its next call.
		if (!GameMain.hasThemeThumbs()) {
			refreshThemes();
			layoutGrid();

			if (hasBonus) {
				findOverlay(40, true).setVisible(false);

				if (bonusSprite != null) {
					bonusSprite.fadeOut(0.15f, false, false, 0);
				}

				levelGrid.setVisible(false);
				levelGrid.fadeIn(0.5f, false);
			}

			// Cleared so the appending refreshThemes() runs once per instance.
			needsRefresh = false;
		}

		return 0;
	}
}
