/*
 * Shows a scrolling level picker with a header, one expandable panel per chapter, an optional
 * master-levels panel and a list of other games, each cloned from templates that buildLayout
 * creates. show() builds the templates and attaches the screen. rebuildNodes then creates the list
 * nodes, updateNodeLabels fills their text and icons, layoutNodes sizes them, and updateScroll
 * stacks them and eases the scroll toward focusNode. Taps reach onNodeEventWithData, which expands
 * or collapses a chapter, opens a PuzzleScreen for an unlocked level, or closes the screen.
 * exitScreen sets exiting; after that events are ignored and onScaleChanged finishes the close
 * once the panel's action ends.
 */
package com.solvelix.wordstacks;

class LevelSelectScreen extends MenuItemNode {
	/**
	 * Level set through setCurrentLevel. rebuildNodes and buildStars prefer it to the saved
	 * current position and fall back to the save when it is null.
	 */
	static PuzzleLevel currentLevel;
	/**
	 * Set true by show() and false by onInit().
	 */
	static boolean levelSelectActive;
	IntSet gameList = null;
	/**
	 * Set by show() when it hides the ad banner. exitScreen and onInit show the banner again only
	 * while this is true, then clear it, so the banner is restored just once.
	 */
	boolean musicOn = false;
	PooledTextLabel scrollPanel = null;
	RectWidget levelList = null;
	/**
	 * Chapter currently expanded, or null when all are collapsed. layoutNodes grows only this
	 * chapter's node, and buildStars fills its rows.
	 */
	LevelGroup selectedLevel = null;
	int currentChapter = 0;
	/**
	 * levelEntries and nodeList are filled together, so levelEntries index i is the chapter drawn
	 * by nodeList node i. Past the last chapter, nodeList may hold a master-levels node and ends
	 * with the other-games node.
	 */
	LevelGroupList levelEntries;
	ItemNodeList nodeList;
	/**
	 * List index of the chapter matching the starting level, or -1 when none matched. It is used
	 * only to pick the first node to scroll to.
	 */
	int selectedIndex;
	/**
	 * Index of the expanded chapter, or -1 when collapsed. Tapping the node with this index
	 * collapses it.
	 */
	int scrolledIndex;
	/**
	 * Row containers created by buildStars. They are indexed by groupNumber, not list position,
	 * and are reused on later expansions.
	 */
	ItemNodeList lockNodes;
	/**
	 * focusNode, scrollOffset and scrollDistance drive the scroll animation: scrollOffset counts
	 * down from scrollDistance while updateScroll moves toward focusNode.
	 */
	Widget focusNode;
	float scrollOffset;
	float scrollDistance;
	/**
	 * Once true, exitScreen, handle and both node event handlers return without acting.
	 */
	boolean exiting;

	LevelSelectScreen() {
		levelEntries = new LevelGroupList();
		levelEntries.init();
		nodeList = new ItemNodeList();
		nodeList.init();
		selectedIndex = -1;
		scrolledIndex = 0;
		lockNodes = new ItemNodeList();
		lockNodes.init();
		focusNode = null;
		scrollOffset = 0.0F;
		scrollDistance = 0.0F;
		exiting = false;
	}

	/**
	 * Only stores the level; the list reads it the next time rebuildNodes or buildStars runs.
	 */
	static public int setCurrentLevel(PuzzleLevel lvl) {
		currentLevel = lvl;
		return 0;
	}

	public final int detachList() {
		resetCamera(levelList);
		return 0;
	}

	/**
	 * Runs at most once, because the exiting flag returns early on repeat calls. It starts a 0.25
	 * second shrink and fade of the panel, and onScaleChanged completes the close when that panel
	 * has no action left.
	 */
	public final int exitScreen() {
		if (exiting)
			return 0;
		if (musicOn) {
			AdManager.setBannerHidden(false);
			musicOn = false;
		}

		scrollPanel.shrink(0.25F, 0);
		scrollPanel.fadeOut(0.25F, false, false, 0);
		GameController.setHudEnabled(4, true);
		EntityCommands.sendString(10047, getName());
		SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
		exiting = true;
		return 0;
	}

	/**
	 * Needs levelList set, since rebuildNodes and layoutNodes read it. With no matching chapter,
	 * the second-to-last node is chosen. The other-games node is last, so this is the
	 * master-levels node when flag bit 31 is set and otherwise the last chapter. At least two
	 * nodes must exist.
	 */
	public final int scrollToSelected() {
		rebuildNodes();
		updateNodeLabels();
		layoutNodes(0.0F);
		updateScroll(-1.0F);

		ItemNode target;
		if (selectedIndex >= 0)
			target = nodeList.get(selectedIndex);
		else {
			target = nodeList.get(nodeList.size() - 2);
		}
		setFocusNode(target, 0.25F);
		return 0;
	}

	@Override
	public final int updateTree(float delta) {
		// The parent update runs first; then the list is restacked and the scroll animation
		// advanced by the frame time.
		super.updateTree(delta);

		updateScroll(delta);
		return 0;
	}

	/**
	 * Collapses every chapter. updateNodeLabels and layoutNodes must run afterwards for the
	 * display to follow.
	 */
	public final int clearSelection() {
		scrolledIndex = -1;
		selectedLevel = null;

		return 0;
	}

	/**
	 * itemIndex comes from the tapped other-games entry's event data. It selects the campaign name
	 * and is passed on to TrackingLinks.
	 */
	public final int reportItemSelected(int itemIndex) {
		Analytics.logCrossPromo("itemSelected", -1,
				TrackingLinks.getCampaign(itemIndex) + "_banner", "level_list");
		TrackingLinks.track(itemIndex, 5, "list_banner");

		return 0;
	}

	/**
	 * Creates nodes in a fixed order: a header clone of template 510, one clone of template 210
	 * per LevelGroup, the master-levels clone of 1000 when flag bit 31 is set, and finally the
	 * other-games clone of 700.
	 */
	public final int rebuildNodes() {
		PuzzleLevel lvl = currentLevel;
		if (lvl == null) {
			lvl = GameSave.getPlayerData().getCurrentPosition();
		}
		if (lvl != null) {
			selectedLevel = lvl.info;
		}
		
		Widget footerRoot = levelList.getContainer();
		
		// The header is not added to nodeList. updateScroll instead starts stacking below the
		// height of template 510.
		ItemNode header = ItemNode.create(footerRoot, 0, findChild(510, true), this);
		header.setPosY(0.0f);
		
		
		currentChapter = GameSave.getPlayerData().getCurrentLevel();
		levelEntries.clear();
		int numGroups = LevelManager.getGroupCount();

		SceneNode2 nodeTemplate = findChild(210, true);
		for (int i = 0; i < numGroups; i++) {
			SetCollection grp = LevelManager.getGroup(i);
			if (grp != null) {

				// Only collections whose allReady() returns false contribute their sets to the
				// list.
				if (!grp.allReady()) {
					int numSets = grp.getSetCount();
					for (int j = 0; j < numSets; j++) {
						LevelGroup lg = grp.getSetAt(j);
						if (lg != null) {
							levelEntries.add(lg);

							ItemNode curWidget = ItemNode.create(footerRoot, 0, nodeTemplate, this);
							nodeList.add(curWidget);

							curWidget.refresh();
							// This is an identity comparison. Both indices get the new node's list
							// position, so that chapter starts expanded and is the one scrolled
							// to.
							if (lg == selectedLevel) {
								selectedIndex = (this.scrolledIndex = this.nodeList.size() - 1);
							}
						}
					}
				}
			}
		}
		// The master-levels node goes directly after the chapters, which updateNodeLabels relies
		// on when it reads nodeList at index levelEntries.size().
		if (GameSave.isFlagBitSet(31)) {
			SceneNode2 footerTemplate = findChild(1000, true);
			ItemNode footerNode = ItemNode.create(footerRoot, 0, footerTemplate, this);

			nodeList.add(footerNode);

			footerNode.refresh();
		}
		
		ItemNode crossNode = ItemNode.create(footerRoot, 0, findChild(700, true), this);

		nodeList.add(crossNode);

		crossNode.refresh();

		return 0;
	}

	/**
	 * Uses the template heights from buildLayout: 600 is 110, 601 is 60 and 602 is 10. A collapsed
	 * chapter gets extraSpace 110 and total height 10 + 110 = 120. An expanded chapter with 4
	 * loaded levels gets extraSpace 110 + (60 * 4 + 10) = 360 and total height 370. Only the first
	 * levelEntries.size() nodes are resized.
	 */
	public final int layoutNodes(float duration) {
		int numEntries = LevelSelectScreen.this.levelEntries.size();

		SceneNode2 rootNode = this.levelList.getContent();
		ItemNode curWidget;
		for (int i = 0; i < numEntries; i++) {
			LevelGroup grp = this.levelEntries.get(i);
			curWidget = LevelSelectScreen.this.nodeList.get(i);

			SceneNode2 nodeTemplate = rootNode.findChild(600, false);

			float posX = nodeTemplate.getWidth();
			float posY = nodeTemplate.getHeight();
			float extraSpace;
			if (grp == selectedLevel) {
				// Rows are filled before the height is worked out. On first expansion buildStars
				// creates the row container that the lock lookup below then finds.
				buildStars(curWidget);
				int perRowCount = grp.getLoadedCount();
				SceneNode2 rowTemplate = rootNode.findChild(601, false);
				SceneNode2 bodyTemplate = rootNode.findChild(602, false);
				float itemSize = rowTemplate.getHeight();
				float footerheight = bodyTemplate.getHeight();
				// Height grows by one row per loaded level, not by the ten row slots.
				extraSpace = posY + (itemSize * perRowCount + footerheight);

				// The expanded chapter's row container fades in and the others fade out over
				// duration. A chapter never expanded has no container.
				Widget lockWidget = LevelSelectScreen.this.lockNodes.get(grp.groupNumber);
				if (lockWidget != null)
					lockWidget.fadeIn(duration, false);
			} else {
				Widget lockWidget = LevelSelectScreen.this.lockNodes.get(grp.groupNumber);
				if (lockWidget != null)
					lockWidget.fadeOut(duration, false, false, 0);
				extraSpace = posY;
			}
			SceneNode2 bodyTemplate = rootNode.findChild(602, false);

			curWidget.sizeTo(posX, bodyTemplate.getHeight() + extraSpace, duration, 3);
			curWidget.findProgress(60, true).sizeTo(posX, extraSpace, duration, 3);
			curWidget.findProgress(70, true).sizeTo(posX, extraSpace, duration, 3);
		}
		return 0;
	}

	/**
	 * Both timers start at duration, so updateScroll begins with an ease ratio of 1.
	 */
	public final int setFocusNode(Widget item, float duration) {
		focusNode = item;
		scrollDistance = duration;
		scrollOffset = duration;
		return 0;
	}

	/**
	 * Takes a nodeList index, which for chapters is also the levelEntries index.
	 */
	public final int focusNodeAt(int selectedIndex, float length) {
		ItemNode item = this.nodeList.get(selectedIndex);
		if (item != null)
			setFocusNode(item, length);
		return 0;
	}

	/**
	 * If get returns null, selectedLevel becomes null while scrolledIndex keeps its old value.
	 */
	public final int selectIndex(int selectedIndex) {
		selectedLevel = levelEntries.get(selectedIndex);
		if (selectedLevel != null) {
			scrolledIndex = selectedIndex;
		}
		return 0;
	}

	/**
	 * Reads the saved chapter afresh on each call. With currentChapter 3 and a saved position,
	 * group 2 shows ribbon 340, group 3 neither image, and group 4 lock 330. With no saved
	 * position every chapter shows the ribbon and none is locked.
	 */
	public final int updateNodeLabels() {
		PuzzleLevel lvl = GameSave.getPlayerData().getCurrentPosition();
		int totalChapters = levelEntries.size();
		currentChapter = GameSave.getPlayerData().getCurrentLevel();
		for (int i = 0; i < totalChapters; i++) {
			LevelGroup group = levelEntries.get(i);
			ItemNode curWidget = nodeList.get(i);

			curWidget.setFill(false, true);
			

			boolean isComplete = group.groupNumber < currentChapter || lvl == null;
			boolean isLocked = group.groupNumber > currentChapter && lvl != null;
			curWidget.findImage(330, true).setVisible(isLocked);

			curWidget.findImage(340, true).setVisible(isComplete);

			// The button's extra int is the list index, which onNodeEventWithData reads back to
			// know which chapter was tapped.
			ToggleButton levelButton = curWidget.findTextButton(300, true);
			Label curLabel = levelButton.findTextBox(310, true);

			// The title uses the list position, not groupNumber.
			curLabel.setText("CHAPTER " + String.valueOf(i + 1));

			levelButton.setExtraInt(i);

			PuzzleLevel firstResult = group.first();
			PuzzleLevel lastResult = group.last();
			if ((firstResult != null) && (lastResult != null)) {
				curLabel = levelButton.findTextBox(320, true);
				// Shows the chapter's stage range, such as 1-20, from the first and last levels'
				// savedStage.
				curLabel.setText(String.valueOf(firstResult.savedStage) + "-" + String.valueOf(lastResult.savedStage));
			}

			// The isBuilt flag keeps the hover panel from being attached again on later label
			// refreshes.
			if (levelButton.isBuilt() == false) {
				new HoverPanel().init(levelButton, curWidget.findProgress(350, true));
				levelButton.setBuilt(true);
			}
		}
		// Relies on rebuildNodes having added the master node at index totalChapters. At least one
		// chapter must exist, since the last chapter's last level supplies the range.
		if (GameSave.isFlagBitSet(31)) {
			ItemNode curWidget = nodeList.get(totalChapters);
			ToggleButton levelButton;
			// Unlocked only once the player's level reaches LevelManager.getCount() and the bonus
			// value is positive.
			boolean unlocked = (GameSave.getPlayerData().getCurrentLevel() >= LevelManager.getCount())
					&& (GameSave.getPlayerData().getBonusValue() > 0);

			curWidget.setFill(false, true);
			curWidget.findImage(330, true).setVisible(unlocked == false);

			levelButton = curWidget.findTextButton(300, true);
			Label curLabel = levelButton.findTextBox(310, true);

			curLabel.setText("MASTER LEVELS");

			// The panel button and its 1002 button both carry totalChapters, one past the last
			// chapter, so a tap lands in the master branch of onNodeEventWithData.
			levelButton.setExtraInt(totalChapters);
			Widget levelIcon = levelButton.findTextButton(1002, true);
			levelIcon.setExtraInt(totalChapters);

			PuzzleLevel lastResult = levelEntries.get(totalChapters - 1).last();

			// If the last chapter ends at stage 120, this reads 121+; with a bonus value of 3,
			// masterText is 123.
			levelButton.findTextBox(320, true).setText(String.valueOf(lastResult.savedStage + 1) + "+");

			String masterText = "" + String.valueOf(lastResult.savedStage
					+ GameSave.getPlayerData().getBonusValue());

			if (unlocked) {
				levelIcon.setVisible(true);
				levelButton.findTextBox(1002, true).setText(masterText);
			} else {
				levelIcon.setVisible(false);
			}

			ColorTintNode.createTinted(levelIcon, true);

			if (GameSave.getPlayerData().getBonusValue() > 0) {
				int result = GameSave.getPlayerData().getBonusValue();

				String.valueOf(result - 1);
			}
			if (levelButton.isBuilt() == false) {
				new HoverPanel().init(levelButton, curWidget.findProgress(350, true));
				levelButton.setBuilt(true);
			}
		}
		return 0;
	}

	/**
	 * Fills rows 430-439 of the selected chapter. The row container is created once per
	 * groupNumber in lockNodes and reused after that.
	 */
	public final int buildStars(Widget curWidget) {
		if (this.selectedLevel == null) {
			return 0;
		}

		// Containers are looked up and stored by groupNumber. Template 390 is cloned under the
		// chapter node's 210 child.
		ItemNode lockContainer = this.lockNodes.get(this.selectedLevel.groupNumber);
		if (lockContainer == null) {
			lockContainer = ItemNode.create(curWidget.findChild(210, true),
					0,
					findChild(390, true), this);

			this.lockNodes.set(this.selectedLevel.groupNumber, lockContainer);

			lockContainer.refresh();
		}

		PuzzleLevel lvl = currentLevel;
		if (lvl == null) {
			lvl = GameSave.getPlayerData().getCurrentPosition();
		}
		// Ten slots, matching buttons 430 to 439 from buildLayout; slots past the chapter's levels
		// are hidden.
		for (int i = 0; i < 10; i++) {
			PuzzleLevel levelInstance = this.selectedLevel.at(i);
			ToggleButton clickNode = lockContainer.findTextButton(430 + i, true);
			if (levelInstance != null) {
				clickNode.setVisible(true);
				// Stores the slot number, which the click handler passes back to selectedLevel.at.
				clickNode.setExtraInt(i);
				// Shape 460 shows on even slots only, which alternates the row shading.
				clickNode.findShape(460, true).setVisible(i % 2 == 0);

				// Earlier chapters are fully open; in the current chapter only unlocked levels are.
				boolean isValid = (this.selectedLevel.groupNumber < this.currentChapter)
						|| ((this.selectedLevel.groupNumber == this.currentChapter) && levelInstance.isUnlocked());
				if (isValid) {
					clickNode.findTextBox(470, true).setText(String.valueOf(levelInstance.savedStage) + ": ");
					clickNode.findTextBox(480, true).setText(levelInstance.clue);
					clickNode.findTextBox(480, true).setShrinkToFit(true);
					clickNode.findImage(455, true).setVisible(
							false);
					clickNode.setGrayed(false);
					
					ColorTintNode.createTinted(clickNode, true);

					// Identity comparison with the starting level. Only that row shows marker 490
					// with an orbiting sprite; every other valid row hides it.
					if (levelInstance == lvl) {
						Widget iconParent = clickNode.findChild(490, true);
						iconParent.setVisible(true);
						OrbitingSprite.create(iconParent, 0.2F, 4.0F, 0.0F,
								262144);
					} else {
						clickNode.findChild(490, true).setVisible(false);
					}

					if (clickNode.isBuilt() == false) {
						new HoverPanel().init(clickNode,
								clickNode.findShape(460, true));
						clickNode.setBuilt(true);
					}
				} else {
					// Locked rows clear both texts, show lock icon 455, are grayed, and get no
					// hover panel.
					clickNode.findTextBox(470, true).setText("");
					clickNode.findTextBox(480, true).setText("");

					clickNode.findImage(455, true).setVisible(true);
					clickNode.setGrayed(true);
				}
			} else {
				clickNode.setVisible(false);
			}
		}
		return 0;
	}

	/**
	 * Builds templates under clip node 200, each under a fixed id that rebuildNodes and
	 * layoutNodes look up later. They are 210 chapter panel, 390 level rows, 1000 master panel,
	 * 510 header, 520 bottom padding, 600 to 602 sizing-only nodes, and 700 other games. Sizes are
	 * in the 640-wide space of the container.
	 */
	public final int buildLayout() {
		SceneNode2 coloredNode2;

		SceneNode2 root = getBackChild();

		SceneNode2 containerNode = SceneNode2.createButton(root, 0.0F, 0.0F,
				640.0F, 960.0F, 412, 10, "", 0, 0.5F, 0.5F, 1.0F,
				1.0F, 16777215);
		containerNode.setDisabled(false);
		containerNode.setPivot(0.5F, 0.5F);

		// Close button 900; onNodeEventWithData calls exitScreen when it is tapped.
		SceneNode2 closeNode = SceneNode2
				.createBox(root, 5.0F, 5.0F, 72.0F, 72.0F, 1266, 900, "button",
						"click", false, 0.5F, false);
		closeNode.setDisabled(false);
		SceneNode2.createTextureNode(closeNode, 0.0F, 0.0F, 72.0F, 72.0F, 0,
				900, "whitex", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createTextureNode(closeNode, 0.0F, 0.0F, 72.0F, 72.0F, 0,
				910, "button_gloss_overlay", -1, 0.0F, 0.0F, 1.0F,
				1.0F);

		coloredNode2 = SceneNode2.createTextureNode(containerNode, 0.0F, -8.0F,
				640.0F, 22.0F, 1754, 530, "category_crease_top", -1, 0.0F,
				0.0F, 1.0F, 1.0F);
		coloredNode2.setDisabled(false);
		coloredNode2.setColor(0);
		coloredNode2.setSpacing(0.5F);

		float titleHeight = 110.0F;

		SceneNode2 clipNode = SceneNode2.createClipNode(containerNode, 0.0F,
				0.0F, 640.0F, 960.0F, 1946, 200, 0.0F, 0.0F, 0.0F, 0.0F,
				false, true);

		SceneNode2 panelNode = clipNode.createChild(0.0F, 0.0F, 640.0F, titleHeight,
				64, 210, null);
		SceneNode2 scrollNode = SceneNode2.createRootNode(panelNode, 0.0F, 0.0F,
				620.0F, titleHeight, 24, 210);
		
		
		coloredNode2 = SceneNode2.createButton(scrollNode, 0.0F, 0.0F,
				620.0F, titleHeight, 0, 60, "dialog_panel_black", 0, 0.5F,
				0.5F, 1.0F, 1.0F, 16777215);
		coloredNode2.setSpacing(0.5F);

		coloredNode2 = SceneNode2.createButton(scrollNode, 0.0F, 0.0F,
				620.0F, titleHeight, 0, 70, "", 0, 0.5F,
				0.5F, 1.0F, 1.0F, 16777215);

		coloredNode2 = SceneNode2.createBox(scrollNode, 0.0F, 0.0F, 600.0F,
				100.0F, 30, 300, "", "", false, 0.0F, false);

		SceneNode2 label = SceneNode2.createLayerNode(coloredNode2, 20.0F, 0.0F,
				200.0F, 100.0F, 14, 310, "", "hdr", 36.0F, 16777215,
				0, 1, false, false);
		label = SceneNode2.createLayerNode(coloredNode2, 100.0F, 0.0F, 200.0F,
				100.0F, 1046, 320, "", "txt", 36.0F, 16777215, 0, 2,
				false, false);

		coloredNode2 = SceneNode2.createTextureNode(scrollNode, 0.0F, 0.0F,
				titleHeight, titleHeight, 1142, 340, "ribbon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		coloredNode2.setTagId(1);

		coloredNode2 = SceneNode2.createTextureNode(scrollNode, 0.0F, 0.0F, 108.0F,
				186.0F, 126, 330, "level_node_lockicon", -1, 0.0F, 0.0F, 1.0F,
				1.0F);

		coloredNode2 = SceneNode2.createButton(scrollNode, 0.0F, 0.0F,
				620.0F, titleHeight, 0, 350, "dialog_panel_white", 0, 0.5F, 0.5F,
				1.0F, 1.0F, 16777215);
		coloredNode2.setSpacing(0.2F);
		coloredNode2.setDisabled(false);
		coloredNode2.setInteractive(true);

		float listHeight = 590.0F;
		float headerHeight = 104.0F;

		// 104 + 590 = 694 for the rows panel: a header strip, then room for ten 60-high rows
		// totalling 600.
		float panelHeight = headerHeight + listHeight;
		
		// The level rows hang below the chapter panel template.
		panelNode = scrollNode.createChild(0.0F, 0.0F, 620.0F, panelHeight, 0, 390,
				null);
		scrollNode = SceneNode2.createRootNode(panelNode, 0.0F, headerHeight,
				620.0F, listHeight, 0, 390);

		// Row k sits at y = 60 * k. The nine later rows are built from rowTemplate through
		// rescaleFrom.
		float rowHeight = 60.0F;
		float rowWidth = 620.0F;
		float gap = 4.0F;

		// 616 wide, leaving the 4-unit gap used as the thickness of border strips 491 to 494.
		float innerWidth = rowWidth - gap;
		
		SceneNode2 rowTemplate = SceneNode2.createBox(scrollNode, 0.0F, 0.0F,
				innerWidth, rowHeight, 26, 430, "", "click", false,
				0.0F, true);
		coloredNode2 = SceneNode2.createLayerNode(rowTemplate, 20.0F, 0.0F,
				120.0F, rowHeight, 8, 470, "", "num", 32.0F,
				16777215, 0, 2, false, false);
		coloredNode2.setTagId(1);

		coloredNode2 = SceneNode2.createLayerNode(rowTemplate, 170.0F, 0.0F,
				430.0F,
				rowHeight, 8, 480, "", "num", 32.0F, 16777215, 0, 1, false,
				false);
		coloredNode2.setTagId(1);

		coloredNode2 = SceneNode2.createBackgroundNode(rowTemplate, 0.0F, 0.0F,
				rowWidth, rowHeight, 30, 460, 0);
		coloredNode2.setSpacing(0.2F);

		coloredNode2 = SceneNode2.createTextureNode(rowTemplate, 0.0F, 0.0F, 108.0F,
				186.0F, 126, 455, "level_node_lockicon", -1, 0.0F, 0.0F,
				1.0F, 1.0F);
		coloredNode2.setDisabled(false);
		coloredNode2.setTagId(1);

		SceneNode2 widget0 = SceneNode2.createRootNode(rowTemplate, 0.0F, 0.0F,
				innerWidth, rowHeight, 26, 490);
		widget0.setDisabled(false);
		widget0.setTagId(-1);
		// Marker 490 for the current level, shown by buildStars. Its four thin strips, each gap
		// thick, form a border.
		widget0.setOpacity(0.3F);

		coloredNode2 = SceneNode2.createBackgroundNode(widget0, 0.0F, 0.0F,
				innerWidth, gap, 2, 491, 16777215);
		coloredNode2 = SceneNode2.createBackgroundNode(widget0, 0.0F, 0.0F,
				innerWidth, gap, 4, 492, 16777215);
		coloredNode2 = SceneNode2.createBackgroundNode(widget0, 0.0F, 0.0F, gap,
				rowHeight - 2.0F * gap, 46, 493, 16777215);
		coloredNode2 = SceneNode2.createBackgroundNode(widget0, 0.0F, 0.0F, gap,
				rowHeight - 2.0F * gap, 54, 494, 16777215);

		SceneNode2 btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight, innerWidth, rowHeight,
				26, 431, "", "click", false, 0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 2.0F, innerWidth, rowHeight,
				26, 432, "", "click", false, 0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 3.0F, innerWidth,
				rowHeight, 26, 433, "", "click", false, 0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 4.0F,
				innerWidth, rowHeight, 26, 434, "", "click", false,
				0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 5.0F,
				innerWidth, rowHeight, 26, 435, "", "click", false,
				0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 6.0F,
				innerWidth, rowHeight, 26, 436, "", "click", false,
				0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 7.0F,
				innerWidth, rowHeight, 26, 437, "", "click", false,
				0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 8.0F,
				innerWidth, rowHeight, 26, 438, "", "click", false,
				0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		btn = SceneNode2.createBox(scrollNode, 0.0F, rowHeight * 9.0F,
				innerWidth, rowHeight, 26, 439, "", "click", false,
				0.0F, true);

		btn.rescaleFrom(rowTemplate, true);

		// Master-levels panel 1000, cloned by rebuildNodes only when flag bit 31 is set.
		panelHeight = 180.0F;
		panelNode = clipNode.createChild(0.0F, 0.0F, 640.0F, panelHeight, 64, 1000, null);
		scrollNode = SceneNode2.createRootNode(panelNode, 0.0F, 0.0F, 620.0F,
				panelHeight, 24, 1000);

		coloredNode2 = SceneNode2.createButton(scrollNode, 0.0F, 0.0F,
				620.0F, panelHeight, 0, 60, "dialog_panel_black", 0, 0.5F,
				0.5F, 1.0F, 1.0F, 16777215);
		coloredNode2.setSpacing(0.5F);

		coloredNode2 = SceneNode2.createButton(scrollNode, 0.0F, 0.0F,
				620.0F, panelHeight, 0, 70, "", 0, 0.5F,
				0.5F, 1.0F, 1.0F, 16777215);

		boolean safeArea = false;

		SceneNode2 masterBox = SceneNode2.createBox(scrollNode, 0.0F, 0.0F, 600.0F,
				200.0F, 30, 300, "", "", false, 0.0F, safeArea);

		label = SceneNode2.createLayerNode(masterBox, 20.0F, 0.0F, 200.0F,
				100.0F, 10, 310, "", "hdr", 36.0F, 16777215, 0, 1,
				false, false);
		label = SceneNode2.createLayerNode(masterBox, 100.0F, 0.0F, 200.0F,
				100.0F, 1042, 320, "", "txt", 36.0F, 16777215, 0, 2,
				false, false);

		coloredNode2 = SceneNode2.createTextureNode(scrollNode, 0.0F, 0.0F,
				108.0F, 186.0F, 126, 330, "level_node_lockicon", -1, 0.0F,
				0.0F, 1.0F, 1.0F);

		coloredNode2 = SceneNode2.createButton(scrollNode, 0.0F,
				0.0F, 620.0F, panelHeight + 40.0F, 0, 350, "dialog_panel_white",
				0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		coloredNode2.setSpacing(0.2F);
		coloredNode2.setDisabled(false);
		coloredNode2.setInteractive(true);

		// Button 1002 holds the master value text and is hidden by updateNodeLabels until
		// unlocked.
		SceneNode2 button = SceneNode2.createBox(masterBox, 0.0F, 25.0F, 240.0F,
				80.0F, 124, 1002, "button", "click", false, 0.0F, true);

		button.setPivot(0.5F, 0.5F);
		button.setPivot(0.5F, 0.5F);

		label = SceneNode2.createLayerNode(button, 0.0F, 0.0F, 240.0F, 80.0F, 30, 1002,
				"", "hdr", 32.0F, 16777215, 0, 0, false, false);
		label.setPivot(0.5F, 0.5F);

		coloredNode2 = SceneNode2.createButton(button, 0.0F, 0.0F, 240.0F,
				80.0F, 0, 1002, "button_gloss_overlay", 0, 0.5F, 0.5F,
				1.0F, 1.0F, 16777215);

		coloredNode2 = SceneNode2.createTextureNode(button, -20.0F, -30.0F, 90.0F,
				90.0F, 114, 1003, "masters_cap", -1, 0.0F, 0.0F, 1.0F,
				1.0F);
		coloredNode2.setPivot(0.5F, 0.5F);

		float completedHeight;
		// windowMarginTop is divided by the cached width and scaled to the 640-wide space.
		// touchOffsetY then splits it between the header (completedHeight) and padding 520
		// (panelHeight), each plus 80. Margin 88, width 1080 and offset 44 give a ≈ 52.1, progress
		// 0.5 and both heights ≈ 106.1. With no margin both are 80.
		if (GameScreen.windowMarginTop > 0) {
			float a = (float) GameScreen.windowMarginTop / SessionState.getCachedWidth() * 640.0F;
			float progress = (float) GameScreen.touchOffsetY / GameScreen.windowMarginTop;
			panelHeight = a * (1.0F - progress) + 80.0F;
			completedHeight = progress * a + 80.0F;
		} else {
			panelHeight = 80.0F;
			completedHeight = 80.0F;
		}

		panelNode = clipNode.createChild(0.0F, 0.0F, 640.0F, completedHeight, 64, 510, null);
		scrollNode = SceneNode2.createRootNode(panelNode, 0.0F, 0.0F, 640.0F,
				completedHeight, 0, 510);

		coloredNode2 = SceneNode2.createLayerNode(scrollNode, 0.0F, 0.0F, 640.0F,
				80.0F, 28, 515, "LEVELS", "hdr", 54.0F, Dialog
						.getActiveScreen().clueColor, 0, 0, false, false);

		if (Dialog.getActiveScreen().clueColor == 16777215) {
			// When the header color equals this value, a second copy in color 0, placed 3 units
			// higher, is added.
			coloredNode2 = SceneNode2.createLayerNode(scrollNode, 0.0F, -3.0F, 640.0F,
					80.0F, 28, 512, "LEVELS", "hdr", 54.0F, 0, 0, 0,
					false, false);
			coloredNode2.setSpacing(0.5F);
		}

		panelNode = clipNode.createChild(0.0F, 0.0F, 620.0F, panelHeight, 64, 520, null);

		// Nodes 600, 601 and 602 serve only as size sources; layoutNodes reads their heights of
		// 110, 60 and 10 for chapter sizing.
		panelNode = clipNode.createChild(0.0F, 0.0F, 620.0F, 110.0F, 64, 600, null);
		panelNode = clipNode.createChild(0.0F, 0.0F, 620.0F, 60.0F, 64, 601, null);
		panelNode = clipNode.createChild(0.0F, 0.0F, 620.0F, 10.0F, 64, 602, null);

		float curY = 0.0F;

		// Panel 700 holds the other-games list; its base height is set after the loop.
		panelNode = clipNode.createChild(0.0F, 0.0F, 640.0F, 1.0F, 64, 700, null);
		scrollNode = SceneNode2.createRootNode(panelNode, 0.0F, 0.0F, 620.0F,
				320.0F, 24, 700);

		coloredNode2 = SceneNode2.createLayerNode(scrollNode, 0.0F, 15.0F, 620.0F,
				50.0F, 26, 705, "Try one of our other games:", "hdr",
				35.0F, Dialog.getActiveScreen().clueColor, 0, 0, false, false);

		if (Dialog.getActiveScreen().clueColor == 16777215) {
			// Same doubling rule as the header, with the copy placed 3 units lower.
			coloredNode2 = SceneNode2.createLayerNode(scrollNode, 0.0F, 18.0F, 620.0F,
					50.0F, 26, 702, "Try one of our other games:", "hdr",
					35.0F, 0, 0, 0, false, false);
			coloredNode2.setSpacing(0.33F);
		}
		headerHeight = 60.0F;

		gap = 5.0F;

		curY += headerHeight;
		// Each entry adds a 5 gap and a 245 panel after the 60 header, so three entries end curY
		// at 60 + 3 * 250 = 810. Entry i gets id 710 + i, which onNodeEventWithData sends to
		// reportItemSelected.
		for (int i = 0; i < gameList.count(); i++) {

			curY += gap;
			int instance = gameList.get(i);
			int wordIndex = GameMain.getWordScore(instance);

			panelHeight = 245.0F;
			btn = coloredNode2 = SceneNode2.createBox(panelNode, 0.0F, curY,
					620.0F, panelHeight, 122, 710 + i,
					GameMain.getWordText(instance), "", false, 0.0F, false);

			coloredNode2.setLayerId(wordIndex);

			// Tracked games get an OPEN button, the others a store badge.
			if (TrackingLinks.isTracked(wordIndex)) {

				coloredNode2 = SceneNode2.createButton(btn, 10.0F, 10.0F,
						132.0F, 48.0F, 12, 710,
						"button_blue", 0, 0.5F, 0.5F, 1.0F, 1.0F,
						16777215);

				coloredNode2 = SceneNode2.createLayerNode(btn, 10.0F, 10.0F,
						132.0F, 48.0F, 12, 710, "OPEN", "hdr",
						28.0F,
						16777215, 0, 0, false, false);
			} else {
				coloredNode2 = SceneNode2.createButton(btn, 10.0F, 15.0F, 251.875F,
						75.0F, 12, 710, "googleplay_badge", 0,
						0.5F, 0.5F, 1.0F, 1.0F, 16777215);
			}

			curY += panelHeight;
		}

		panelNode.setBaseHeight((int) curY);

		renderTree(0.0F);

		return 0;
	}

	/**
	 * Stacks nodeList widgets below the header. Only widgets overlapping the span from
	 * getScrollY() to that plus getHeight() are shown. Content height includes the 520 padding.
	 */
	public final int updateScroll(float duration) {
		SceneNode2 rootNode = levelList.getContent();
		SceneNode2 node = rootNode.findChild(510, false);

		float posY = node.getHeight();
		float minY = this.levelList.getScrollY();
		float contentH = this.levelList.getHeight() + minY;
		WidgetIterator lane = this.nodeList.iterator();
		while (lane.hasNext()) {
			Widget curWidget = lane.next();
			curWidget.setPosY(posY);
			posY += curWidget.getHeight();
			// A widget is visible when its bottom reaches minY and its top does not pass minY plus
			// the view height. With scroll 200 and view height 700, a node from 80 to 200 stays
			// visible, while one starting at 910 is hidden.
			curWidget.setVisible((curWidget.getPosY() + curWidget.getHeight() >= minY)
					&& (curWidget.getPosY() <= contentH));
		}
		SceneNode2 paddingNode = rootNode.findChild(520, false);
		posY += paddingNode.getHeight();

		// Content height is header height plus all node heights plus the 520 padding, which the
		// clamp below uses.
		this.levelList.setContentHeight(posY);

		if (this.focusNode != null) {
			// When isScrollBlocked reports true, the animation is dropped at once.
			if (this.levelList.isScrollBlocked() == true) {
				this.focusNode = null;
			} else {
				// This target centres the focused node in the view.
				float desiredY = this.focusNode.getPosY() + this.focusNode.getHeight() * 0.5F
						- this.levelList.getHeight() * 0.5F;
				float currentY = this.levelList.getScrollY();
				// Counting scrollOffset down by the frame time moves the ratio from 1 to 0. So the
				// scroll starts at the current position and ends on the target, and the focus is
				// cleared after the step that reaches zero.
				this.scrollOffset -= duration;
				if (this.scrollOffset < 0.0F) {
					this.scrollOffset = 0.0F;
					this.focusNode = null;
				}
				// Ease from the focused node's position towards the current scroll position.
				float ratio = Browser.easeInOutQuad(this.scrollOffset / this.scrollDistance);
				desiredY = currentY * ratio + desiredY * (1.0F - ratio);
				// Clamped to the content: with content 1500 and view 900, a target of 700 becomes
				// 600, and negative targets become 0.
				if (desiredY + this.levelList.getHeight() > this.levelList.getContentHeight()) {
					desiredY = this.levelList.getContentHeight() - this.levelList.getHeight();
				}
				if (desiredY < 0.0F) {
					desiredY = 0.0F;
				}
				this.levelList.setScrollY(desiredY);
			}
		}
		return 0;
	}

	@Override
	public final boolean canInteract() {
		this.exitScreen();
		return true;
	}

	@Override
	public final int onInit() {
		levelSelectActive = false;
		if (this.musicOn) {
			AdManager.setBannerHidden(false);
			this.musicOn = false;
		}
		return 0;
	}

	@Override
	public final int onNodeEvent(int param1, Event param2, Event param3, Event param4) {
		if (this.exiting == true)
			return 0;
		return 0;
	}

	@Override
	public final int onNodeEventWithData(int param1, Event param2, Event param3) {
		if (exiting) {
			return 0;
		}
		PuzzleLevel lvl;
		if ((param1 == 300) || (param1 == 1002)) {
			int index = param3.getInt();
			// Indexes below levelEntries.size() are chapters. Tapping the expanded one collapses
			// it; tapping any other expands it. Then labels, sizes and a 0.75 second scroll to it
			// follow.
			if (index < levelEntries.size()) {

				if (scrolledIndex == index) {
					clearSelection();
				} else {

					selectIndex(param3.getInt());
				}
				updateNodeLabels();
				layoutNodes(0.25F);
				focusNodeAt(index, 0.75F);
				return 0;
			}
			// An index past the chapters is the master node. It opens only with a positive bonus
			// value and a non-null level from getLevelByIndex(-99).
			if (GameSave.getPlayerData().getBonusValue() <= 0) {
				return 0;
			}

			lvl = GameSave.getPlayerData().getLevelByIndex(-99);

			if (lvl != null) {
				exitScreen();
				PuzzleScreen ss = new PuzzleScreen();
				ss.setupLevel(lvl, false, false, false, true);
			}
			return 0;
		}

		if ((param1 >= 430) && (param1 <= 439)) {
			// param2 carries the row slot set by buildStars; empty or locked slots are ignored.
			int buttonIndex = param2.getInt();
			if (this.selectedLevel == null) {
				return 0;
			}
			lvl = this.selectedLevel.at(buttonIndex);
			if ((lvl == null) || (lvl.isUnlocked() == false)) {
				return 0;
			}
			// The screen starts closing before the puzzle screen is set up.
			this.exitScreen();

			PuzzleScreen ss = new PuzzleScreen();

			ss.setupLevel(lvl, false, false, false, true);
		} else if (param1 == 900) {
			this.exitScreen();
		} else if (param1 >= 710) {
			int gameIndex = param3.getInt();
			this.reportItemSelected(gameIndex);
		}
		return 0;
	}

	@Override
	public final int onUpdate() {
		this.detachList();
		this.layoutNodes(0.0F);
		this.updateScroll(0.0F);
		return 0;
	}

	@Override
	public final int handle(int param1, Event param2, Event param3, Event param4) {
		// Once exiting, events are not passed on to the parent.
		if (exiting) {
			return 0;
		}
		super.handle(param1, param2, param3, param4);
		return 0;
	}

	@Override
	public final int onScaleChanged(float scale) {
		// After exitScreen, the first call that finds no action running on the scroll panel
		// refreshes the game UI, hides the overlay and calls ScreenManager.moveToFront for this
		// screen.
		if ((this.exiting) && (!this.scrollPanel.hasAction(0, true))) {
			GameController.refreshUi();
			GameController.setOverlayVisible(false);

			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	public final LevelSelectScreen show() {
		// Order matters: templates are built before attach, scrollPanel and levelList are looked
		// up after the screen is added, and scrollToSelected needs levelList. The panel then
		// starts at zero scale and is handed to ScaleActor.
		super.withName("select level");

		// gameList must be set before buildLayout, whose other-games loop reads it.
		this.gameList = GameMain.pickHintLetters(3, true, -1);
		levelSelectActive = true;
		AdManager.setBannerHidden(true);
		this.musicOn = true;
		this.buildLayout();
		this.attach();
		ScreenManager.addToTop(this);
		this.scrollPanel = this.findPanel(10, true);
		this.levelList = this.getChildScrollArea(200, true);
		this.scrollToSelected();
		
		EntityCommands.sendString(10046, this.getName());
		this.getView().fadeIn(0.25F, false);
		GameController.startLevel(4, true);
		GameController.applyScore(this.getIndex2());
		GameController.setOverlayVisible(true);
		SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
		this.scrollPanel.setTranslateY(0.0F);
		this.scrollPanel.fadeIn(0.25F, false);
		this.scrollPanel.setScale(0.0F, 0.0F);
		ScaleActor.create(this.scrollPanel, 0.4F, 512);
		detachList();
		return this;
	}
}
