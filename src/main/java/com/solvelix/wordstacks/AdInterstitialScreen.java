/*
 * Shows a dimmed full-screen overlay with a spinner, and sometimes a title, while an ad of the
 * given mode loads, then asks AdManager to show it and keeps checking until it ends. Each frame,
 * onScaleChanged runs one phase, picked by the first positive timer in this order: loadTimer (wait
 * for the ad, with a timeout), delayTimer (short pause before showing), failTimer (grace period
 * before hiding) and displayTimer (check each second that the ad is still up). hide fades the
 * visuals out once and sets hidden. After that, frames wait for the background fade to end, then
 * set dismissed and call ScreenManager.moveToFront. activeCount goes up in setup and down in
 * onInit, and isAnyActive reads it.
 */
package com.solvelix.wordstacks;

class AdInterstitialScreen extends Dialog
{
	/**
	 * Modes 3, 4 and 5 each have their own branches in every method; any other value takes the
	 * default interstitial path.
	 */
	int mode = 0;
	boolean playSound = false;
	boolean showTitle = false;
	boolean trackShown = false;
	boolean ready = true;
	float loadTimer = 0.0f;
	float delayTimer = 0.0f;
	RectSprite background = null;
	TextFitSprite spinner = null;
	Label titleLabel = null;
	boolean dismissed = false;
	boolean shown = false;
	boolean hidden = false;
	float displayTimer = 0.0f;
	float postShowTimer = 0.0f;
	float failTimer = 0.0f;
	boolean pendingSkip = false;
	boolean skipped = false;

	/**
	 * Shared by all instances, so isAnyActive is true while any overlay has run setup but not yet
	 * onInit.
	 */
	static int activeCount;

	public static boolean isAnyActive()
	{
		return activeCount > 0;
	}

	@Override
	public final int onStart()
	{
		// This consumes a skip marked by onEnd, and only while the display phase is still running;
		// it shortens the next availability check to a quarter second.
		if (pendingSkip && displayTimer > 0.0f)
		{
			pendingSkip = false;
			skipped = true;
			displayTimer = 0.25f;
		}
		return 0;
	}

	/**
	 * Picks what to wait for and sets loadTimer as the timeout from a setting. When it has to
	 * request a load, it adds half again: a setting of 6 becomes 9 seconds. If the content is
	 * already available, it skips loading and sets delayTimer to 0.2 so the show step starts on
	 * the next frames.
	 */
	public final int updateLoadingState()
	{
		if (showTitle && !AdManager.canShowOfferwall())
		{
			AdManager.hideBannerIfIdle();
			loadTimer = GameSave.getSetting(39);
		}
		else if (mode == 3 && !AdManager.canShowBanner())
		{
			loadTimer = GameSave.getSetting(40);
			// If a banner is already showing, no new request is made and the timeout stays
			// unextended.
			if (AdManager.isBannerShowing())
				return 0;
			AdManager.updateBanner(true);
			loadTimer += loadTimer / 2.0f;
		}
		else if (mode == 4 && !AdManager.isOfferwallAvailable())
		{
			loadTimer = GameSave.getSetting(40);
			if (AdManager.hasOfferwall())
				return 0;
			AdManager.showOfferwall();
			loadTimer += loadTimer / 2.0f;
		}
		else if (mode != 5 || AdManager.isVideoAdAvailable())
		{
			// Reached when the title case, mode 3 and mode 4 do not apply and either the mode is
			// not 5 or a video ad is available.
			delayTimer = 0.2f;
			return 0;
		}
		else
		{
			loadTimer = GameSave.getSetting(40);
			if (AdManager.isRewardReady())
				return 0;
			AdManager.preloadRewardedAd();
			loadTimer += loadTimer / 2.0f;
			return 0;
		}
		return 0;
	}


	@Override
	public final int onNodeEventWithData(int eventType, Event event, Event data2)
	{
		if (hidden)
			return 0;
		// Only event type 5 closes the overlay; after hide, every event is ignored.
		if (eventType == 5)
			hide();
		return 0;
	}

	public final int layoutActor(Widget actor)
	{
		if (actor != null)
		{
			// Shifting by the negative touch offset and sizing to the cached screen size keeps the
			// overlay covering the whole screen.
			actor.setPosition(-GameScreen.touchOffsetX, -GameScreen.touchOffsetY);
			actor.setSize(SessionState.getCachedWidth(), SessionState.getCachedHeight());
		}
		return 0;
	}

	public final AdInterstitialScreen setup(int mode, boolean showTitle, boolean trackShown, boolean playSound)
	{
		super.initialize("ad");
		this.mode = mode;
		this.playSound = playSound;
		this.showTitle = showTitle;
		this.trackShown = trackShown;

		// If AdManager is not ready, loading is deferred, and onScaleChanged retries
		// updateLoadingState once it becomes ready.
		if (!AdManager.isReadyToShow())
			ready = false;
		else
			updateLoadingState();

		// buildLayout must run before the find calls below, because it creates the nodes with ids
		// 1, 2 and 3 that they look up.
		buildLayout();
		attach();

		background = findOverlay(1, true);
		background.fadeIn(0.15f, false);
		layoutActor(background);

		spinner = findImage(2, true);
		spinner.setAlpha(1.0f);
		spinner.fadeIn(0.15f, false);

		titleLabel = findLabel(3, true);

		// Uses the same conditions as updateLoadingState; when the content is already available,
		// the label is left without a fade-in.
		if (showTitle)
		{
			titleLabel.setText("Word Stacks");
			titleLabel.fadeIn(0.15f, false);
		}
		else if (mode == 3 && !AdManager.canShowBanner())
		{
			titleLabel.setText("Loading video");
			titleLabel.fadeIn(0.15f, false);
		}
		else if (mode == 4 && !AdManager.isOfferwallAvailable())
		{
			titleLabel.setText("Loading offers");
			titleLabel.fadeIn(0.15f, false);
		}
		else if (mode == 5 && !AdManager.isVideoAdAvailable())
		{
			titleLabel.setText("Loading surveys");
			titleLabel.fadeIn(0.15f, false);
		}

		ScreenManager.addToTop(this);
		++activeCount;

		// Paired with GameController.setHudEnabled(0, true) in hide, which also runs only when
		// playSound is set.
		if (playSound)
			GameController.startLevel(0, true);
		return this;
	}

	public final int resetDisplayTimer()
	{
		displayTimer = 0.0f;
		// Zeroing displayTimer ends the checking phase; mode 3 also stops its banner.
		if (mode == 3)
			AdManager.stopBanner();
		return 0;
	}

	@Override
	public final int onEnd()
	{
		// Only marks a skip while an ad is being displayed; onStart consumes it.
		if (displayTimer > 0.0f)
			pendingSkip = true;
		return 0;
	}

	public final int buildLayout()
	{
		SceneNode2 root = getBackChild();

		// Node ids: 1 is the background, 3 the title, 2 the spinner, 4 the anchor that onNodeEvent
		// spawns coins from, and 5 a box disabled when playSound is set.
		SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 1, 0).setSpacing(0.6f).setDisabled(false);

		SceneNode2.createLayerNode(root, 0.0f, -26.0f, 200.0f, 32.0f, 126, 3, "Word Stacks", "hdr", 28.0f, 255 + (255 << 8) + (255 << 16), 0, 0, false).setDisabled(false)
				.setPivot(0.5f, 0.5f);

		SceneNode2.createTextureNode(root, 0.0f, 26.0f, 64.0f, 64.0f, 126, 2, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false).setPivot(0.5f, 0.5f);

		SceneNode2.createRootNode(root, 0.0f, 0.0f, 30.0f, 30.0f, 126, 4);
		SceneNode2.createBox(root, 10.0f, 5.0f, 72.0f, 72.0f, 1266, 5, "whitex", "click", false, 0.5f, false).setColor(0xd3d3d3).setDisabled(playSound);

		renderTree(0.0f);
		return 0;
	}

	@Override
	public final int onNodeEvent(int messageId, Event data1, Event data2, Event data3)
	{
		// These messages are listened for only after the delay phase: mode 3 registers both, the
		// default path only 10002. For modes 3 to 5, 10002 starts a 0.25 s failTimer; for other
		// modes it falls through to hide at once.
		if (messageId == 10002)
		{
			if (mode == 3 || mode == 4 || mode == 5)
			{
				failTimer = 0.25f;
				return 0;
			}
		}
		else if (messageId == 10010)
		{
			Widget xNode = findWidget(4, true);
			if (xNode != null && trackShown)
				GameController.spawnCoin(GameSave.getSetting(22),
										xNode.getScreenX(), xNode.getScreenY(), xNode.getScaledWidth(), xNode.getScaledHeight(), false, 0.0f);
			// Clears any grace period started by 10002 before hiding.
			failTimer = 0.0f;
		}
		else
			return 0;

		hide();
		return 0;
	}

	@Override
	public final boolean canInteract()
	{
		// Once the 2 s post-show guard has run out, an interaction ends the display phase; it
		// always returns true.
		if (!hidden && displayTimer > 0.0f && postShowTimer <= 0.0f)
			resetDisplayTimer();
		return true;
	}

	@Override
	public final int onUpdate()
	{
		layoutActor(background);
		return 0;
	}

	@Override
	public final int onScaleChanged(float deltaTime)
	{
		// After hide, the overlay only waits for the background to finish fading out.
		if (hidden)
		{
			if (!background.isVisible())
			{
				dismissed = true;
				ScreenManager.moveToFront(this, true);
			}
			return 0;
		}

		if (!ready)
		{
			if (AdManager.isReadyToShow())
			{
				ready = true;
				updateLoadingState();
			}
			return 0;
		}

		// Loading phase: when the content becomes available, the title fades and a 0.14 s delay
		// starts. Otherwise the timeout counts down, and at zero the overlay hides and shows a
		// "not available" dialog, or starts a fallback creative for the default mode.
		if (loadTimer > 0.0f)
		{
			if (showTitle && AdManager.canShowOfferwall())
			{
				loadTimer = 0.0f;
				titleLabel.fadeOut(0.1f, false, false, 0);
				delayTimer = 0.14f;
				return 0;
			}

			if ((mode == 3 && AdManager.canShowBanner()) ||
					(mode == 4 && AdManager.isOfferwallAvailable()) ||
					(mode == 5 && AdManager.isVideoAdAvailable()))
			{
				loadTimer = 0.0f;
				titleLabel.fadeOut(0.11f, false, false, 0);
				delayTimer = 0.14f;
				return 0;
			}

			loadTimer -= deltaTime;
			if (loadTimer <= 0.0f)
			{
				loadTimer = 0.0f;
				hide();
				if (mode == 3)
				{
					YesNoDialog yesNoDialog = new YesNoDialog();
					yesNoDialog.setup("Sorry, a video isn't available\n at this time.", "OK", -1, "", -1);
					// Only the video case also dispatches message 10042.
					EntityCommands.dispatchThree(10042, null, null, null);
				}
				else if (mode == 4)
				{
					YesNoDialog yesNoDialog = new YesNoDialog();
					yesNoDialog.setup("Sorry, offers aren't available\n at this time.", "OK", -1, "", -1);
				}
				else if (mode == 5)
				{
					YesNoDialog yesNoDialog = new YesNoDialog();
					yesNoDialog.setup("Sorry, surveys aren't available\n at this time.", "OK", -1, "", -1);
				}
				else
					AdManager.startCreativeAd("interstitialFailedToFetch", true);
				return 0;
			}
		}
		else if (delayTimer > 0.0f)
		{
			// Show phase. Each mode that succeeds sets displayTimer to 1 and postShowTimer to 2.
			// Mode 4 and 5 hide after showing, mode 3 hides only on failure, and the default path
			// sets shown on success.
			delayTimer -= deltaTime;
			if (delayTimer <= 0.0f)
			{
				delayTimer = 0.0f;
				if (mode == 3)
				{
					getInputHandler().listen(10002);
					getInputHandler().listen(10010);
					if (!AdManager.showInterstitialNow())
						hide();
					else
					{
						displayTimer = 1.0f;
						postShowTimer = 2.0f;
					}
				}
				else if (mode == 4)
				{
					if (!AdManager.showOfferwall())
						return 0;
					hide();
					displayTimer = 1.0f;
					postShowTimer = 2.0f;
				}
				else if (mode == 5)
				{
					if (!AdManager.showRewardedNow())
						return 0;
					displayTimer = 1.0f;
					postShowTimer = 2.0f;
					hide();
				}
				else
				{
					getInputHandler().listen(10002);
					if (AdManager.handleInterstitialResult())
					{
						shown = true;
						displayTimer = 1.0f;
						postShowTimer = 2.0f;
					}
					else
					{
						hide();
						AdManager.startCreativeAd("interstitialFailedToShow", true);
					}
				}
			}
		}
		else if (failTimer > 0.0f)
		{
			failTimer -= deltaTime;
			if (failTimer <= 0.0f)
			{
				failTimer = 0.0f;
				hide();
			}
		}
		else if (displayTimer > 0.0f)
		{
			// During the first 2 s of display, pressing button 0 is ignored; after that, a press
			// ends the phase.
			if (postShowTimer > 0.0f)
				postShowTimer -= deltaTime;

			if (postShowTimer <= 0.0f && InputBridge.isButtonDown(0) != 0)
			{
				resetDisplayTimer();
				return 0;
			}

			// Every second it checks that the ad is still present, then rearms. If it is gone,
			// mode 3 waits 0.25 s, modes 4 and 5 wait 1 s, and the default mode hides at once.
			displayTimer -= deltaTime;
			if (displayTimer <= 0.0f)
			{
				displayTimer = 0.0f;
				if (mode == 3)
				{
					if (!AdManager.hasPendingAd(false))
					{
						failTimer = 0.25f;
						return 0;
					}
				}
				else if (mode == 4)
				{
					if (!AdManager.isOfferwallActive())
					{
						failTimer = 1.0f;
						return 0;
					}
				}
				else if (mode != 5)
				{
					if (!AdManager.hasActiveAd(false))
					{
						hide();
						return 0;
					}
				}
				else
				{
					if (!AdManager.isRewardedVideoAvailable())
					{
						failTimer = 1.0f;
						return 0;
					}
				}

				displayTimer = 1.0f;
			}
		}
		return 0;
	}

	public final boolean isDismissed()
	{
		return dismissed;
	}

	public final boolean isShown()
	{
		return shown;
	}

	public final int hide()
	{
		// The hidden guard makes repeated calls do nothing, so AdManager.resetState and the fades
		// run once per overlay.
		if (!hidden)
		{
			AdManager.resetState();

			background.fadeOut(0.15f, false, false);
			spinner.fadeOut(0.15f, false, false, 0);
			titleLabel.fadeOut(0.15f, false, false, 0);
			if (playSound)
				GameController.setHudEnabled(0, true);
			hidden = true;
		}
		return 0;
	}

	@Override
	public final int onInit()
	{
		--activeCount;
		return 0;
	}
}
