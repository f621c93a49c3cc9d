/*
 * Runs a free-gift popup that offers a video for one of four pictured rewards and reports the
 * result to VideoOfferGachaModule. init builds the node tree, plays the intro, listens for events
 * 10010 and 10069, and sends 10046 with the dialog name; close shrinks and fades the panel, sends
 * 10047 and refreshes the offer view. Node ids link the parts: builders assign them, and init and
 * the handlers find and dispatch nodes by them. Removal comes later: once closed and the panel's
 * action has ended, onScaleChanged calls onRewardClaimed, which passes the reward flag on.
 */
package com.solvelix.wordstacks;

class VideoGiftDialog extends Dialog
{
	Widget dialog;
	boolean closed;
	/**
	 * Set only by event 10010 and cleared in onRewardClaimed after it is passed to
	 * VideoOfferGachaModule.closeOffer.
	 */
	boolean rewarded;

	//================================================================
	VideoGiftDialog()
	{
		this.dialog = null;
		this.closed = false;
		this.rewarded = false;
	}

	//================================================================
	public final int getDialogWidth()
	{
		// Panel size, also used as the width of the text rows and, minus 100, of the reward row.
		return 435;
	}

	//================================================================
	public final int getDialogHeight()
	{
		return 675;
	}

	//================================================================
	public final int playIntro()
	{
		ScaleActor.create(this.dialog, 0.4f, 512);
		return 0;
	}

	//================================================================
	public final int showDialog()
	{
		// Plays the exit animation that close starts; onScaleChanged waits for the panel to have
		// no action before removal.
		this.dialog.shrink(0.25f, 0);
		this.dialog.fadeOut(0.25f, false, false, 0);
		return 0;
	}

	//================================================================
	public final SceneNode2 buildPanel(SceneNode2 parent)
	{
		// Id 10 is the panel init looks up as dialog, and every other builder attaches its nodes
		// to it.
		SceneNode2 panel = SceneNode2.createButton(parent, 0.0f, 0.0f, getDialogWidth(), getDialogHeight(), 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
		panel.setDisabled(false);
		panel.setPivot(0.5f, 0.5f);
		panel.setSpacing(0.5f);		
		return panel;
	}

	//================================================================
	public final SceneNode2 buildCloseButton(SceneNode2 parent)
	{
		// Id 30 goes to onWatchClicked, so this close button marks the offer abandoned.
		SceneNode2 button = SceneNode2.createBox(parent, 5.0f, 5.0f, 60.0f, 60.0f, 1170, 30, "whitex", "click", false, 0.5f, false);
		return button;
	}

	//================================================================
	public final SceneNode2 buildChest(SceneNode2 parent)
	{
		float left = 0.0f;
		float top = -50.0f;
		float width = 240.0f;
		float height = 240.0f;
		SceneNode2 chest = SceneNode2.createTextureNode(parent, left, top, width, height, 30, 140, "chest_gacha", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		chest.setDisabled(false);
		return chest;
	}

	//================================================================
	public final SceneNode2 buildInfoButton(SceneNode2 parent)
	{
		float left = 12.5f;
		float top = 12.5f;
		float width = 45.0f;
		float height = 45.0f;
		// Id 150 goes to onAdClosed, which calls VideoOfferGachaModule.showOffer.
		SceneNode2 button = SceneNode2.createBox(parent, left, top, width, height, 650, 150, "button_info", "click", false, 0.5f, false);
		return button;
	}

	//================================================================
	public final SceneNode2 buildRewardRow(SceneNode2 parent)
	{
		// The row is 435 - 100 = 335 wide; the four 70 px icons at x = -105, -35, 35, 105 sit 70
		// apart.
		float rewardsWidth = getDialogWidth() - 100;
		float itemSize = 70.0f;
		float top = 150.0f;
		SceneNode2 rewardRow = SceneNode2.createRootNode(parent, 0.0f, top, rewardsWidth, itemSize, 28, 90);
		float[] xPositions = { -105.0f, -35.0f, 35.0f, 105.0f };
		String[] textures = { "store_coins_3", "gift_reward_wordhint_128", "gift_reward_tilehint_128", "gift_reward_shuffle_128" };
		for (int i = 0; i < xPositions.length; i++)
		{
			float x = xPositions[i];
			float y = 0.0f;
			float w = itemSize;
			float h = itemSize;
			String texName = textures[i];
			// Icon ids step by ten: 101, 111, 121, 131.
			SceneNode2.createTextureNode(rewardRow, x, y, w, h, 30, 101 + i * 10, texName, -1, 0.0f, 0.0f, 1.0f, 1.0f);
		}
		return rewardRow;
	}

	//================================================================
	public final SceneNode2 buildTitle(SceneNode2 parent)
	{
		float left = 0.0f;
		float top = 190.0f;
		float width = getDialogWidth();
		float height = 100.0f;
		SceneNode2 title = SceneNode2.createLayerNode(parent, left, top, width, height, 28, 80, "You could get:", "hdr", 28, 0xFFFFFF, 0, 0, true, false);
		return title;
	}

	//================================================================
	public final SceneNode2 buildSpinner(SceneNode2 parent)
	{
		float left = 25.0f;
		float top = 0.0f;
		float width = 40.0f;
		float height = 40.0f;
		SceneNode2 spinner = SceneNode2.createTextureNode(parent, left, top, width, height, 118, 70, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		spinner.setDisabled(false);
		spinner.setPivot(0.5f, 0.5f);
		return spinner;
	}

	//================================================================
	public final SceneNode2 buildSubtitle(SceneNode2 parent)
	{
		String messageStr = "Watch a video for a\nspecial gift!";
		GameSave.getSetting(22);
		float left = 0.0f;
		float top = 110.0f;
		float width = getDialogWidth();
		float height = 72.0f;
		SceneNode2 subtitle = SceneNode2.createLayerNode(parent, left, top, width, height, 26, 50, messageStr, "hdr", 30, 0xFFFFFF, 0, 0, true, false);
		return subtitle;
	}

	//================================================================
	public final SceneNode2 buildHeader(SceneNode2 parent)
	{
		float left = 0.0f;
		float top = 50.0f;
		float width = getDialogWidth();
		float height = 52.0f;
		SceneNode2 header = SceneNode2.createLayerNode(parent, left, top, width, height, 26, 40, "FREE GIFT!", "hdr", 48, 0xFFFFFF, 0, 0, false, false);
		return header;
	}

	//================================================================
	public final SceneNode2 buildWatchButton(SceneNode2 parent)
	{
		float left = 0.0f;
		float top = 60.0f;
		float width = 350.0f;
		float height = 80.0f;
		// Id 60 goes to onOpen; the gloss, label and play icon below share that id.
		SceneNode2 button = SceneNode2.createBox(parent, left, top, width, height, 28, 60, "button", "click", false, 0.0f, true);
		SceneNode2.createButton(button, 0.0f, 0.0f, 350.0f, 80.0f, 0, 60, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
		float textLeft = -20.0f;
		float textTop = 0.0f;
		float textWidth = 350.0f;
		float textHeight = 60.0f;
		SceneNode2.createLayerNode(button, textLeft, textTop, textWidth, textHeight, 30, 60, "WATCH", "hdr", 45, 0xFFFFFF, 0, 0, false, false);
		float playLeft = 60.0f;
		float playTop = 0.0f;
		float playWidth = 35.0f;
		float playHeight = 35.0f;
		SceneNode2.createTextureNode(button, playLeft, playTop, playWidth, playHeight, 22, 60, "videos2", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		// The spinner gets id 70 and sits on the button.
		buildSpinner(button);
		return button;
	}

	//================================================================
	public final int onRewardClaimed()
	{
		// Reached from onScaleChanged only after close; the flag is passed on and cleared before
		// the dialog leaves its parent.
		ScreenManager.moveToFront(this, true);
		VideoOfferGachaModule.closeOffer(this.rewarded);
		this.rewarded = false;
		removeFromParent();
		return 0;
	}

	//================================================================
	public final int onWatchClicked()
	{
		// Marks the offer abandoned first, then starts the exit through close.
		VideoOfferGachaModule.markAbandoned();
		this.close();
		return 0;
	}

	//================================================================
	public final int onAdClosed()
	{
		VideoOfferGachaModule.showOffer();
		return 0;
	}

	//================================================================
	public final int onOpen()
	{
		VideoOfferGachaModule.setWatching();
		return 0;
	}

	//================================================================
	public final int startIdleAnim()
	{
		// Node 132 is the animation made in buildRewardAnim, so this must run after buildAll.
		findSpine(132, true).queueAnimation("idle", true, -1.0f, false);
		return 0;
	}

	//================================================================
	public final int buildAll()
	{
		// Every id has to exist before renderTree runs and before init does its lookups.
		SceneNode2 parent = buildPanel(getBackChild());
		buildCloseButton(parent);
		buildHeader(parent);
		buildSubtitle(parent);
		buildChest(parent);
		buildTitle(parent);
		buildRewardRow(parent);
		buildWatchButton(parent);
		buildRewardAnim(parent);
		buildInfoButton(parent);
		this.renderTree(0.0f);
		return 0;
	}

	//================================================================
	public final SceneNode2 buildRewardAnim(SceneNode2 parent)
	{
		float animSize = 0.8f;
		float x = 0.0f;
		float y = 40.0f;
		float scaleX = animSize;
		float scaleY = animSize;		
		int z = 126;
		String fileName = "gacha_reward_video_anim";
		// Gets id 132; the method returns null, so the node is reached only through that id.
		SceneNode2 anim = SceneNode2.createMultiTextNode(parent, x, y, scaleX, scaleY, z, 132, fileName, fileName, "", "");
		anim.setPivot(0.5f, 0.5f);
		return null;
	}

	//================================================================
	@Override
	public final boolean canInteract()
	{
		// Any interaction counts as dismissal: the offer is marked abandoned and closed, and the
		// event is reported as handled.
		this.onWatchClicked();
		return true;
	}

	//================================================================
	@Override
	public final int onNodeEvent(int nodeEvent, Event arg1, Event arg2, Event arg3)
	{
		// 10010 sets the reward flag before close, so onRewardClaimed later passes true; 10069
		// changes the text of the header, id 40.
		if (nodeEvent == 10010) {
			this.rewarded = true;
			this.close();
		} else if (nodeEvent == 10069) {
			this.findLabel(40, true).setText("OPEN AGAIN!");
		}
		return 0;
	}

	//================================================================
	@Override
	public final boolean matchesName( String name )
	{
		if ( name.compareTo("enter") == 0 )
			onOpen();
		return false;
	}

	//================================================================
	@Override
	public final int onNodeEventWithData( int eventCode, Event arg1, Event arg2 )
	{
        // Clicks are ignored after close, so nothing can break into the exit.
        if (closed) return 0;

        switch(eventCode )
        {
            case 30:
                onWatchClicked();
                break;

            case 150:
                onAdClosed();
                break;

            case 60:
                onOpen();
                break;
        }

        return 0;
	}

	//================================================================
	@Override
	public final int onScaleChanged( float scale )
	{
		// Calls onRewardClaimed once the exit action has ended; before close it does nothing.
		if (closed && this.dialog.hasAction(0, true) == false) {
			onRewardClaimed();
		}
		return 0;
	}

	//================================================================
	public final VideoGiftDialog init()
	{
		super.initialize( "video offer gacha dialog");
		this.buildAll();
		this.attach();
		this.dialog = this.findPanel(10, true);
		this.playIntro();
		ScreenManager.addToTop(this);
		this.getInputHandler().listen(10010);
		this.getInputHandler().listen(10069);
		this.startIdleAnim();
		// Paired with the 10047 sent from close; both carry the dialog's name.
		EntityCommands.sendString(10046, this.getName());
		GameController.startLevel(0, true);
		VideoOfferGachaModule.refreshOfferView(false);
		// The tint is added only when the watch button is found.
		if (this.getChildButton(60, true) != null)
			ColorTintNode.createTinted(this.getChildButton(60, true), true);

		return this;
	}

	//================================================================
	public final int close()
	{
		// The guard stops a second close from repeating the animation, the 10047 signal or the
		// refresh.
		if (!closed) {
			this.showDialog();
			this.closed = true;
			EntityCommands.sendString(10047, this.getName());
			VideoOfferGachaModule.refreshOfferView(true);
			GameController.setHudEnabled(0, true);
		}
		return 0;
	}
}
