/*
 * An end-of-content dialog with a dimmed overlay, a banner, and one row for each promoted game
 * picked by GameMain.pickHintLetters. open builds and attaches the nodes, animates the panel in,
 * and registers the dialog with ScreenManager. close starts the fade and shrink only once, guarded
 * by closing, and enters the main menu. While closing, onScaleChanged waits for the panel's action
 * 0 to end before calling ScreenManager.moveToFront. Node 40 closes the dialog, and ids 60 and up
 * are game rows.
 */
package com.solvelix.wordstacks;

class CompletionScreen extends Dialog
{
	public final int buildLayout()
	{
		SceneNode2 parentNode = getBackChild();

		// Overlay
		SceneNode2 opacityNode = SceneNode2.createBackgroundNode(parentNode, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
		opacityNode.setSpacing(0.6f);
		opacityNode.setDisabled(false);

		SceneNode2 dialogNode = SceneNode2.createButton(parentNode, 0.0f, 0.0f, 460.0f, 0.0f, 126, 10,
				"dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		dialogNode.setDisabled(false);
		dialogNode.setPivot(0.5f, 0.5f);

		SceneNode2.createBox(dialogNode, 5.0f, 0.0f, 60.0f, 60.0f, 1170, 40, "redx", "click", false, 0.5f, false);

		SceneNode2 bannerNode = SceneNode2.createButton(dialogNode, 0.0f, 55.0f, 520.0f, 91.0f, 26, 30,
				"set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		bannerNode.setColor(15474619);
		bannerNode.setPivot(0.5f, 0.5f);

		SceneNode2.createLayerNode(bannerNode, 0.0f, -16.0f, 520.0f, 35.0f, 30, 32, "ALL PUZZLES COMPLETED!", "hdr", 35.0f, 16777215, 0, 0, false, false);
		SceneNode2.createLayerNode(bannerNode, 0.0f, 18.0f, 520.0f, 25.0f, 30, 35, "More are coming soon", "txt", 30.0f, 16777215, 0, 0, false, false);

		SceneNode2.createLayerNode(dialogNode, 0.0f, 170.0f, 436.0f, 40.0f, 26, 50, "Try one of our other games:", "txt", 30.0f, 0, 0, 0, true, false);

		// one row per promoted game
		float y = 220.0f;
		for (int i = 0; i < otherGames.size(); i++)
		{
			int hintScore = otherGames.get(i);
			int gameId = GameMain.getWordScore(hintScore);
			
			// The row id i + 60 falls in the range that onNodeEventWithData sends to selectGame.
			SceneNode2 otherGameRoot = SceneNode2.createBox(dialogNode, 0.0f, y, 436.0f, 170.0f, 26, i + 60, GameMain.getWordText(hintScore), "", false, 0.0f, false);
			otherGameRoot.setLayerId(gameId);
			
			// Tracked games get a blue OPEN button; all other games get the store badge.
			if (TrackingLinks.isTracked(gameId))
			{
				SceneNode2.createButton(otherGameRoot, 5.0f, 10.0f, 132.0f, 48.0f, 12, 60, "button_blue", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
				SceneNode2.createLayerNode(otherGameRoot, 5.0f, 10.0f, 132.0f, 48.0f, 12, 60, "OPEN", "hdr", 28.0f, 16777215, 0, 0, false, false);
			}
			else
			{
				SceneNode2.createButton(otherGameRoot, 5.0f, 10.0f, 201.5f, 60.0f, 12, 60, "googleplay_badge", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
			}

			y += 180.0f;
		}
		dialogNode.setHeight(y + 30.0f);
		updateLayout(0.0f);

		return 0;
	}
	
	public final CompletionScreen open()
	{
		super.initialize("completion");

		// The games must be picked before buildLayout, which loops over otherGames.
		otherGames = GameMain.pickHintLetters(3, true, -1);
		
		buildLayout();
		attachNodes();
		
		dialogPanel = findPanel(10, true);
		backdrop = findOverlay(1, true);
		
		ScaleActor.create(dialogPanel, 0.4f, 512);

		backdrop.fadeIn(0.25f, false);
		
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		ScreenManager.addToTop(this);
		
		GameController.startLevel(0, true);
		
		resetCamera(backdrop);
		
		return this;
	}
	
	public final int close()
	{
		if (!closing)
		{
			closing = true;
			dialogPanel.fadeOut(0.25f, false, false, 0);
			dialogPanel.shrink(0.25f, 0);
			backdrop.fadeOut(0.25f, false, false, 0);
			
			SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
			
			GameController.setHudEnabled(0, true);
			
			new MainMenuScreen().enterMainMenu(false, false);
		}
		return 0;
	}
	
	public final int selectGame(int word)
	{
		Analytics.logCrossPromo("itemSelected", -1, TrackingLinks.getCampaign(word) + "_banner", "completion");
		TrackingLinks.track(word, 5, "completion_banner");
		close();
		return 0;
	}
	
	@Override
	public final boolean matchesName(String message)
	{
		return false;
	}
	
	@Override
	public final boolean canInteract()
	{
		close();
		return true;
	}
	
	@Override
	public final int onScaleChanged(float deltaMS)
	{
		if (closing)
		{
			if (!dialogPanel.hasAction(0, true))
			{
				ScreenManager.moveToFront(this, true);
			}
		}
		
		return 0;
	}
	
	@Override
	public final int onUpdate()
	{
		resetCamera(backdrop);
		return 0;
	}
	
	@Override
	public final int onNodeEventWithData(int nodeId, Event a, Event b)
	{
		// Once closing has started, taps are dropped, so a game cannot be selected during the
		// fade-out.
		if (closing)
		{
			return 0;
		}
		
		if (nodeId == 40)
		{
			// Any id at or above 60 counts as a game row, so new node ids placed above 60 would be
			// treated as game selections.
			close();
		}
		else if (nodeId >= 60)
		{
			selectGame(b.getValue());
		}
		return 0;
	}
	
	IntSet otherGames = null;
	
	PooledTextLabel dialogPanel = null;
	
	RectSprite backdrop = null;
	
	boolean closing = false;
}
