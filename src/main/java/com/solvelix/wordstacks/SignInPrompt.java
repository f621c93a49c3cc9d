/*
 * Builds and runs a main menu screen. init works out whether the daily button is available, draws
 * every button into the back child through drawScreen, attaches itself, caches the widgets tagged
 * 220 and 230, and listens for events 10029 and 10050. Button presses arrive in
 * onNodeEventWithData keyed by the tag each draw method gave its box, so draw tags and lookup tags
 * must stay in step. onLeave plays the entry animation and sets idleTimer, and onScaleChanged
 * counts that down each frame before calling openNextScreen. onExit fades the view and sets
 * transitionTimer, which holds back isFinished and the per-frame work.
 */
package com.solvelix.wordstacks;

class SignInPrompt extends MenuItemNode implements Pollable {
	/**
	 * Copied from init's skipIntro; onStart2 makes the view visible only when this is set.
	 */
	boolean skipIntro2 = false;

	/**
	 * Snapshot of isDailyUnlocked taken in init; onScaleChanged compares it with a fresh value and
	 * rebuilds the menu when they differ, because the daily box (tag 210) is drawn only when this
	 * was true.
	 */
	boolean dailyUnlocked = false;
	/**
	 * Set to 1 by init, so a tag 250 press opens CrossPromoDialog with page 0, and animation state
	 * 2 is allowed because the value is nonzero.
	 */
	int currentPage = 0;
	/**
	 * Y offset of the daily button, kept so openNextScreen can hand it to TutorialDialog2.
	 */
	float layoutOffset = 0.0F;
	/**
	 * Holds the widget tagged 220, which is the box drawn by drawInviteButton, not the play box;
	 * stays null until init looks it up.
	 */
	ToggleButton playButton = null;
	/**
	 * Holds the widget tagged 230, the box drawn by drawSignInButton; updatePulse shows and hides
	 * it.
	 */
	ToggleButton pulseButton = null;
	boolean showTutorial = false;
	/**
	 * Set to 0.2 by onExit; while positive, onScaleChanged only counts it down and isReady2 and
	 * isFinished report false.
	 */
	float transitionTimer = 0.0F;
	/**
	 * Set once a replacement menu has been built; after that, onScaleChanged does no more
	 * per-frame work here.
	 */
	boolean restarting = false;
	/**
	 * Value 0 to 3 picked by updateAnimation: 1 drives the sign-in pulse, 2 highlights tag 250, 3
	 * highlights the invite box.
	 */
	int animationState = 0;
	/**
	 * Last seen isComplete result, so refreshDailyState can tell when it changes.
	 */
	boolean dailyLocked = false;
	/**
	 * Delay set by onLeave; when onScaleChanged counts it to zero, openNextScreen runs once and
	 * the field stays at zero.
	 */
	float idleTimer = 0.0F;

	public static Dialog create(boolean instant, boolean skipIntro) {
		return new SignInPrompt().init(instant, skipIntro);
	}

	/**
	 * Draws the box tagged 250, which onNodeEventWithData and updateAnimation look up, with gloss,
	 * label and icon children; like every draw method here it returns 0.
	 */
	public final int drawMoreGamesButton(SceneNode2 parent) {
		float w = 230.0F;
		float h = 72.0F;
		SceneNode2 moreBox = SceneNode2.createBox(parent, 0.0F, 5.0F, w, h, 122, 250, "button", "click",
				false, 0.0F, true);
		moreBox.setPivot(0.5F, 0.5F);
		moreBox.setDisabled(false);
		SceneNode2.createButton(moreBox, 0.0F, 0.0F, w, h, 0, 250, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F,
				1.0F, 16777215);
		SceneNode2.createLayerNode(moreBox, 18.75F, 0.0F, w, h, 30, 250,
				"MORE GAMES", "hdr", 21.75F, 16777215, 0, 0, false, false);
		SceneNode2.createTextureNode(moreBox, 30.0F, 0.0F, 24.375F, 26.625F, 14, 250, "icon_moregames", -1, 0.0F, 0.0F,
				1.0F, 1.0F);
		return 0;
	}

	/**
	 * Stores yOffset before drawing. The box is tagged 210 and holds badge 212, which
	 * refreshDailyState toggles, and calendar group 400, whose star images 420, 430 and 440 and
	 * day text 450 get their content from updateCalendarStars.
	 */
	public final int drawDailyButton(SceneNode2 parent, float yOffset) {
		this.layoutOffset = yOffset;
		float w = 310.0F;
		float h = 90.0F;
		SceneNode2 dailyBox = SceneNode2.createBox(parent, 0.0F, yOffset, w, h, 126, 210, "button", "click",
				false, 0.0F, true);
		dailyBox.setPivot(0.5F, 0.5F);
		dailyBox.setDisabled(false);
		SceneNode2.createButton(dailyBox, 0.0F, 0.0F, w, h, 0, 210, "button_gloss_overlay", 0, 0.5F, 0.5F,
				1.0F, 1.0F, 16777215);

		SceneNode2.createLayerNode(dailyBox, -27.0F, 0.0F, 210.0F, h, 30, 210, "DAILY", "hdr", 42.0F,
				16777215, 0, 0, false, false);

		float size = 50.0F;
		float offset = -17.0F;
		SceneNode2 badgeGroup = SceneNode2.createTextureNode(dailyBox, offset, offset, size, size, 18, 212, "store_badge2",
				-1, 0.0F, 0.0F, 1.0F, 1.0F);
		badgeGroup.setPivot(0.5F, 0.5F);
		badgeGroup.setDisabled(false);
		badgeGroup.setRotation(15.0F);
		SceneNode2.createLayerNode(badgeGroup, 0.0F, 0.0F, size, 16.0F, 30, 212, "New", "hdr", 18.0F,
				16777215, 16, 0, false, false).setPivot(0.5F, 0.5F);

		float calendarScale = 0.7F;
		// With scale 0.7 the calendar is 90 * 0.7 = 63 units square, and each child offset below
		// uses the same factor.
		float calendarSize = 90.0F * calendarScale;
		SceneNode2 calendarGroup = SceneNode2.createTextureNode(dailyBox, 40.0F, 0.0F, calendarSize, calendarSize, 22,
				400, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		calendarGroup.setColor(13882323);

		SceneNode2.createTextureNode(calendarGroup, 0.0F, 0.0F, calendarSize, calendarSize, 30, 410,
				"calendar_selection", -1, 0.0F, 0.0F, 1.0F, 1.0F);

		// One star or three stars, depending on the star mode setting
		if (GameSave.getSetting(133) == 1) {
			// Only image 420 exists in this mode; updateCalendarStars checks the same setting 133,
			// so it never looks for 430 or 440 here.
			SceneNode2.createTextureNode(calendarGroup, 0.0F, 12.0F * calendarScale, 20.0F * calendarScale,
					20.0F * calendarScale, 26, 420, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
		} else {
			// Stars come out 12.6 units wide, placed at x = -10.5, 0 and 10.5 and y = 8.4.
			float starSize = 18.0F * calendarScale;
			float starY = 12.0F * calendarScale;
			SceneNode2.createTextureNode(calendarGroup, -15.0F * calendarScale, starY, starSize, starSize, 26, 420, "", -1, 0.0F, 0.0F,
					1.0F, 1.0F).setPivot(0.5F, 0.5F);
			SceneNode2.createTextureNode(calendarGroup, 0.0F * calendarScale, starY, starSize, starSize, 26, 430, "", -1, 0.0F, 0.0F,
					1.0F, 1.0F).setPivot(0.5F, 0.5F);
			SceneNode2.createTextureNode(calendarGroup, 15.0F * calendarScale, starY, starSize, starSize, 26, 440, "", -1, 0.0F, 0.0F,
					1.0F, 1.0F).setPivot(0.5F, 0.5F);
		}

		// Day number label tagged 450; updateCalendarStars sets its text and colour.
		SceneNode2.createLayerNode(calendarGroup, -2.0F * calendarScale, 6.0F * calendarScale, 75.0F * calendarScale,
				60.0F * calendarScale, 28, 450, "", "hdr", 30.0F, 6830866, 0, 0, false, false);
		return 0;
	}

	/**
	 * The level is chosen as follows: with flag bit 31 set, a level number at or past
	 * LevelManager.getCount() and a positive bonus value, it comes from getLevelByIndex(-99),
	 * otherwise from getPositionIfGame2. Event 10050 in onNodeEvent repeats this choice to relabel
	 * the button.
	 */
	public final int drawPlayButton(SceneNode2 parent, float yOffset) {
		PuzzleLevel level;
		if (GameSave.isFlagBitSet(31) && GameSave.getPlayerData().getLevelNumber() >= LevelManager.getCount() && GameSave.getPlayerData().getBonusValue() > 0) {
			level = GameSave.getPlayerData().getLevelByIndex(-99);
		} else {
			level = GameSave.getPlayerData().getPositionIfGame2();
		}

		String text;
		int fontSize;
		// For example, a level whose savedStage is 12 gives "LEVEL 12" at size 42, and no level
		// gives "PLAY" at size 46.
		if (level != null) {
			text = "LEVEL " + String.valueOf(level.savedStage);
			fontSize = 42;
		} else {
			text = "PLAY";
			fontSize = 46;
		}

		float w = 310.0F;
		float h = 90.0F;
		SceneNode2 playBox = SceneNode2.createBox(parent, 0.0F, yOffset, w, h, 126, 200, "button", "click",
				false, 0.0F, true);
		playBox.setPivot(0.5F, 0.5F);
		playBox.setDisabled(false);
		SceneNode2.createButton(playBox, 0.0F, 0.0F, w, h, 0, 200, "button_gloss_overlay", 0, 0.5F, 0.5F,
				1.0F, 1.0F, 16777215);
		// The label shares tag 200 with the box, and onNodeEvent finds it through findLabel(200).
		SceneNode2.createLayerNode(playBox, -2.0F, 0.0F, w, h, 0, 200, text, "hdr",
				fontSize, 16777215, 0, 0, false, false);
		return 0;
	}

	/**
	 * True only while FacebookSession is neither linked nor logging in; this gates the sign-in
	 * pulse.
	 */
	public final boolean isReady3() {
		return !FacebookSession.isLinked() && !FacebookSession.isLoggingIn();
	}

	/**
	 * Acts only when the top scene is finished, and shows at most one follow-up, checked in
	 * priority order: update, news, invite rewards, leaderboard tutorial, and then the daily or
	 * themes tutorial or a reward.
	 */
	public final int openNextScreen() {
		if (Dialog.isTopSceneFinished()) {
			// The update dialog needs at least one day played, not just a version shortfall.
			if (GameSave.getDaysPlayed() != 0 && GameSave.isRequiredVersionReached() == 0) {
				new UpdateDialog().openUpdate();
			} else if (GameSave.isNewWordsPending()) {
				new NewsDialog().init(false);
			} else if (GameSave.hasReward()) {
				new InviteRewardsScreen().open();
			} else if (GameSave.isFlagClear(67108864) && SharedRefs.first.isReady(true)
					&& (SharedRefs.first.getStatus() == 1 || SharedRefs.first.getStatus() == 2)) {
				new TutorialLeaderboardPopup().start(false);
				// Setting the unlock flag right after showing the popup makes the isFlagClear
				// check fail next time, so the popup appears once.
				GameSave.enableUnlockFlag(67108864);
			} else if (!PuzzleState.hasAnyMatch("main", this)) {
				// The daily tutorial needs the daily box to have been drawn and flag 1024 to be
				// clear; it takes priority over the themes tutorial.
				if (dailyUnlocked && GameSave.isFlagClear(1024)) {
					new TutorialDialog2().init(this, layoutOffset);
				} else if (showTutorial) {
					new ThemesTutorialScreen().show(this);
				} else {
					RewardDialog.tryShow();
				}
			}
		}

		return 0;
	}

	public final int drawHeaderBar(SceneNode2 parent) {
		float height = GameMain.getMusicVolume();
		// Height comes from GameMain.getMusicVolume(), and the bar sits at y = -height, so it ends
		// at the parent's origin.
		SceneNode2.createBackgroundNode(parent, 0.0F, -height, 640.0F, height, 35651588, 300, 0).setSpacing(0.0F);
		return 0;
	}

	public final int drawSignInButton(SceneNode2 parent) {
		// Tag 230 is what pulseButton and the tag 230 press handler refer to; the gloss overlay
		// inside carries tag 10.
		SceneNode2 signInBox = SceneNode2.createBox(parent, 0.0F, 5.0F, 230.0F, 72.0F, 122, 230, "button", "click",
				false, 0.0F, true);
		signInBox.setPivot(0.5F, 0.5F);
		signInBox.setDisabled(false);
		SceneNode2.createButton(signInBox, 0.0F, 0.0F, 230.0F, 72.0F, 0, 230, "button_gloss_overlay", 0, 0.5F, 0.5F,
				1.0F, 1.0F, 16777215).setTagId(10);
		SceneNode2.createTextureNode(signInBox, 14.0F, 14.0F, 44.0F, 44.0F, 0, 230, "icon_facebook", -1, 0.0F, 0.0F,
				1.0F, 1.0F);
		SceneNode2.createLayerNode(signInBox, 22.0F, 0.0F, 230.0F, 72.0F, 0, 230, "SIGN IN", "hdr",
				28.0F, 16777215, 0, 0, false, false);
		return 0;
	}

	public final int drawButtons(SceneNode2 parent) {
		// The play box sits at y 100 and the daily box at 250, and the daily box exists only when
		// dailyUnlocked is true.
		drawPlayButton(parent, 100.0F);
		if (dailyUnlocked) {
			drawDailyButton(parent, 250.0F);
		}

		return 0;
	}

	public final int drawInviteButton(SceneNode2 parent) {
		float height = 72.0F;
		float width = 230.0F;
		// Tag 220 is cached as playButton; the press handler shrinks its badges 225 and 228, which
		// drawStoreBadge and drawCoinBadge add below.
		SceneNode2 inviteBox = SceneNode2.createBox(parent, 0.0F, 5.0F, width, height, 122, 220, "button", "click",
				false, 0.0F, true);
		inviteBox.setPivot(0.5F, 0.5F);
		inviteBox.setDisabled(false);
		SceneNode2.createButton(inviteBox, 0.0F, 0.0F, width, height, 0, 220, "button_gloss_overlay", 0, 0.5F, 0.5F,
				1.0F, 1.0F, 16777215).setTagId(2);
		SceneNode2.createTextureNode(inviteBox, 35.0F, 0.0F, 40.0F, 40.0F, 14, 220, "invite_icon_fb", -1, 0.0F, 0.0F,
				1.0F, 1.0F);
		SceneNode2.createLayerNode(inviteBox, 22.0F, 0.0F, width, height, 0, 220, "INVITE", "hdr",
				32.0F, 16777215, 0, 0, false, false);
		drawStoreBadge(inviteBox);
		drawCoinBadge(inviteBox);
		return 0;
	}

	public final int drawCoinBadge(SceneNode2 parent) {
		// Tag 228 is one of the two badges updateRandomButtons may animate.
		SceneNode2 coinBadge = SceneNode2.createTextureNode(parent, -17.0F, -17.0F, 48.0F, 48.0F, 20, 228, "font_coin",
				-1, 0.0F, 0.0F, 1.0F, 1.0F);
		coinBadge.setPivot(0.5F, 0.5F);
		coinBadge.setDisabled(false);
		SceneNode2.createLayerNode(coinBadge, -4.0F, 2.0F, 48.0F, 15.0F, 30, 1, "Free", "hdr",
				15.0F, 0, 0, 0, false, false).setPivot(0.5F, 0.5F);
		return 0;
	}

	public final int drawStoreBadge(SceneNode2 parent) {
		// Tag 225 is the other badge updateRandomButtons may animate; rotated 15 degrees like the
		// daily badge.
		SceneNode2 storeBadge = SceneNode2.createTextureNode(parent, -16.0F, -16.0F, 46.0F, 46.0F, 20, 225, "store_badge",
				-1, 0.0F, 0.0F, 1.0F, 1.0F);
		storeBadge.setRotation(15.0F);
		storeBadge.setPivot(0.5F, 0.5F);
		storeBadge.setDisabled(false);
		SceneNode2.createLayerNode(storeBadge, 0.0F, -7.0F, 46.0F, 15.0F, 30, 1, "Free", "hdr",
				16.0F, 16777215, 0, 0, false, false).setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(storeBadge, 0.0F, 11.0F, 46.0F, 15.0F, 30, 2, "\u221e", "hdr",
				16.0F, 16777215, 0, 0, false, false).setPivot(0.5F, 0.5F);
		return 0;
	}

	public final int drawTitle(SceneNode2 parent) {
		// Three stacked textures at y -300: tags 280 and 290 take the active screen's tile
		// colours, which applyTitleFonts fades to again, and 295 lies on top.
		SceneNode2 blocksNode = SceneNode2.createTextureNode(parent, 0.0F, -300.0F, 461.0F, 178.0F, 126, 280,
				"title01_blocks", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		blocksNode.setColor(Dialog.getActiveScreen().tileBgColor);
		SceneNode2.createTextureNode(parent, 0.0F, -300.0F, 461.0F, 178.0F, 126, 290, "title01",
				-1, 0.0F, 0.0F, 1.0F, 1.0F).setColor(Dialog.getActiveScreen().tileLetterColor);
		SceneNode2.createTextureNode(parent, 0.0F, -300.0F, 461.0F, 178.0F, 126, 295, "title01_gloss_overlay",
				-1, 0.0F, 0.0F, 1.0F, 1.0F);
		// The lights node is added only when setting 171 is nonzero.
		if (GameSave.getSetting(171) != 0) {
			SceneNode2.createTextNode(blocksNode, 0.0F, 0.0F, 0.8F, 0.8F, 126, 297, "wsfx_logo_lights");
		}

		return 0;
	}

	public final boolean isDailyUnlocked() {
		// Requires setting 61 to be nonzero and at least three completed levels.
		return GameSave.getSetting(61) != 0 && GameSave.getPlayerData().getCompletedCount() >= 3;
	}

	public final int updateCalendarStars() {
		// Does nothing when the daily box is absent, which is the case whenever dailyUnlocked was
		// false at init.
		Widget calendarNode = this.getChildButton(210, true);
		if (calendarNode != null) {
			int month = GameSave.getPlayerData().getStage();
			int day = GameSave.getPlayerData().getLevel();
			int starCount = GameSave.getPlayerData().getClampedStars(GameSave.getPlayerData().getWorld(),
					month, day);
			// A completed state uses the screen's uiColor for the highlight and switches the day
			// text colour.
			if (GameSave.getPlayerData().isComplete()) {
				calendarNode.findWidget(400, true).setColor(Dialog.getActiveScreen().uiColor);
				calendarNode.findTextBox(450, true).setColor(16777215);
			} else {
				calendarNode.findWidget(400, true).setColor(13882323);
				calendarNode.findTextBox(450, true).setColor(6830866);
			}

			// In three-star mode, earned stars are filled, the next one is outlined and the rest
			// are blank; for example, starCount 2 gives star, star, outline. A count outside 0 to
			// 3 leaves the images as they were.
			if (GameSave.getSetting(133) == 1) {
				calendarNode.findImage(420, true).setText(Utils.pick(starCount == 0,
						"calendar_star_blank", "calendar_star"));
			} else if (starCount == 0) {
				calendarNode.findImage(420, true).setText("calendar_star_outline");
				calendarNode.findImage(430, true).setText("calendar_star_blank");
				calendarNode.findImage(440, true).setText("calendar_star_blank");
			} else if (starCount == 1) {
				calendarNode.findImage(420, true).setText("calendar_star");
				calendarNode.findImage(430, true).setText("calendar_star_outline");
				calendarNode.findImage(440, true).setText("calendar_star_blank");
			} else if (starCount == 2) {
				calendarNode.findImage(420, true).setText("calendar_star");
				calendarNode.findImage(430, true).setText("calendar_star");
				calendarNode.findImage(440, true).setText("calendar_star_outline");
			} else if (starCount == 3) {
				calendarNode.findImage(420, true).setText("calendar_star");
				calendarNode.findImage(430, true).setText("calendar_star");
				calendarNode.findImage(440, true).setText("calendar_star");
			}

			// The day shown comes from getLevel, while getStage is passed as the month to
			// getClampedStars.
			calendarNode.findTextBox(450, true).setText(String.valueOf(day));
		}

		return 0;
	}

	public final int drawScreen() {
		// Every button is drawn into the back child, and renderTree(0) runs last, after all nodes
		// exist.
		SceneNode2 rootNode = this.getBackChild();

		this.drawTitle(rootNode);
		this.drawSignInButton(rootNode);
		this.drawMoreGamesButton(rootNode);
		this.drawInviteButton(rootNode);
		this.drawButtons(rootNode);
		this.drawHeaderBar(rootNode);
		this.renderTree(0.0F);
		return 0;
	}

	public final int applyTitleFonts() {
		// Fades title images 280 and 290 to the current screen colours over 1.5; runs on event
		// 10045 and in onLeave.
		ColorFade.apply(findImage(280, true), Dialog.getActiveScreen().tileBgColor, 1.5F, 65538);
		ColorFade.apply(findImage(290, true), Dialog.getActiveScreen().tileLetterColor, 1.5F, 65538);
		return 0;
	}

	public final int updateAnimation(float timer) {
		boolean ready = this.isReady3();
		// Picks which button gets the entry highlight
		if (GameSave.getSetting(42) < 10) {
			this.animationState = Easing.chooseInt(ready, 1, 0);
		} else {
			int choice = Easing.chooseInt(ready, 1, 2);
			int animState = GameSave.getSetting(145) + 1;
			this.animationState = animState;
			if (animState < choice) {
				this.animationState = 3;
			} else if (this.animationState > 3) {
				this.animationState = choice;
			}
		}

		// Saving the state lets the next menu continue the cycle.
		GameSave.setSetting(145, this.animationState);
		int animState = this.animationState;
		if (animState == 1) {
			if (this.pulseButton != null && this.isReady3()) {
				this.pulseButton.animateIn(0.4F, 256).setDelay(timer);
			}
		} else if (animState == 2) {
			// State 2 does something only when the tag 250 box exists and currentPage is nonzero;
			// it adds the entry animation, a rotation and a timed effect.
			if (this.getChildButton(250, true) != null && this.currentPage != 0) {
				this.getChildButton(250, true).animateIn(0.4F, 256).setDelay(timer);
				ToggleButton refNode = this.getChildButton(250, true);
				if (refNode != null) {
					RotatingSprite.create(refNode, 0.05F, 3.0F, 0.5F);
					TimedEffect.create(refNode, 1, 1.05F, 2.0F, 16777215, 262144);
				}
			}
		} else if (animState == 3) {
			this.updateRandomButtons(timer);
		}

		return 0;
	}

	/**
	 * Always animates the invite box, and when setting 62 is nonzero also one badge. With setting
	 * 63 set, badge 225 has a 0.33 chance, and otherwise a second draw gives 228 with chance 0.66
	 * (about 0.44 overall) or nothing. With 63 clear it is an even pick.
	 */
	public final int updateRandomButtons(float timer) {
		if (this.playButton != null) {
			this.playButton.animateIn(0.4F, 256).setDelay(timer);
			if (GameSave.getSetting(62) != 0) {
				Widget buttonFrame;
				if (GameSave.getSetting(63) != 0) {
					boolean choice2 = RandomUtil.nextFloat() < 0.33F;
					if (choice2) {
						buttonFrame = this.playButton.findWidget(225, false);
					} else {
						choice2 = RandomUtil.nextFloat() < 0.66F;
						if (!choice2) {
							return 0;
						}

						buttonFrame = this.playButton.findWidget(228, false);
					}
				} else {
					boolean choice3 = RandomUtil.nextFloat() < 0.5F;
					if (choice3) {
						buttonFrame = this.playButton.findWidget(225, false);
					} else {
						buttonFrame = this.playButton.findWidget(228, false);
					}
				}

				buttonFrame.animateIn(0.4F, 256).setDelay(timer);
			}
		}

		return 0;
	}

	/**
	 * Badge 212 stays visible while the daily state is not complete. onScaleChanged passes
	 * force=true, so the visibility is reapplied every frame.
	 */
	public final int refreshDailyState(boolean force) {
		if (this.dailyUnlocked) {
			boolean startedState = GameSave.getPlayerData().isComplete();
			if (force || startedState != this.dailyLocked) {
				this.dailyLocked = startedState;
				this.getChildButton(210, true).findWidget(212, false).setVisible(!this.dailyLocked);
			}
		}

		return 0;
	}

	public final int updatePulse() {
		// Only state 1 uses the pulse. There, the sign-in box reappears at scale 1 when isReady3
		// turns true and fades out when it turns false.
		if (this.animationState != 1) {
			return 0;
		} else {
			if (this.pulseButton != null) {
				boolean ready = this.isReady3();
				if (ready && !this.pulseButton.isVisible()) {
					this.pulseButton.setScale(1.0F);
					this.pulseButton.animateIn(0.4F, 256);
				} else if (!ready && this.pulseButton.isVisible()) {
					this.pulseButton.fadeOut(0.25F, false, false, 0);
				}
			}

			return 0;
		}
	}

	public final int onLoadComplete() {
		return 0;
	}

	@Override
	public final int onNodeEvent(int e1, Event e2, Event e3, Event e4) {
		PuzzleLevel levelResult;
		// Events 10029 and 10050 are the ones init listens for.
		if (e1 == 10045) {
			this.applyTitleFonts();
		} else if (e1 == 10029) {
			this.openNextScreen();
		} else if (e1 == 10050) {
			// This is the negation of drawPlayButton's condition, so both pick the same level.
			if (!GameSave.isFlagBitSet(31) || GameSave.getPlayerData().getLevelNumber() < LevelManager.getCount() || GameSave.getPlayerData().getBonusValue() <= 0) {
				levelResult = GameSave.getPlayerData().getPositionIfGame2();
			} else {
				levelResult = GameSave.getPlayerData().getLevelByIndex(-99);
			}

			String buttonText = levelResult != null ? "LEVEL " + String.valueOf(levelResult.savedStage)
					: "PLAY";
			if (this.findLabel(200, true) != null) {
				this.findLabel(200, true).setText(buttonText);
			}
		}

		return 0;
	}

	@Override
	public final boolean matchesName(String terminalName) {
		// The name "enter" acts as a tap on the play box; the method returns false in every case,
		// and a null name throws from compareTo.
		if (terminalName.compareTo("enter") == 0) {
			onNodeEventWithData(200, null, null);
		}

		return false;
	}

	@Override
	public final boolean isDone() {
		return super.isDone();
	}

	@Override
	public final int onNodeEventWithData(int tag, Event event1, Event event2) {
		// Before play or daily starts, either shared reference with status 7 is reset.
		if (tag == 200 || tag == 210) {
			if (SharedRefs.first.getStatus() == 7) {
				SharedRefs.first.reset();
			}

			if (SharedRefs.second.getStatus() == 7) {
				SharedRefs.second.reset();
			}
		}

		PuzzleLevel levelRef;
		if (tag == 200) {
			// Here the stored position is tried first, and the -99 level is used only when there
			// is none, bit 31 is set and the level number has reached the count; no bonus check
			// applies. Without a level, the level select screen opens.
			levelRef = GameSave.getPlayerData().getPositionIfGame2();
			if (GameSave.isFlagBitSet(31) && levelRef == null && GameSave.getPlayerData().getLevelNumber() >= LevelManager.getCount()) {
				levelRef = GameSave.getPlayerData().getLevelByIndex(-99);
			}

			if (levelRef != null) {
				new PuzzleScreen().setupLevel(levelRef, false, false, false, false);
			} else {
				(new LevelSelectScreen()).show();
			}
		} else if (tag == 250) {
			(new CrossPromoDialog()).open(this.currentPage - 1);
		} else if (tag == 210) {
			// The daily path tries the hint target from secondarySlot first and sets the override
			// position to it, then refreshPosition if not complete; with still no level, it opens
			// DailyPuzzleScreen for a null day.
			GameSave.getPlayerData().captureOverride();
			this.getChildButton(210, true).pulse(0.25F, 1.25F, 0);
			if (GameSave.getPlayerData().isHintAvailable()) {
				levelRef = GameSave.getPlayerData().secondarySlot.getTarget();
				if (levelRef != null) {
					GameSave.getPlayerData().setOverridePosition(levelRef.worldId, levelRef.stageId, levelRef.levelNum);
				}
			} else {
				levelRef = null;
			}

			if (levelRef == null && !GameSave.getPlayerData().isComplete()) {
				levelRef = GameSave.getPlayerData().refreshPosition();
			}

			if (levelRef != null) {
				(new PuzzleScreen()).setupLevel(levelRef, false, false, false, false);
			} else {
				(new DailyPuzzleScreen()).openForDay(null);
			}
		} else if (tag == 230) {
			// Presses are ignored while a login is in progress; a linked session retries the
			// login, and otherwise the sign-in screen opens.
			if (!FacebookSession.isLoggingIn()) {
				if (FacebookSession.isLinked()) {
					FacebookSession.tryLogin();
				} else {
					(new FacebookSignInScreen()).show();
				}
			}
		} else if (tag == 220) {
			// Clearing setting 63 makes later updateRandomButtons calls use the even pick. Setting
			// 62 decides between the invite screen and a system share chooser.
			this.playButton.pulse(0.25F, 1.25F, 0);
			this.playButton.findWidget(225, false).shrink(0.25F, 0);
			this.playButton.findWidget(228, false).shrink(0.25F, 0);
			GameSave.setSetting(63, 0);
			Analytics.logUiInteraction("Main", "Button", "Share Button", "Pressed");
			if (GameSave.getSetting(62) != 0) {
				(new InviteScreen()).enter();
			} else {
				String shareUrl = Analytics.getShareUrl();
				Browser.shareTextChooser(shareUrl, "Word Stacks");
				Analytics.logShareInvite();
			}
		}

		return 0;
	}

	@Override
	public final int getProgress() {
		// Called by init unless the menu is instant.
		this.setFocused(true);
		this.updateCalendarStars();
		return 0;
	}

	@Override
	public final int onUpdate() {
		this.onLoadComplete();
		return 0;
	}

	@Override
	public final boolean canAdvance() {
		// False while the view still has action 0 pending.
		return !this.getView().hasAction(0, true);
	}

	@Override
	public final boolean isReady2() {
		return this.transitionTimer <= 0.0F;
	}

	@Override
	public final boolean isFinished() {
		// Finished only when no transition or idle delay is running, the view is idle, the dialog
		// is active and no PuzzleState reports finished.
		if (this.transitionTimer > 0.0F) {
			return false;
		} else if (!this.canAdvance()) {
			return false;
		} else if (this.idleTimer > 0.0F) {
			return false;
		} else if (!this.isActive()) {
			return false;
		} else {
			return !PuzzleState.anyFinished();
		}
	}

	@Override
	public final int onLeave() {
		this.applyTitleFonts();
		this.onLoadComplete();
		GameController.refreshBoard();
		GameController.getPanel().setEnabled(true);
		GameController.setProgressVisible(false);
		GameController.startLevel(GameController.frameTicks, false);
		PuzzleState.onAllEvent("main");
		GameController.setMusicVolume(false, 0.3F);
		GameController.addTimerBonus();
		GameMain.playMusicTrack("music_menu");
		GameMain.startMusic();
		this.getView().fadeIn(0.25F, false);
		SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
		// Entry animations are staggered: play at 0, daily at 0.1, and updateAnimation's highlight
		// after that. idleTimer gets the same delay, so follow-up dialogs wait for the buttons.
		this.getChildButton(200, true).animateIn(0.4F, 256).setDelay(0.0F);
		float timer = 0.1F;
		if (this.dailyUnlocked) {
			this.getChildButton(210, true).animateIn(0.4F, 256).setDelay(0.1F);
			timer = 0.2F;
		}

		this.updateAnimation(timer);
		this.idleTimer = timer;
		return 0;
	}

	@Override
	public final int onScaleChanged(float dt) {
		// While a transition runs, the frame only counts it down and does nothing else.
		if (this.transitionTimer > 0.0F) {
			this.transitionTimer -= dt;
		} else if (this.restarting) {
			return 0;
		} else if (!this.isFocused()) {
			return 0;
		} else if (!this.canAdvance()) {
			return 0;
		} else {
			this.updatePulse();
			refreshDailyState(true);
			if (this.idleTimer > 0.0F) {
				this.idleTimer -= dt;
				if (this.idleTimer <= 0.0F) {
					this.idleTimer = 0.0F;
					this.openNextScreen();
					GameSave.resetSetting33();
				}
			}

			if (Dialog.isTopSceneFinished()) {
				boolean dailyEnabled = this.isDailyUnlocked();
				// Queued notices come before a rebuild. restarting is set before the new menu is
				// built, so this instance stops its per-frame work.
				if (NoticeQueue.size() != 0) {
					NoticeDialog.showNext();
				} else if (dailyEnabled != this.dailyUnlocked) {
					// Rebuild the menu when the daily button availability changes
					this.restarting = true;
					(new SignInPrompt()).init(false, false);
					return 0;
				}
			}

			if (Dialog.isTopSceneFinished()) {
				PuzzleState.checkAllWord("main");
			}

			// Completion checks run only when a puzzle is paused and no reward dialog was shown.
			if (Dialog.isTopSceneFinished() && PuzzleState.anyPaused() && !RewardDialog.tryShow()) {
				PuzzleState.checkAllCompleted();
			}

			return 0;
		}
		return 0;
	}

	@Override
	public final int onExit() {
		this.getView().fadeOut(0.25F, false, false, 0);
		// The 0.2 delay matches the fade and holds back isFinished until it runs out.
		this.transitionTimer = 0.2F;
		return 0;
	}

	@Override
	public final boolean isInteractive() {
		// Phases below 5 are always interactive; later phases defer to the base class.
		return this.getPhase() < 5 ? true : super.isInteractive();
	}

	@Override
	public final int onStart2() {
		if (this.skipIntro2) {
			this.getView().setVisible(true);
		} else {
			this.getView().setVisible(false);
		}

		return 0;
	}

	public final SignInPrompt init(boolean instant, boolean skipIntro) {
		// Order matters: state is set before drawing, drawing comes before attach and the tag
		// lookups, and the tag 210 lookup below is only safe when dailyUnlocked is true.
		super.withName("main");
		this.skipIntro2 = skipIntro;
		GameSave.resetPendingRewards();
		this.dailyUnlocked = this.isDailyUnlocked();
		if (this.dailyUnlocked) {
			GameSave.getPlayerData().captureOverride();
		}

		this.currentPage = 1;
		if (GameSave.getSetting(42) > 0 && (GameController.frameTicks & 1024) == 0) {
			GameController.frameTicks |= 1024;
		}

		// Raising a non-positive bonus to 1 makes drawPlayButton's -99 branch apply once the
		// player is past the last level.
		if (GameSave.isFlagBitSet(31) && GameSave.getPlayerData().getLevelNumber() >= LevelManager.getCount() && GameSave.getPlayerData().getBonusValue() <= 0) {
			GameSave.getPlayerData().setBonusValue(1);
		}

		// The buttons must be drawn before the getChildButton lookups below, or they return nothing.
		this.drawScreen();
		this.attach();
		this.playButton = this.getChildButton(220, true);
		this.pulseButton = this.getChildButton(230, true);
		this.onLoadComplete();
		if (this.dailyUnlocked) {
			this.getChildButton(210, true).setInsetTop(0.45F);
		}

		GameSave.getSetting(124);
		// The themes tutorial needs more than one playable theme, flag 64 clear and a ready word
		// finder, read before the word finder is reset.
		this.showTutorial = LevelTheme.countPlayable() > 1 && GameSave.isFlagClear(64) && GameController.getWordFinder().isReady();
		GameController.resetWordFinder();
		ScreenManager.addToBottom(this);
		// An instant menu starts hidden and skips the focus and calendar update done by getProgress.
		if (instant) {
			this.getView().setVisible(false);
		} else {
			this.getProgress();
		}

		// These subscriptions make onNodeEvent receive 10029 (open follow-ups) and 10050 (relabel
		// play).
		this.getInputHandler().listen(10029);
		this.getInputHandler().listen(10050);
		ColorTintNode.createTinted(this.getChildButton(230, true), true);
		ColorTintNode.createTinted(this.getChildButton(220, true), true);
		ColorTintNode.createTinted(this.getChildButton(200, true), true);
		ColorTintNode.createTinted(this.getChildButton(210, true), true);
		ColorTintNode.createTinted(this.getChildButton(250, true), true);
		return this;
	}
}
