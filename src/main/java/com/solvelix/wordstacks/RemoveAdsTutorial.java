/*
 * Tutorial callout telling the player that ads can be removed, naming the active offer's title
 * when a displayable offer exists and the shop otherwise. show builds and attaches the node tree,
 * looks its nodes up by id, and starts the fade and move-in animations. It also hides the game
 * overlay and four host children, lifts the tile board label to layer depth 12, and listens for
 * event 306. dismiss reverses those changes once, and onScaleChanged later removes the dialog.
 */
package com.solvelix.wordstacks;

class RemoveAdsTutorial extends Dialog
{
	boolean dismissed;
	/**
	 * As looked up in show, overlay8 holds node 20 (the white panel), gotItButton holds node 10
	 * (the 640x1200 shadow layer), and panel holds node 40 (the arrow).
	 */
	Widget  overlay8;
	Widget  gotItButton;
	TextFitSprite panel;
	/**
	 * Depth of the tile board label before show raised it to 12; dismiss restores it.
	 */
	int savedDepth;
	ToggleButton depthLayer;
	PuzzleScreen tutorialHost;
	StoreItem adProduct;

	public RemoveAdsTutorial()
	{
		dismissed = false;
		overlay8 = null;
		gotItButton = null;
		panel = null;
		savedDepth = 0;
		depthLayer = null;
		tutorialHost = null;
		adProduct = null;
	}

	public int buildDialog()
	{
		SceneNode2 back = super.getBackChild();
		int h = 0;
		int yy = 0;
		// A displayable offer grows the panel from 212 to 237 units high and moves the text down
		// by 10 to make room for the longer offer wording.
		if (adProduct != null)
		{
			h = 25;
			yy = 10;
		}
		SceneNode2 shadowlayer = SceneNode2.createBackgroundNode(back, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
		shadowlayer.setSpacing(0.6f);
		shadowlayer.setAlignmentMode(11);
		shadowlayer.setDisabled(false);
		float pheight = (float) (h + 212);
		SceneNode2 panel = SceneNode2.createButton(back, 0.0f, 120.0f, 390.0f, pheight, 250, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		panel.setAlignmentMode(12);
		panel.setPivot(0.5f, 0.5f);
		panel.setDisabled(false);
		panel.setColor(Dialog.getActiveScreen().calloutBgColor);
		SceneNode2.createButton(panel, 0.0f, 0.0f, 390.0f, pheight, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		SceneNode2.createLayerNode(panel, 0.0f, yy + 5, 390.0f, 114.0f, 26, 30, "You can remove ads\nin the shop!", "txt", 36.0f, 0, 0, 0, true, false);
		SceneNode2 arrow = SceneNode2.createTextureNode(back, 47.0f, 45.0f, 70.0f, 70.0f, 1266, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		arrow.setAlignmentMode(12);
		arrow.setPivot(1.0f, 0.5f);
		arrow.setRotation(90.0f);
		arrow.setDisabled(false);
		SceneNode2 got = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true);
		got.setAlignmentMode(12);
		got.setPivot(0.5f, 0.5f);
		SceneNode2.createButton(got, 0.0f, 0.0f, 220.0f, 80.0f, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		SceneNode2.createLayerNode(got, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
		super.renderTree(0.0f);
		return 0;
	}

	@Override
	public boolean canInteract()
	{
		// The first interaction dismisses the dialog and returns true; after that it returns
		// false.
		if (!dismissed)
		{
			dismiss();
			return true;
		}
		return false;
	}

	@Override
	public int onNodeEvent(int handle, Event data0, Event data1, Event data2)
	{
		// 306 is the event show listens for; only one carrying the tile board label's id
		// dismisses.
		if (handle==306 && data0.getInt()==depthLayer.getId())
		{
			dismiss();
		}
		return 0;
	}

	@Override
	public boolean matchesName(String name)
	{
		// The enter key acts like pressing the GOT IT button, id 60, and the method returns false
		// in every case.
		if (name.compareTo("enter")==0)
		{
			onNodeEventWithData(60, null, null);
		}
		return false;
	}

	@Override
	public int onNodeEventWithData(int handle, Event data0, Event data1)
	{
		if (dismissed)
		{
			return 0;
		}
		if (handle==60)
		{
			dismiss();
		}
		return 0;
	}

	@Override
	public int onUpdate()
	{
        resetCamera(gotItButton);
		return 0;
	}

	@Override
	public int onScaleChanged(float scale)
	{
		// After dismiss, the dialog removes itself only once the panel node's action check comes
		// back false.
		if (dismissed && !overlay8.hasAction(0, true))
		{
			removeFromParent();
		}
		return 0;
	}

	public RemoveAdsTutorial show(PuzzleScreen host)
	{
		super.initialize("tutorial remove ads");
		tutorialHost = host;
		adProduct = SharedStateHolder.sharedState.getActiveOffer();
		// An offer that cannot be displayed is dropped, so the dialog falls back to the shop
		// wording and the shorter panel.
		if (adProduct != null && !adProduct.isDisplayable())
		{
			adProduct = null;
		}
		// buildDialog reads adProduct, so the offer must be settled before it runs.
		buildDialog();
		attach();
		gotItButton = findOverlay(10, true);
		overlay8 = findPanel(20, true);
		panel = findImage(40, true);
		getChildButton(60, true);
		if (adProduct != null)
		{
			findLabel(30, true).setText("You can remove ads\nwith\n" + adProduct.getDisplayTitle() + "!");
		}
		else
		{
			findLabel(30, true).setText("You can remove ads\nin the shop!");
		}
		ScreenManager.addToBottom(this);
		setZOrder(11);
		gotItButton.fadeIn(0.25f, false).setDelay(0.3f);
		resetCamera(gotItButton);
		overlay8.setInteractive(true);
		overlay8.setPosition(0.0f, 0.0f);
		MoveTo.createFromActor(overlay8, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
		SoundManager.playSoundEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
		panel.fadeIn(0.25f, false).setDelay(0.4f);
		GameController.setOverlayVisible(false);
		depthLayer = GameController.getTileBoardLabel();
		savedDepth = depthLayer.getDepth();
		depthLayer.setLayerDepth(12);
		depthLayer.setInteractive(true);
		depthLayer.setVisible(true);
		host.findChild(200, true).setVisible(false);
		host.getChildButton(550, true).setVisible(false);
		host.getChildButton(600, true).setVisible(false);
		host.getChildButton(500, true).setVisible(false);
		TimedEffect.create(panel, 1, 1.1f, 1.0f, 16777215, 393216);
		getInputHandler().listen(306);
		ColorTintNode.createTinted(getChildButton(60, true), false);
		return this;
	}

	public boolean dismiss()
	{
		// The dismissed flag makes repeat calls do nothing, and the method always returns false.
		if (!dismissed)
		{
			overlay8.fadeOut(0.25f, false, false, 0);
			gotItButton.fadeOut(0.25f, false, false, 0);
			panel.fadeOut(0.25f, false, false, 0);
			depthLayer.setLayerDepth(savedDepth);
			depthLayer.setInteractive(false);
			depthLayer.setVisible(false);
			// The host's four children are made visible again only while the host still has a host
			// of its own.
			if (tutorialHost.getHost() != null)
			{
				tutorialHost.findChild(200, true).setVisible(true);
				tutorialHost.getChildButton(550, true).setVisible(true);
				tutorialHost.getChildButton(600, true).setVisible(true);
				tutorialHost.getChildButton(500, true).setVisible(true);
			}
			GameController.setOverlayVisible(true);
			dismissed = true;
		}
		return false;
	}

	public boolean isDismissed()
	{
		return dismissed;
	}
}
