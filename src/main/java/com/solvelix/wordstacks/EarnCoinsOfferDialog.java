/*
 * Runs a dialog that offers coins for a video, offers or surveys, with an overlay for the daily
 * video limit message. open builds the tree through buildLayout, binds children by id and raises
 * openCount, and onInit lowers it again. Button presses only set pending flags. onScaleChanged
 * serves at most one flag per pass once the screen is idle, after refreshing each button's
 * availability. Save settings 85, 84 and 26 hold the videos used, the day stamp and the limit.
 */
package com.solvelix.wordstacks;

class EarnCoinsOfferDialog extends Dialog {
	Widget videoPanel;
	ToggleButton videoLabel;
	ToggleButton offersLabel;
	Label messageText;
	PooledTextLabel messagePanel;
	boolean videoLimitReached;
	boolean pendingVideoRequest;
	boolean pendingOffers;
	boolean pendingSurveys;
	boolean firstOpen;
	ToggleButton surveysLabel;
	TextFitSprite videoCheck;
	TextFitSprite offersCheck;
	TextFitSprite surveysCheck;
	/**
	 * Raised by open and lowered by onInit, so isOpen reports whether any instance is between the
	 * two calls.
	 */
	static int openCount;
	boolean closed;
	boolean showingMessage;
	ToggleButton backdrop;

	public static boolean isOpen() {
		return openCount > 0;
	}

	/**
	 * A new day is any stamp greater than the saved one. For example, saved 5 and current 6 resets
	 * the used count to 0 and undims the video button if the limit had been hit; on the same day
	 * nothing changes.
	 */
	public final int resetDailyVideos() {
		int currentDay = Browser.currentDayStamp();
		int savedDay = GameSave.getSetting(84);
		if(currentDay > savedDay) {
			GameSave.setSetting(85, 0);
			GameSave.setSetting(84, Browser.dayStamp(0, 0, 0));
			if(this.videoLimitReached) {
				this.videoLimitReached = false;
				this.videoLabel.setAlpha(1.0F);
			}
		}

		return 0;
	}

	/**
	 * Skips all checks once the limit is reached. Spinner 100 marks the button as not yet loaded:
	 * on the first ready report the button is ungrayed and the spinner hidden, and while
	 * unavailable updateBanner(false) is called unless a banner is showing.
	 */
	public final int updateVideoState() {
		if(this.videoLimitReached) {
			return 0;
		} else {
			boolean available = AdManager.canShowBanner();
			if(available && this.videoCheck.isVisible()) {
				this.videoLabel.setGrayed(false);
				this.videoLabel.setAlpha(1.0F);
				this.videoCheck.setVisible(false);
			} else if(!available && !AdManager.isBannerShowing()) {
				AdManager.updateBanner(false);
			}

			return 0;
		}
	}

	/**
	 * Returns false when a video may play and true when the limit blocks it, raising the used
	 * count either way. With limit 3, a used count of 2 becomes 3, the flag is set and false is
	 * returned; the next call shows the tomorrow message.
	 */
	public final boolean tryShowVideo() {
		int shown = GameSave.getSetting(85);
		int limit = GameSave.getSetting(26);
		if(shown < limit) {
			GameSave.setSetting(85, shown + 1);
			if(shown + 1 >= limit) {
				this.videoLimitReached = true;
			}
			return false;
		} else {
			GameSave.setSetting(85, shown + 1);
			this.showMessage(true, "Check back tomorrow\nfor more videos!");
			this.pendingVideoRequest = false;
			this.videoLabel.setAlpha(0.5F);
			return true;
		}
	}

	/**
	 * Hiding leaves the text in place, so the last message stays set until the next show.
	 */
	public final int showMessage(boolean show, String text) {
		if (show) {
			this.backdrop.fadeIn(0.25F, false);
			this.messagePanel.setAlpha(1.0F);
			this.messageText.setText(text);
			this.messagePanel.animateIn(0.4F, 256);
		} else {
			this.backdrop.fadeOut(0.25F, false, false, 0);
			this.messagePanel.shrink(0.25F, 0);
			this.messagePanel.fadeOut(0.25F, false, false, 0);
		}

		this.showingMessage = show;
		return 0;
	}

	/**
	 * surveysLabel holds button 70, which buildLayout captions OFFERS and which carries spinner
	 * 101, so offer-wall readiness ungrays that button.
	 */
	public final int updateOffersState() {
		boolean available = AdManager.isOfferwallReady();
		if(available && this.offersCheck.isVisible()) {
			this.surveysLabel.setGrayed(false);
			this.surveysLabel.setAlpha(1.0F);
			this.offersCheck.setVisible(false);
		} else if(!available && !AdManager.hasOfferwall()) {
			AdManager.closeOfferwall();
		}

		return 0;
	}
	/**
	 * Same pattern for offersLabel, which is button 60 with the SURVEYS caption, and spinner 102;
	 * while unavailable, a rewarded ad is preloaded on every call.
	 */
	public final int updateSurveysState() {
		boolean available = AdManager.isVideoAdAvailable();
		if(available && this.surveysCheck.isVisible()) {
			this.offersLabel.setGrayed(false);
			this.offersLabel.setAlpha(1.0F);
			this.surveysCheck.setVisible(false);
		} else if(!available) {
			AdManager.preloadRewardedAd();
		}

		return 0;
	}

	@Override
	public final boolean canInteract() {
		this.dismiss();
		return true;
	}

	@Override
	public final int onInit() {
		--openCount;
		return 0;
	}

	@Override
	public final int onNodeEvent(int event, Event data, Event sender, Event extra) {
		if(event == 10029) {
			GameController.setTileBoardIndex(this.getIndex());
		} else if(event == 10307) {
			this.dismiss();
		}

		return 0;
	}

	/**
	 * firstOpen is still true only if no offer button was pressed, so closing at once stores 1 in
	 * setting 75 and dispatches NO; otherwise 0 is stored. The closed flag turns repeat calls into
	 * no-ops.
	 */
	public final int dismiss() {
		if(!(this.closed)) {
			if(this.firstOpen) {
				GameSave.setSetting(75, 1);
				EntityCommands.dispatchThree(10020, Event.ofString("NO"), (Event)null, (Event)null);
			} else {
				GameSave.setSetting(75, 0);
			}

			if(this.showingMessage) {
				this.showMessage(false, "");
			}

			EntityCommands.sendString(10047, this.getName());
			GameController.setHudEnabled(8, true);
			this.videoPanel.shrink(0.25F, 0x00000000);
			this.videoPanel.fadeOut(0.25F, false, false, 0x00000000);
			this.closed = true;
		}

		return 0;
	}

	@Override
	public final boolean matchesName(String value) {
		if(value.compareTo("enter") == 0) {
			this.onNodeEventWithData(50, null, null);
		}

		return false;
	}

	@Override
	public final int onNodeEventWithData(int event, Event data, Event sender) {
		// While the overlay is up, only its red box (event 140) is handled, so no request can
		// queue behind the message. Both boxes with id 30 close the dialog. Unknown events return
		// early so they keep firstOpen.
		if(this.closed) {
			return 0;
		} else if(this.showingMessage) {
			if(event == 140) {
				this.showMessage(false, "");
			}
			return 0;
		} else {
			if(event == 30) {
				this.dismiss();
			} else {
				if(event == 50) {
					this.pendingVideoRequest = true;
				} else if(event == 60) {
					this.pendingOffers = true;
				} else if(event == 70) {
					this.pendingSurveys = true;
				} else {
					return 0;
				}

				this.firstOpen = false;
			}
			return 0;
		}
	}

	@Override
	public final int onScaleChanged(float verticalScale) {
		// Nothing runs while the panel is animating or any ad is pending, showing or open on the
		// offer wall.
		if(!this.videoPanel.hasAction(0x00000000, true) && !AdManager.hasPendingAd(false) && !AdManager.isRewardedVideoAvailable() && !AdManager.isOfferwallActive()) {
			if(!(this.closed)) {
				this.resetDailyVideos();
				this.updateVideoState();
				this.updateOffersState();
				this.updateSurveysState();
				// Pending requests are served in the order video, offers, surveys, one per pass,
				// and later ones wait; a blocked video has already cleared its flag inside
				// tryShowVideo.
				if(this.pendingVideoRequest) {
					if(!this.tryShowVideo()) {
						AdManager.requestBanner(true, true);
						this.pendingVideoRequest = false;
					}
				} else if(this.pendingOffers) {
					AdManager.requestSecondary(true);
					this.pendingOffers = false;
				} else if(this.pendingSurveys) {
					AdManager.requestEndcard(true);
					this.pendingSurveys = false;
				}

				if(this.isReady()) {
					RewardDialog.tryShow();
				}
			} else {
				GameController.refreshTileBoard();
				ScreenManager.moveToFront(this, true);
			}
		}

		return 0;
	}

	/**
	 * Must call buildLayout before the lookups, which use its ids: 50, 70 and 60 for the VIDEO,
	 * OFFERS and SURVEYS buttons, 100 to 102 for their spinners, 110 for the backdrop, and 120 and
	 * 130 for the message panel and its text.
	 */
	public final EarnCoinsOfferDialog open() {
		super.initialize("earned coins offer dialog");
		++openCount;
		this.buildLayout();
		this.attach();
		this.getInputHandler().listen(10029);
		this.videoPanel = this.findPanel(20, true);
		this.videoLabel = this.getChildButton(50, true);
		this.offersLabel = this.getChildButton(60, true);
		this.surveysLabel = this.getChildButton(70, true);
		this.getChildButton(30, true);
		this.backdrop = this.getChildButton(110, true);
		this.messageText = this.findLabel(130, true);
		this.messagePanel = this.findPanel(120, true);
		// Reopening after the limit starts with the video button dimmed until resetDailyVideos
		// sees a new day.
		if(GameSave.getSetting(85) >= GameSave.getSetting(26)) {
			this.videoLabel.setAlpha(0.5F);
			this.videoLimitReached = true;
		}

		this.videoCheck = this.findImage(100, true);
		this.videoCheck.setAlpha(1.0F);
		this.offersCheck = this.findImage(101, true);
		this.offersCheck.setAlpha(1.0F);
		this.surveysCheck = this.findImage(102, true);
		this.surveysCheck.setAlpha(1.0F);
		this.videoPanel.animateIn(0.4F, 256).setDelay(0.2F);
		ScreenManager.addToTop(this);
		GameController.setTileBoardIndex(this.getIndex());
		EntityCommands.sendString(10046, this.getName());
		GameController.startLevel(8, true);
		ColorTintNode.createTinted(this.getChildButton(50, true), true);
		ColorTintNode.createTinted(this.getChildButton(70, true), true);
		ColorTintNode.createTinted(this.getChildButton(60, true), true);
		this.getInputHandler().listen(10307);
		this.updateVideoState();
		this.updateOffersState();
		this.updateSurveysState();
		return this;
	}

	/**
	 * Places three 300 by 80 buttons 84 units apart, at y 132, 216 and 300, in a 380 by 414 panel.
	 * Each child of a button carries that button's id. The VIDEO caption reads setting 22 at build
	 * time only.
	 */
	public final int buildLayout() {
		SceneNode2 rawRoot = this.getBackChild();
		SceneNode2.createRootNode(rawRoot, 0.0F, 0.0F, 30.0F, 30.0F, 126, 90);
		SceneNode2 panel = SceneNode2.createButton(rawRoot, 0.0F, 0.0F, 380.0F, 414.0F, 126, 20, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		panel.setDisabled(false);
		panel.setPivot(0.5F, 0.5F);
		panel.setSpacing(0.5F);
		SceneNode2.createBox(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1170, 30, "whitex", "click", false, 0.5F, false);
		SceneNode2.createLayerNode(panel, 0.0F, 15.0F, 470.0F, 100.0F, 26, 40, "Earn\nFree Coins!", "hdr", 44.0F, 16777215, 0, 0, true, false);
		SceneNode2 videosRoot = SceneNode2.createBox(panel, 0.0F, 132.0F, 300.0F, 80.0F, 26, 50, "button", "click", false, 0.0F, true);
		SceneNode2 videosIcon = SceneNode2.createTextureNode(videosRoot, 25.0F, 0.0F, 40.0F, 40.0F, 14, 50, "videos", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		videosIcon.setDisabled(true);
		videosIcon.setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(videosRoot, 80.0F, 0.0F, 300.0F, 80.0F, 14, 50, "VIDEO  +" + String.valueOf(GameSave.getSetting(22)), "hdr", 30.0F, 16777215, 0, 1, false, false);
		SceneNode2 videosSpinner = SceneNode2.createTextureNode(videosRoot, 20.0F, 0.0F, 40.0F, 40.0F, 118, 100, "spinner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		videosSpinner.setDisabled(false);
		videosSpinner.setPivot(0.5F, 0.5F);
		SceneNode2.createTextureNode(videosRoot, 15.0F, 0.0F, 45.0F, 45.0F, 118, 152, "gift_reward_coin_64", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createButton(videosRoot, 0.0F, 0.0F, 300.0F, 80.0F, 0, 50, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2 offersRoot = SceneNode2.createBox(panel, 0.0F, 216.0F, 300.0F, 80.0F, 26, 70, "button", "click", false, 0.0F, true);
		SceneNode2 offersIcon = SceneNode2.createTextureNode(offersRoot, 25.0F, 0.0F, 40.0F, 40.0F, 14, 70, "offers", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		offersIcon.setDisabled(true);
		offersIcon.setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(offersRoot, 80.0F, 0.0F, 300.0F, 80.0F, 14, 70, "OFFERS", "hdr", 30.0F, 16777215, 0, 1, false, false);
		SceneNode2 offersSpinner = SceneNode2.createTextureNode(offersRoot, 20.0F, 0.0F, 40.0F, 40.0F, 118, 101, "spinner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		offersSpinner.setDisabled(false);
		offersSpinner.setPivot(0.5F, 0.5F);
		SceneNode2.createTextureNode(offersRoot, 15.0F, 0.0F, 64.0F, 64.0F, 118, 151, "store_coins_4", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createButton(offersRoot, 0.0F, 0.0F, 300.0F, 80.0F, 0, 70, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2 surveysRoot = SceneNode2.createBox(panel, 0.0F, 300.0F, 300.0F, 80.0F, 26, 60, "button", "click", false, 0.0F, true);
		SceneNode2 surveysIcon = SceneNode2.createTextureNode(surveysRoot, 25.0F, 0.0F, 40.0F, 40.0F, 14, 60, "surveys", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		surveysIcon.setDisabled(true);
		surveysIcon.setPivot(0.5F, 0.5F);
		SceneNode2.createLayerNode(surveysRoot, 80.0F, 0.0F, 300.0F, 80.0F, 14, 60, "SURVEYS", "hdr", 30.0F, 16777215, 0, 1, false, false);
		SceneNode2 surveysSpinner = SceneNode2.createTextureNode(surveysRoot, 20.0F, 0.0F, 40.0F, 40.0F, 118, 102, "spinner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		surveysSpinner.setDisabled(false);
		surveysSpinner.setPivot(0.5F, 0.5F);
		SceneNode2.createTextureNode(surveysRoot, 15.0F, 0.0F, 64.0F, 64.0F, 118, 150, "store_coins_4", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		SceneNode2.createButton(surveysRoot, 0.0F, 0.0F, 300.0F, 80.0F, 0, 60, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		// A full-screen 640 by 1200 backdrop with id 110 and a 0.6 tint layer, which showMessage
		// fades in and out.
		SceneNode2 backgroundRoot = SceneNode2.createBox(rawRoot, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 110, "", "", false, 0.0F, false);
		backgroundRoot.setDisabled(false);
		SceneNode2 tintRoot = SceneNode2.createBackgroundNode(backgroundRoot, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 110, 0);
		tintRoot.setSpacing(0.6F);
		// The overlay starts with the same text that tryShowVideo shows.
		SceneNode2 overlayRoot = SceneNode2.createButton(rawRoot, 0.0F, 0.0F, 450.0F, 150.0F, 126, 120, "tutorial_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		overlayRoot.setPivot(0.5F, 0.5F);
		overlayRoot.setDisabled(false);
		SceneNode2.createLayerNode(overlayRoot, 0.0F, 15.0F, 390.0F, 114.0F, 26, 130, "Check back tomorrow\nfor more videos!", "txt", 36.0F, 0, 0, 0, true, false);
		SceneNode2.createBox(overlayRoot, 0.0F, 0.0F, 60.0F, 60.0F, 1170, 140, "redx", "click", false, 0.5F, false);
		SceneNode2.createBox(rawRoot, 4.0F, 9.0F, 172.0F, 72.0F, 1266, 30, "", "", false, 0.0F, false);
		this.renderTree(0.0F);
		return 0;
	}

	public EarnCoinsOfferDialog() {
		this.videoPanel = null;
		this.videoLabel = null;
		this.offersLabel = null;
		this.surveysLabel = null;
		this.backdrop = null;
		this.messageText = null;
		this.messagePanel = null;
		this.videoLimitReached = false;
		this.videoCheck = null;
		this.offersCheck = null;
		this.surveysCheck = null;
		this.closed = false;
		this.pendingVideoRequest = false;
		this.showingMessage = false;
		this.pendingOffers = false;
		this.pendingSurveys = false;
		// Cleared by the first press of any of the three offer buttons.
		this.firstOpen = true;
	}

	static {
		openCount = 0;
	}
}
