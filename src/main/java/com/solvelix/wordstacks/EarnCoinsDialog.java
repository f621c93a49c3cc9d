/*
 * Builds and runs a dialog with three reward buttons (video, offers, surveys), each of which leads
 * to an AdManager request on a later frame. setup builds the node tree, looks up widgets by id,
 * and reads the daily video counters from GameSave. Taps only set pending flags. onScaleChanged
 * handles at most one queued request per frame, and only once no ad or fade is active. A daily cap
 * on video views dims the video button and shows a message panel that blocks other input until it
 * is closed. dismiss starts the fade-out, and a later idle frame finishes the dialog.
 */
package com.solvelix.wordstacks;

class EarnCoinsDialog extends Dialog
{
	/**
	 * Raised in setup and lowered in onExit; isOpen reports true while any instance is live.
	 */
	static int openCount = 0;

	// ---- Variables
	Widget fader;
	ToggleButton videoSpinner;
	ToggleButton surveySpinner;
	ToggleButton offersSpinner;
	ToggleButton starIcon;
	ToggleButton messageBox;
	Label messageText;
	PooledTextLabel connectSpinner;
	/**
	 * True once today's view count has reached the required count; while set, updateVideoButton
	 * leaves the dimmed video button alone.
	 */
	boolean rewardReady;
	TextFitSprite videoTimer;
	TextFitSprite offersTimer;
	TextFitSprite surveysTimer;
	boolean closing;
	/**
	 * Set by button taps and cleared in onScaleChanged when the matching request is made; video is
	 * checked first, then survey, then offers.
	 */
	boolean pendingVideo;
	/**
	 * True while the message panel is shown; onNodeEventWithData then accepts only id 140, the
	 * panel's close box.
	 */
	boolean leaving;
	boolean pendingSurvey;
	boolean pendingOffers;
	/**
	 * Stays true until one of the three buttons is tapped, so dismiss can tell a plain close from
	 * a close after a choice.
	 */
	boolean defaultDecline;


	public static boolean isOpen()
	{
		return openCount > 0;
	}

	public EarnCoinsDialog()
	{
		fader = null;
		videoSpinner = null;
		surveySpinner = null;
		offersSpinner = null;
		starIcon = null;
		messageBox = null;
		messageText = null;
		connectSpinner = null;
		rewardReady = false;
		videoTimer = null;
		offersTimer = null;
		surveysTimer = null;
		closing = false;
		pendingVideo = false;
		leaving = false;
		pendingSurvey = false;
		pendingOffers = false;
		defaultDecline = true;
	}

	public final EarnCoinsDialog setup()
	{

		// The lookups below fetch nodes by the ids assigned in buildOffersLayout: 20 is the main
		// panel, 50/60/70 the buttons, 110 the full-screen box, 120 the message panel and 130 its
		// text.
		initialize("earned coins offer dialog");
		++openCount;
		buildOffersLayout();
		attach();
		// Both events arrive in onNodeEvent: 10033 dismisses the dialog and 10029 re-applies the
		// tile board index.
		getInputHandler().listen(10033);
		getInputHandler().listen(10029);

		final EarnCoinsDialog slf = this;
		fader = findPanel(20, true);
		videoSpinner = getChildButton(50, true);
		surveySpinner = getChildButton(60, true);
		offersSpinner = getChildButton(70, true);
		starIcon = getChildButton(30, true);
		messageBox = getChildButton(110, true);
		messageText = findLabel(130, true);
		connectSpinner = findPanel(120, true);

		// Setting 85 holds today's view count and setting 26 the required count; with 3 of 3
		// already viewed, the video button opens at half alpha.
		final int viewed = GameSave.getSetting(85);
		final int reqViews = GameSave.getSetting(26);
		if (viewed >= reqViews) {
			videoSpinner.setAlpha(0.5f);
			rewardReady = true;
		}

		// Ids 100, 101 and 102 are the spinners inside the video, offers and surveys buttons; each
		// update method hides its spinner once that source reports ready.
		videoTimer = findImage(100, true);
		videoTimer.setSpeed(1.0f);
		offersTimer = findImage(101, true);
		offersTimer.setSpeed(1.0f);
		surveysTimer = findImage(102, true);
		surveysTimer.setSpeed(1.0f);
		fader.animateIn(0.4f, 256).setDelay(0.2f);

		ScreenManager.addToTop(slf);
		GameController.setTileBoardIndex(getIndex2());
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(8, true);
		ColorTintNode.createTinted(getChildButton(50, true), true);
		ColorTintNode.createTinted(getChildButton(70, true), true);
		ColorTintNode.createTinted(getChildButton(60, true), true);

		// Runs once here so that sources that are already ready light their buttons straight away;
		// onScaleChanged repeats these calls on idle frames.
		updateVideoButton();
		updateOffersButton();
		updateSurveysButton();

		return slf;
	}

	/**
	 * Setting 84 holds the time of the next reset. Once the current time passes it, the view count
	 * goes to 0, the next reset moves to midnight tomorrow, and a dimmed video button is made
	 * bright again.
	 */
	public final int refreshDailyLimit()
	{
		final int now = PlatformUtils.currentUnixTime();
		final int nextDay = GameSave.getSetting(84);
		if (now > nextDay) {
			GameSave.setSetting(85, 0);
			GameSave.setSetting(84,
				PlatformUtils.tomorrowAt(0, 0, 0));
			if (rewardReady) {
				rewardReady = false;
				videoSpinner.setAlpha(1.0f);
			}
		}
		return 0;
	}

	/**
	 * Handles a pending video tap. Below the required count, it adds one view and returns false so
	 * the caller makes the request; e.g. with 3 required and 2 viewed, it stores 3, sets
	 * rewardReady and returns false. At or above the count, e.g. 3 of 3, it still stores 4, shows
	 * the message, drops the pending tap and returns true, so no request is made.
	 */
	public final boolean claimVideoReward()
	{
		final int viewed = GameSave.getSetting(85);
		final int reqViews = GameSave.getSetting(26);

		if (viewed < reqViews) {
			GameSave.setSetting(85, viewed + 1);
			if (viewed + 1 >= reqViews) {
				rewardReady = true;
			}
			return false;
		}

		GameSave.setSetting(85, viewed + 1);
		showMessage(true, "Check back tomorrow\nfor more videos!");
		pendingVideo = false;
		videoSpinner.setAlpha(0.5f);
		return true;
	}

	/**
	 * Runs only once because of closing. With no button chosen, it dispatches "NO" on event 10020
	 * and stores 1 in setting 75; otherwise it stores 0.
	 */
	public final int dismiss()
	{
		if (!closing) {
			if (defaultDecline) {
				GameSave.setSetting(75, 1);
				EntityCommands.dispatchThree(10020, Event.ofString("NO"), null, null);
			} else {
				GameSave.setSetting(75, 0);
			}
			// Hides the message panel if it is showing, which also clears leaving.
			if (leaving) {
				showMessage(false, "");
			}

			EntityCommands.sendString(10047, getName());
			GameController.setHudEnabled(8, true);
			// onScaleChanged waits for this fade to end before it finishes the dialog.
			fader.fadeOut(0.25f, false, false, 0);
			fader.hide(0.25f, false, false);
			closing = true;
		}
		return 0;
	}

	@Override
	public final int onNodeEventWithData(final int msg, final Event event, final Event event2)
	{
		// After dismiss no tap is handled, and while the message panel is up only its close box
		// is.
		if (closing) {
			return 0;
		}
		if (leaving) {
			if (msg == 140) {
				showMessage(false, "");
			}
			return 0;
		}
		switch(msg)
		{
			// Id 30 is used both by the corner close box and by the extra top-left hit box made in
			// buildOffersLayout.
			case 30:
				dismiss();
				break;

			// Button taps only queue work; the AdManager call is made later in onScaleChanged.
			case 50:
				pendingVideo = true;
				defaultDecline = false;
				break;

			case 60:
				pendingSurvey = true;
				defaultDecline = false;
				break;

			case 70:
				pendingOffers = true;
				defaultDecline = false;
				break;
		}

		return 0;
	}

	/**
	 * Showing fades in the full-screen box and pops in the message panel with the new text; hiding
	 * fades both out. In either case leaving follows show.
	 */
	public final int showMessage(final boolean show, final String text)
	{
		if (show) {
			messageBox.fadeIn(0.25f, false);
			connectSpinner.setScale(1.0f, 1.0f);
			messageText.setText(text);
			connectSpinner.animateIn(0.4f, 256);
		} else {
			messageBox.fadeOut(0.25f, false, false);
			connectSpinner.fadeOut(0.25f, false, false, 0);
			connectSpinner.fadeOut(0.25f, false, false);
		}
		leaving = show;
		return 0;
	}

	@Override
	public final int onNodeEvent(final int msg, final Event event, final Event event2, final Event event3)
	{
		switch(msg) {
			case 10033:
				dismiss();
				break;

			case 10029:
				GameController.setTileBoardIndex(getIndex2());
				break;
		}
		return 0;
	}

	@Override
	public final boolean canInteract()
	{
		// Back always closes the dialog and reports the press as handled.
		dismiss();
		return true;
	}

	@Override
	public final boolean matchesName(final String name)
	{
		// The name "enter" acts as a tap on the video button; the method returns false for every
		// name.
		if (name.compareTo("enter") == 0) {
			onNodeEventWithData(50, null, null);
		}
		return false;
	}

	@Override
	public final int onScaleChanged(final float deltaTime)
	{
		// Nothing runs while the fader animates or any cross-promo content is on screen. This
		// includes the close branch, so the removal waits for the fade-out.
		if (fader.hasAction(0) ||
			AdManager.hasPendingAd(false)) {
			return 0;
		}
		if (AdManager.isRewardedVideoAvailable() ||
			AdManager.isOfferwallActive()) {
			return 0;
		}
		// On each idle frame before closing, this resets the daily cap if it is due, refreshes the
		// three buttons, and handles at most one pending tap.
		if (!closing) {
			refreshDailyLimit();
			updateVideoButton();
			updateOffersButton();
			updateSurveysButton();

			if (pendingVideo) {
				// A true result means the cap was reached, so the message is shown in place of the
				// request.
				if (!claimVideoReward()) {
					AdManager.requestBanner(true, true);
					pendingVideo = false;
				}
			} else if (pendingSurvey) {
				AdManager.requestEndcard(true);
				pendingSurvey = false;
			} else if (pendingOffers) {
				AdManager.requestSecondary(true);
				pendingOffers = false;
			}

			if (isActive()) {
				OfferRewardDialog.showOfferDialog();
			}
		} else {
			// Reached on the first idle frame after dismiss, once the fade-out has finished.
			GameController.refreshTileBoard();
			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	@Override
	public final int onExit()
	{
		--openCount;
		return 0;
	}

	/**
	 * Builds the node tree that setup and the event handlers look up by id. The panel holds close
	 * box 30, a title, and three buttons placed 84 apart at y 132, 216 and 300: ids 50 (video), 70
	 * (offers) and 60 (surveys). Each button has an icon, a label, a spinner (100, 101, 102) and a
	 * gloss overlay.
	 */
	public final int buildOffersLayout()
	{
		SceneNode2 rt = getBackChild();
		SceneNode2.createRootNode(rt, 0.0f, 0.0f, 30.0f, 30.0f, 126, 90);
		SceneNode2 panel = SceneNode2.createButton(rt, 0.0f, 0.0f, 380.0f, 430.0f, 126,
				20, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF)
			.setDisabled(false)
			.setPivot(0.5f, 0.5f)
			.setSpacing(0.5f);
		{
			SceneNode2.createBox(panel, 5.0f, 5.0f, 60.0f, 60.0f, 0x492, 30, "whitex", "click", false, 0.5f, false);
			SceneNode2.createLayerNode(panel, 0.0f, 15.0f, 470.0f, 100.0f, 26, 40, "Earn\nFree Coins!", "hdr",
				44.0f, 0xFFFFFF, 0x000000, 0, true);
			SceneNode2 inPark = SceneNode2.createBox(panel, 0.0f, 132.0f, 280.0f, 80.0f, 0x1A, 50, "button", "click", false, 0.0f, true);
			{
				SceneNode2.createTextureNode(inPark, 25.0f, 0.0f, 40.0f, 40.0f, 14, 50, "videos", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(true).setPivot(0.5f, 0.5f);
				SceneNode2.createLayerNode(inPark, 85.0f, 0.0f, 280.0f, 80.0f, 14, 50, "VIDEO", "hdr", 30.0f, 0xFFFFFF, 0x000000, 1, false);
				SceneNode2.createTextureNode(inPark, 20.0f, 0.0f, 40.0f, 40.0f, 0x76, 100, "spinner", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false).setPivot(0.5f, 0.5f);
				SceneNode2.createButton(inPark, 0.0f, 0.0f, 280.0f, 80.0f, 0, 50, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			}
			inPark = SceneNode2.createBox(panel, 0.0f, 216.0f, 280.0f, 80.0f, 0x1A, 70, "button", "click", false, 0.0f, true);
			{
				SceneNode2.createTextureNode(inPark, 25.0f, 0.0f, 40.0f, 40.0f, 14, 70, "offers", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(true).setPivot(0.5f, 0.5f);
				SceneNode2.createLayerNode(inPark, 85.0f, 0.0f, 280.0f, 80.0f, 14, 70, "OFFERS", "hdr", 30.0f, 0xFFFFFF, 0x000000, 1, false);
				SceneNode2.createTextureNode(inPark, 20.0f, 0.0f, 40.0f, 40.0f, 0x76, 101, "spinner", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false).setPivot(0.5f, 0.5f);
				SceneNode2.createButton(inPark, 0.0f, 0.0f, 280.0f, 80.0f, 0, 70, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			}
			inPark = SceneNode2.createBox(panel, 0.0f, 300.0f, 280.0f, 80.0f, 0x1A, 60, "button", "click", false, 0.0f, true);
			{
				SceneNode2.createTextureNode(inPark, 25.0f, 0.0f, 40.0f, 40.0f, 14, 60, "surveys", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(true).setPivot(0.5f, 0.5f);
				SceneNode2.createLayerNode(inPark, 85.0f, 0.0f, 280.0f, 80.0f, 14, 60, "SURVEYS", "hdr", 30.0f, 0xFFFFFF, 0x000000, 1, false);
				SceneNode2.createTextureNode(inPark, 20.0f, 0.0f, 40.0f, 40.0f, 0x76, 102, "spinner", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false).setPivot(0.5f, 0.5f);
				SceneNode2.createButton(inPark, 0.0f, 0.0f, 280.0f, 80.0f, 0, 60, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			}
		}

		// Full-screen box 110 with a background, then message panel 120 holding text 130 and close
		// box 140; showMessage drives these.
		SceneNode2 sprite = SceneNode2.createBox(rt, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 110, "", "", false, 0.0f, false).setDisabled(false);
		{
			SceneNode2.createBackgroundNode(sprite, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 110, 0).setSpacing(0.6f);
		}

		panel = SceneNode2.createButton(rt, 0.0f, 0.0f, 450.0f, 150.0f, 126, 120, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF)
					.setPivot(0.5f, 0.5f)
					.setDisabled(false);
		{
			SceneNode2.createLayerNode(panel, 0.0f, 15.0f, 390.0f, 114.0f, 26, 130, "Check back tomorrow\nfor more videos!", "txt",
							36.0f, 0x000000, 0x000000, 0, true);
			SceneNode2.createBox(panel, 0.0f, 0.0f, 60.0f, 60.0f, 0x492, 140, "redx", "click", false, 0.5f, false);
		}

		SceneNode2.createBox(rt, 4.0f, 9.0f, 172.0f, 72.0f, 0x4F2, 30, "", "", false, 0.0f, false);

		renderTree(0.0f);

		return 0;
	}

	/**
	 * Skipped while rewardReady, so the capped button stays dim. When a banner can be shown and
	 * the spinner is still visible, the button is un-grayed and the spinner hidden; this happens
	 * once, because the spinner stays hidden afterwards. When no banner is ready,
	 * updateBanner(false) is called unless a banner is already showing.
	 */
	public final int updateVideoButton()
	{
		if (rewardReady) {
			return 0;
		}
		final boolean ready = AdManager.canShowBanner();
		if (ready && videoTimer.isVisible()) {
			videoSpinner.setGrayed(false);
			videoSpinner.setAlpha(1.0f);
			videoTimer.setVisible(false);
		} else if (!ready) {
			if (!AdManager.isBannerShowing()) {
				AdManager.updateBanner(false);
			}
		}
		return 0;
	}

	/**
	 * Same pattern as updateVideoButton for the offers button, keyed on offerwall readiness; when
	 * it is not ready and no offerwall exists, closeOfferwall is called.
	 */
	public final int updateOffersButton()
	{
		final boolean ready = AdManager.isOfferwallReady();
		if (ready && offersTimer.isVisible()) {
			offersSpinner.setGrayed(false);
			offersSpinner.setAlpha(1.0f);
			offersTimer.setVisible(false);
		} else if (!ready) {
			if (!AdManager.hasOfferwall()) {
				AdManager.closeOfferwall();
			}
		}
		return 0;
	}

	/**
	 * Same pattern for the surveys button, keyed on video ad availability; when none is available,
	 * a rewarded ad is asked to preload.
	 */
	public final int updateSurveysButton()
	{
		final boolean ready = AdManager.isVideoAdAvailable();
		if (ready && surveysTimer.isVisible()) {
			surveySpinner.setGrayed(false);
			surveySpinner.setAlpha(1.0f);
			surveysTimer.setVisible(false);
		} else if (!ready) {
			AdManager.preloadRewardedAd();
		}
		return 0;
	}
}
