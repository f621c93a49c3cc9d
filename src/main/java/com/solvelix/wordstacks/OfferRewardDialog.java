/*
 * Credits coins earned from the offerwall or from surveys and shows a reward panel with a COLLECT
 * button. showOfferDialog picks type 76 when a boost is pending, otherwise type 77, but only after
 * the intro is done. setup adds the amount to setting 0 and clears the pending amount before any
 * animation. grantReward spawns flying coins and starts a 0.5 s timer; dismiss then fades the
 * panel. After that fade ends, onScaleChanged re-enables the board and tray and calls moveToFront.
 * The static rewardActive flag stops a second dialog from running setup at the same time.
 */
package com.solvelix.wordstacks;

class OfferRewardDialog extends Dialog
{
	/**
	 * Also used as the GameSave setting index that holds the pending amount.
	 */
	int rewardType = 0;
	int amount = 0;
	PooledTextLabel rewardAnim = null;
	boolean collected = false;
	float autoCloseTimer = 0.0f;

	/**
	 * Set in setup before the layout is built and cleared in onInit.
	 */
	static boolean rewardActive;

	public static int showOfferDialog()
	{
		OfferRewardDialog dialog;
		int type;
		if (GameSave.hasPendingBoost())
		{
			dialog = new OfferRewardDialog();
			type = 76;
		}
		else
		{
			if (!GameSave.hasCompletedIntro())
				return 0;
			dialog = new OfferRewardDialog();
			type = 77;
		}
		dialog.setup(type);
		return 0;
	}

	@Override
	public final int onNodeEventWithData(int eventType, Event event, Event data2)
	{
		if (!collected)
			grantReward();
		return 0;
	}

	public final OfferRewardDialog setup(int rewardType)
	{
		super.initialize("coin offers reward");
		if (rewardActive)
		{
			ScreenManager.moveToFront(this, true);
			return this;
		}

		this.rewardType = rewardType;
		amount = GameSave.getSetting(this.rewardType);

		if (this.rewardType == 76)
		{
			// For offers, any rise in slot 24 above the value last recorded in slot 25 is added
			// and then recorded. For example, slot 24 at 150 and slot 25 at 100 adds 50 and sets
			// slot 25 to 150.
			int offerBalance = GameSession.getSlotValue(24);
			int lastKnown = GameSession.getSlotValue(25);
			if (offerBalance > lastKnown)
			{
				amount += offerBalance - lastKnown;
				GameSession.setSlotValue(25, offerBalance, true, false);
			}
		}

		// An amount outside 1 to 1,000,000 credits nothing and leaves the pending setting as it
		// is.
		if (amount <= 0 || amount > 1000000)
		{
			ScreenManager.moveToFront(this, true);
			return this;
		}

		GameSave.addToSetting(0, amount);
		GameSave.setSetting(this.rewardType, 0);
		// Paired with selectTile(-amount) in grantReward.
		GameController.selectTile(amount);

		rewardActive = true;
		buildLayout();
		attach();

		rewardAnim = findPanel(10, true);
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		// Child animations start at 0.1 s steps from 0.1 to 0.25 s, so the parts come in one after
		// another.
		rewardAnim.animateIn(0.4f, 256);
		rewardAnim.findProgress(20, true).animateIn(0.4f, 256).setDelay(0.1f);
		rewardAnim.findImage(100, true).animateIn(0.4f, 256).setDelay(0.15f);
		rewardAnim.findTextBox(120, true).animateIn(0.4f, 256).setDelay(0.2f);
		rewardAnim.findTextButton(200, true).animateIn(0.4f, 256).setDelay(0.25f);

		findLabel(110, true).setText("" + amount);

		// Saved right after crediting and clearing the pending amount.
		GameSave.saveState(true);
		ScreenManager.addToTop(this);
		ColorTintNode.createTinted(getChildButton(200, true), true);
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(8, true);
		return this;
	}

	@Override
	public final boolean canInteract()
	{
		grantReward();
		return true;
	}

	@Override
	public final boolean matchesName(String name)
	{
		// The "enter" name acts like pressing COLLECT; the method always reports no match.
		if (name.compareTo("enter") == 0)
			onNodeEventWithData(200, null, null);
		return false;
	}

	@Override
	public final int onScaleChanged(float deltaTime)
	{
		// Once dismissed, it waits for the panel's fade action to end before restoring the board
		// and tray.
		if (collected)
		{
			if (!rewardAnim.hasAction(0))
			{
				GameController.refreshBoard();
				GameController.setTrayEnabled(true);
				ScreenManager.moveToFront(this, true);
				EntityCommands.dispatchThree(10029, null, null, null);
			}
			return 0;
		}

		if (autoCloseTimer > 0.0f)
		{
			autoCloseTimer -= deltaTime;
			if (autoCloseTimer <= 0.0f)
				dismiss();
		}
		return 0;
	}

	@Override
	public final int onInit()
	{
		rewardActive = false;
		return 0;
	}

	public final int buildLayout()
	{
		SceneNode2 root = getBackChild();

		String window = "";
		String title = "";
		// Other reward types leave both words empty in the texts.
		if (rewardType == 77)
		{
			window = "surveys";
			title = "SURVEY";
		}
		else if (rewardType == 76)
		{
			window = "offers";
			title = "OFFER";
		}

		SceneNode2 mainPanel = SceneNode2.createButton(root, 0.0f, 0.0f, 410.0f, 570.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 255 + (255 << 8) + (255 << 16))
				.setDisabled(false).setPivot(0.5f, 0.5f).setSpacing(0.5f);

		SceneNode2 titleBox = SceneNode2.createButton(mainPanel, 0.0f, 15.0f, 470.0f, 91.0f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 255 + (255 << 8) + (255 << 16))
				.setColor(0xEC1FBB).setDisabled(false).setPivot(0.5f, 0.5f).setRotation(0.0f);

		SceneNode2.createLayerNode(titleBox, 0.0f, 0.0f, 470.0f, 52.0f, 30, 20, title + " REWARDS", "hdr", 44.0f, 255 + (255 << 8) + (255 << 16), 0, 0, false);

		SceneNode2 giftBox = SceneNode2.createTextureNode(mainPanel, 0.0f, -38.0f, 152.0f, 173.0f, 30, 100, "reward_present", -1, 0.0f, 0.0f, 1.0f, 1.0f)
				.setDisabled(false).setPivot(0.5f, 0.5f);

		SceneNode2.createTextureNode(giftBox, 0.0f, 72.0f, 70.0f, 70.0f, 26, 110, "coin", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(giftBox, 0.0f, 3.0f, 152.0f, 30.0f, 28, 110, "", "hdr", 30.0f, 255 + (255 << 8) + (255 << 16), 0, 0, false);

		SceneNode2.createLayerNode(mainPanel, 0.0f, 110.0f, 470.0f, 70.0f, 30, 120, "Here is your reward\n for the " + window + " you have\n completed!", "hdr", 28.0f, 255 + (255 << 8) + (255 << 16), 0, 0, true)
				.setDisabled(false).setPivot(0.5f, 0.5f);

		SceneNode2 collectBtn = SceneNode2.createBox(mainPanel, 0.0f, 28.0f, 226.0f, 80.0f, 28, 200, "button", "click", false, 0.0f, true)
				.setDisabled(false).setPivot(0.5f, 0.5f);

		SceneNode2.createLayerNode(collectBtn, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "COLLECT", "hdr", 30.0f, 255 + (255 << 8) + (255 << 16), 0, 0, false);
		SceneNode2.createButton(collectBtn, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 255 + (255 << 8) + (255 << 16));

		renderTree(0.0f);
		return 0;
	}

	public final int dismiss()
	{
		// The collected flag makes the fade-out and HUD restore happen once.
		if (!collected)
		{
			rewardAnim.setScale(0.25f, 0.25f);
			rewardAnim.fadeOut(0.25f, false, false, 0);
			EntityCommands.sendString(10047, getName());
			GameController.setHudEnabled(8, true);
			collected = true;
		}
		return 0;
	}

	public final int grantReward()
	{
		// The check on autoCloseTimer stops repeated taps in the 0.5 s before dismiss sets
		// collected from granting again.
		if (!collected && autoCloseTimer <= 0.0f)
		{
			GameController.setTileBoardIndex(getIndex2());
			getChildButton(200, true).setLocked(true);
			autoCloseTimer = 0.5f;
			if (rewardType == 76)
				EntityCommands.dispatchThree(10013, Event.ofString(""), Event.ofString("offerwall"), Event.fromInt(amount));
			else if (rewardType == 77)
				EntityCommands.dispatchThree(10013, Event.ofString(""), Event.ofString("survey"), Event.fromInt(amount));
			GameSave.saveState(true);

			// Fly the coins from the amount label into the counter
			TextFitSprite amountNode = findImage(110, true);
			GameController.selectTile(-amount);
			GameController.spawnCoin(amount, amountNode.getScreenX(), amountNode.getScreenY(), amountNode.getScaledWidth(), amountNode.getScaledHeight(), false, 0.0f);
			amountNode.setVisible(false);
		}
		return 0;
	}
}
