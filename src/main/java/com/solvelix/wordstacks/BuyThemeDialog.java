/*
 * Offers to buy a theme while previewing that theme in the background. setup shows the price and
 * calls GameScreen.showTheme. YES (event 20) goes ahead when setting 0 covers the price, otherwise
 * it opens the store for the shortfall. NO (event 30) closes the dialog. updateState is a one-time
 * teardown that moves state2 from 0 to 1; onScaleChanged then waits for the panel fade to end
 * before calling moveToFront.
 */
package com.solvelix.wordstacks;

class BuyThemeDialog extends Dialog
{
	LevelTheme theme = null;
	Widget yesButton = null;
	Widget noButton = null;
	/**
	 * 0 while the offer is open, 1 after updateState has run its teardown.
	 */
	int state2 = 0;

	@Override
	public final int onNodeEventWithData(int eventType, Event event, Event data2)
	{
		if (state2 == 0 && theme != null)
		{
			if (eventType == 20)
			{
				// With a price of 500 and a setting-0 value of 300, the store opens for 200. Only
				// a covered price tears the dialog down and dispatches 10049.
				if (GameSave.getSetting(0) >= theme.getPrice())
				{
					updateState();
					EntityCommands.dispatchThree(10049, null, null, null);
				}
				else
					StoreScene.create(theme.getPrice() - GameSave.getSetting(0));

				// The button pulses on both branches.
				getChildButton(20, true).pulse(0.25f, 1.25f, 0);
			}
			else if (eventType == 30)
			{
				updateState();
				getChildButton(30, true).pulse(0.25f, 1.25f, 0);
			}
		}
		return 0;
	}

	public final BuyThemeDialog setup(LevelTheme theme)
	{
		super.initialize("buy theme");
		this.theme = theme;

		buildLayout();
		attach();

		// The field named yesButton holds panel 10, which contains both buttons; noButton holds
		// overlay 1, the backdrop that resetCamera realigns on every update.
		yesButton = findPanel(10, false);
		noButton = findOverlay(1, false);

		findLabel(40, true).setText("Buy this theme for " + String.valueOf(theme.getPrice()) + "\u00a2");
		yesButton.fadeIn(0.25f, false);
		findWidget(80, true).fadeIn(0.25f, false);
		resetCamera(noButton);

		GameController.startLevel(8, true);
		EntityCommands.sendString(10046, getName());
		GameScreen.showTheme(theme);
		ScreenManager.addToTop(this);
		GameController.setOverlayVisible(true);
		return this;
	}

	@Override
	public final boolean canInteract()
	{
		updateState();
		return true;
	}

	@Override
	public final int onUpdate()
	{
		resetCamera(noButton);
		return 0;
	}

	@Override
	public final int onScaleChanged(float deltaTime)
	{
		// Waits for the panel's fade-out action to finish before handing the dialog to
		// moveToFront.
		if (state2 != 0 && !yesButton.hasAction(0))
		{
			ScreenManager.moveToFront(this, true);
			return 0;
		}
		return 0;
	}

	@Override
	public final int onInit()
	{
		// If updateState never cleared the theme, the preview background is reverted here instead.
		if (theme != null)
		{
			GameScreen.transitionToBackground();
			theme = null;
		}
		return 0;
	}

	public final int buildLayout()
	{
		SceneNode2 root = getBackChild();

		SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0).setSpacing(0.6f).setDisabled(false);

		SceneNode2 titleGroup = SceneNode2.createRootNode(root, 0.0f, -185.0f, 461.0f, 178.0f, 126, 80).setDisabled(false);

		// The title art is tinted with the theme's tile colors so it matches the preview.
		SceneNode2.createTextureNode(titleGroup, 0.0f, 0.0f, 461.0f, 178.0f, 0, 70, "title01_blocks", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(theme.tileBgColor);

		SceneNode2.createTextureNode(titleGroup, 0.0f, 0.0f, 461.0f, 178.0f, 0, 80, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(theme.tileLetterColor);

		SceneNode2.createTextureNode(titleGroup, 0.0f, 0.0f, 461.0f, 178.0f, 0, 90, "title01_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);

		SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 70.0f, 500.0f, 240.0f, 124, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 255 + (255 << 8) + (255 << 16))
				.setDisabled(false).setSpacing(0.5f);

		SceneNode2.createLayerNode(panel, 0.0f, 0.0f, 460.0f, 140.0f, 24, 40, "", "hdr", 36.0f, 255 + (255 << 8) + (255 << 16), 0, 0, true);

		SceneNode2 yesBtn = SceneNode2.createBox(panel, -110.0f, 28.0f, 200.0f, 80.0f, 28, 20, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(yesBtn, 0.0f, 0.0f, 200.0f, 80.0f, 0, 20, "YES", "hdr", 36.0f, 255 + (255 << 8) + (255 << 16), 0, 0, false);

		SceneNode2 noBtn = SceneNode2.createBox(panel, 110.0f, 28.0f, 200.0f, 80.0f, 28, 30, "button_blue", "click", false, 0.0f, true).setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(noBtn, 0.0f, 0.0f, 200.0f, 80.0f, 0, 30, "NO", "hdr", 36.0f, 255 + (255 << 8) + (255 << 16), 0, 0, false);

		renderTree(0.0f);
		return 0;
	}

	public final int updateState()
	{
		// Both canInteract and the button events come here; the state2 check makes the teardown
		// run once.
		if (state2 == 0)
		{
			GameController.setOverlayVisible(false);
			GameController.setHudEnabled(8, true);
			EntityCommands.sendString(10047, getName());
			GameScreen.transitionToBackground();
			theme = null;

			yesButton.fadeOut(0.25f, false, false);
			findWidget(80, true).fadeOut(0.25f, false, false);
			state2 = 1;
		}
		return 0;
	}
}
