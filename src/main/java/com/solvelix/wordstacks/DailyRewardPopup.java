package com.solvelix.wordstacks;

/**
 * Only one popup can be shown at a time. The static shown flag blocks a second one until onInit
 * resets it.
 */
class DailyRewardPopup extends Dialog
{
	// Instance fields
	PooledTextLabel rewardDialog;
	int rewardAmount;
	/**
	 * Set once in collect. After that, clicks are ignored and onScaleChanged waits for the
	 * slide-out to finish.
	 */
	boolean collected;
	/**
	 * 0 means not yet claimed. claim sets 0.3, and the countdown then calls collect.
	 */
	float autoCloseTimer;

	// Static fields
	static boolean shown;

	// Constructs the daily reward card: background, banner, coin, text, and collect button
	public final int buildDialog()
	{
		SceneNode2 outerpanel = SceneNode2.createButton(getBackChild(), 0.0f, 0.0f, 490.0f, 530.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		outerpanel.setDisabled(false);
		outerpanel.setPivot(0.5f, 0.5f);
		outerpanel.setSpacing(0.5f);
		SceneNode2 ribbon = SceneNode2.createButton(outerpanel, 0.0f, 15.0f, 550.0f, 91.0f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		ribbon.setColor(15474619);
		ribbon.setDisabled(false);
		ribbon.setPivot(0.5f, 0.5f);
		ribbon.setSpacing(0.0f);
		SceneNode2.createLayerNode(ribbon, 0.0f, 0.0f, 550.0f, 52.0f, 30, 20, "WELCOME BACK", "hdr", 52.0f, 16777215, 0, 0, false, false);
		SceneNode2 gift = SceneNode2.createTextureNode(outerpanel, 0.0f, -38.0f, 152.0f, 173.0f, 30, 100, "reward_present", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		gift.setDisabled(false);
		gift.setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(gift, 0.0f, 75.0f, 90.0f, 90.0f, 26, 110, "bonus_word_coin", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(gift, 0.0f, 75.0f, 90.0f, 90.0f, 26, 110, "", "hdr", 28.0f, 0, 0, 0, false, false);
		SceneNode2 message = SceneNode2.createLayerNode(outerpanel, 0.0f, 105.0f, 400.0f, 70.0f, 30, 120, "Great to see you again!\nWe have a {$ffd200}present{$} for you...", "hdr", 30.0f, 16777215, 0, 0, true, false);
		message.setDisabled(false);
		message.setPivot(0.5f, 0.5f);
		SceneNode2 collectbutton = SceneNode2.createBox(outerpanel, 0.0f, 28.0f, 226.0f, 80.0f, 28, 200, "button", "click", false, 0.0f, true);
		collectbutton.setDisabled(false);
		collectbutton.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(collectbutton, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "COLLECT", "hdr", 30.0f, 16777215, 0, 0, false, false);
		SceneNode2.createButton(collectbutton, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		renderTree(0.0f);
		return 0;
	}

	// Set reward coin amount from game save and update coin text display
	// Return: 0 always
	public final int updateAmountText()
	{
		rewardAmount = GameSave.getLevelLimit();
		findLabel(110, true).setText(String.valueOf(rewardAmount));
		return 0;
	}

	// Claims the reward
	// Return: true always
	@Override
	public final boolean canInteract()
	{
		// Claims as a side effect; claim ignores repeated calls.
		claim();
		return true;
	}

	// Reset the shown flag
	// Return: 0
	@Override
	public final int onInit()
	{
		shown = false;
		return 0;
	}

	// Handle enter key press like a click on the collect button
	// s: key name
	// Return: false always
	@Override
	public final boolean matchesName(String s)
	{
		// compareTo returning 0 means an exact match, so "Enter" does not trigger it.
		if(s.compareTo("enter") == 0)
		{
			// Id 200 is the collect button built in buildDialog.
			onNodeEventWithData(200, null, null);
		}
		return false;
	}

	// Handle collect button click to claim daily reward
	// Return: 0
	@Override
	public final int onNodeEventWithData(int child, Event keyName, Event data)
	{
		if(collected == false)
		{
			claim();
		}
		return 0;
	}

	// Closes the popup once the slide-out animation is done; before that, counts down the auto-close timer
	// f: delta time
	// Return: 0 (success)
	@Override
	public final int onScaleChanged(float f)
	{
		if(collected)
		{
			if(rewardDialog.hasAction(0, true) == false)
			{
				GameController.refreshTileBoard();
				ScreenManager.moveToFront(this, true);
				EntityCommands.dispatchThree(10029, null, null, null);
			}
			return 0;
		}
		// Example: 0.3 s at 60 updates per second is about 18 ticks before collect runs.
		if(autoCloseTimer > 0.0f)
		{
			autoCloseTimer -= f;
			if(autoCloseTimer <= 0.0f)
			{
				collect();
			}
		}
		return 0;
	}

	// Show the daily reward popup; if one is already shown, this instance is removed instead
	// Return: this DailyRewardPopup instance
	public final DailyRewardPopup show()
	{
		super.initialize("daily reward");
		if(shown)
		{
			// The duplicate is removed without clearing shown, so the first popup keeps the flag.
			removeFromParent();
			return this;
		}
		shown = true;
		buildDialog();
		attach();
		// Id 10 is the outer panel from buildDialog.
		rewardDialog = findPanel(10, true);
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		rewardDialog.animateIn(0.4f, 256);
		// Delays of 0.1, 0.15, 0.2 and 0.25 s make the parts slide in one after another.
		rewardDialog.findProgress(20, true).animateIn(0.4f, 256).setDelay(0.1f);
		rewardDialog.findImage(100, true).animateIn(0.4f, 256).setDelay(0.15f);
		rewardDialog.findTextBox(120, true).animateIn(0.4f, 256).setDelay(0.2f);
		rewardDialog.findWidget(200, true).animateIn(0.4f, 256).setDelay(0.25f);
		// Runs after buildDialog because label 110 must exist.
		updateAmountText();
		GameSave.advanceDailyRotation();
		ScreenManager.addToTop(this);
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(8, true);
		ColorTintNode.createTinted(getChildButton(200, true), true);
		GameController.setTileBoardIndex(getIndex());
		return this;
	}

	// Begin closing: log the event and start the slide-out transition
	// Return: 0 (success)
	public final int collect()
	{
		if(collected == false)
		{
			collected = true;
			EntityCommands.sendString(10047, getName());
			GameController.setHudEnabled(8, true);
			rewardDialog.fadeOut(0.25f, false, false, 0);
			rewardDialog.fadeOut(0.25f, false, false, 0);
		}
		return 0;
	}

	// Grant the coin reward and start the auto-close timer
	// Return: 0 (success)
	public final int claim()
	{
		// collected is still false during the 0.3 s wait, so the timer check is what stops a
		// second grant.
		if(collected == false && autoCloseTimer == 0.0f)
		{
			getChildButton(200, true).setInteractive(true);
			autoCloseTimer = 0.3f;
			Widget coins = findWidget(110, true);
			GameSave.logRewardEvent(rewardAmount, "return", "");
			GameController.spawnCoin(rewardAmount, coins.getPosX(), coins.getPosY(), coins.getWidth(), coins.getHeight(), false, 0.0f);
			findWidget(100, true).fadeOut(0.25f, false, false, 0);
		}
		return 0;
	}

	// Creates a popup with no dialog, zero reward and no pending close
	DailyRewardPopup()
	{
		rewardDialog = null;
		rewardAmount = 0;
		collected = false;
		autoCloseTimer = 0.0f;
	}

}
