/*
 * Shows the start-tournament dialog and handles its buttons. startTournament resolves the level,
 * builds the widget tree, attaches it and scales the panel in. It then puts the dialog on top,
 * sends event 10046 with its name and calls GameController.startLevel(0, true). The close (20) and
 * start (60) events call dismiss, which fades the panel, calls setHudEnabled(0, true) and sends
 * 10047 once. onScaleChanged then moves the dialog to the front after the fade, and in tournament
 * mode the start button opens the saved level.
 */
package com.solvelix.wordstacks;

class TournamentDialog extends Dialog
{
	/**
	 * When true and a level was resolved, the start button shows and opens that level; otherwise
	 * it reads OK and only closes the dialog.
	 */
	boolean tournamentMode = false;
	Widget screen = null;
	/**
	 * Set once by dismiss; blocks repeated dismissal and any later button events.
	 */
	boolean dismissed = false;
	PuzzleLevel level = null;
	
	public final TournamentDialog startTournament(boolean mode)
	{
		super.initialize("start_tournament");
		tournamentMode = mode;
		
		// Refreshes the crown season before buildDialog runs, because buildDialog picks its
		// layout from whether crowns are available.
		if (ServiceHolder.instance.isAvailable()) 
			ServiceHolder.instance.refreshActiveSeason();
		
		// buildDialog reads level.savedStage in tournament mode, so the level is resolved first,
		// falling back to the master level (past the last level).
		level = GameSave.getPlayerData().getCurrentPosition();
		if (null == level)
			level = GameSave.getPlayerData().getLevelByIndex(-99);
		
		buildDialog();
		attach();
		
		// 10 is the id given to the panel in buildDialog.
		screen = findPanel(10, true);
		ScaleActor.create(screen, 0.4f, 512);
		
		// 60 matches the start button created in buildDialog.
		ColorTintNode.createTinted(getChildButton(60, true), true);
		ScreenManager.addToTop(this);
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(0, true);
		return this;
	}
	
	public final int dismiss()
	{
		if (!dismissed)
		{
			dismissed = true;
			screen.fadeOut(0.25f, false, false, 0);
			screen.fadeOut(0.25f, false, false, 0);
			GameController.setHudEnabled(0, true);
			EntityCommands.sendString(10047, getName());
		}
		return 0;
	}
	
	@Override
	public final int onNodeEventWithData(int eventType, Event event, Event param)
	{
		if (dismissed) return 0;
		
		// 20 is the close button's id from buildDialog.
		if (eventType == 20)
			dismiss();
		else if (eventType == 60)
		{
			dismiss();
			// The button pulse still runs after dismiss has started the fade.
			ToggleButton enterButton = getChildButton(60, true);
			enterButton.pulse(0.25f, 1.25f, 0);
			if (tournamentMode && level != null)
			{
				// Refreshes the board before PuzzleScreen sets up the resolved level.
				GameController.refreshBoard();
				new PuzzleScreen().setupLevel(level, false, false, false, false);
				EntityCommands.sendString(10047, "tournament_level_button_pressed");
			}
		}
		return 0;
	}
	
	// closes once the exit animation has finished, otherwise refreshes the timer label
	@Override
	public final int onScaleChanged(float scale)
	{
		if (dismissed)
		{
			if (!screen.hasAction(0, true))
				ScreenManager.moveToFront(this, true);
			return 0;
		}
		// Label 70 is the timer created with the placeholder 00:00:00; here it is replaced with
		// the formatted remaining time.
		findLabel(70, true).setText(Browser.formatClock(SharedRefs.first.getRemainingTime(), true, true, false));
		return 0;
	}
	
	public final int buildDialog()
	{
		String contentName = "OK";
		// The button reads "OK" unless a level was found and mode is on, e.g. savedStage 12
		// gives "LEVEL 12".
		if (level != null && tournamentMode) 
			contentName = "LEVEL " + String.valueOf(level.savedStage);
		SceneNode2 root = getBackChild();
		SceneNode2 panelWidget = SceneNode2.createButton(root, 0.0f, 0.0f, 530, 540, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1, 1, 16777215);
		panelWidget.setDisabled(false);
		panelWidget.setPivot(0.5f, 0.5f);
		panelWidget.setSpacing(0.5f);
		SceneNode2 closeButton = SceneNode2.createBox(panelWidget, 5.0f, 5.0f, 60, 60, 1170, 20, "whitex", "click", false, 0.5f, false);
		// Without the crown service, the timer sits on the banner from SharedRefs; with it, the
		// timer sits on the tournament result art under a crown image from getCrownText(15, null).
		if (!ServiceHolder.instance.isAvailable())
		{
			SceneNode2 imageWidget = SceneNode2.createTextureNode(panelWidget, 0.0f, 85.0f, 450, 250, 26, 30, SharedRefs.first.getBannerImage(), -1, 0, 0, 1, 1);
			SceneNode2 timer = SceneNode2.createLayerNode(imageWidget, 0.0f, 2.0f, 150.0f, 40.0f, 28, 70, "00:00:00", "num", 28.0f, 16777215, 0, 0, false, false);
		}
		else 
		{
			SceneNode2 imageWidget = SceneNode2.createTextureNode(panelWidget, 0.0f, 85.0f, 450, 250, 26, 30, "dialog_tournamentResult", -1, 0, 0, 1, 1);
			String imageUrl = ServiceHolder.instance.getCrownText(15, null);
			SceneNode2 winnerImage = (SceneNode2.createTextureNode(imageWidget, 0.0f, -12.0f, 152, 152, 30, 31, imageUrl, -1, 0, 0, 1, 1));
			SceneNode2 timer = (SceneNode2.createLayerNode(imageWidget, 0.0f, 12.0f, 150.0f, 40.0f, 28, 70, "00:00:00", "num", 28.0f, 16777215, 0, 0, false, false));
		}
		SceneNode2 topLine = SceneNode2.createLayerNode(panelWidget, 0.0f, 20.0f, 530, 72.0f, 26, 40, SharedRefs.first.getTitle(), "hdr", 40.0f, 16777215, 0, 0, true, false);
		SceneNode2 topLine2 = SceneNode2.createLayerNode(panelWidget, 0.0f, 105.0f, 500, 100.0f, 28, 50, "Complete a level to enter\nthe tournament!", "hdr", 30.0f, 16777215, 0, 0, true, false);
			

		// Start button with id 60; its label and gloss overlay are added as its children.
		SceneNode2 startButton = SceneNode2.createBox(panelWidget, 0.0f, 25.0f, 240.0f, 80.0f, 28, 60, "button", "click", false, 0, true);
		startButton.setPivot(0.5f, 0.5f);
		SceneNode2 playWidget = SceneNode2.createLayerNode(startButton, 0.0f, 0.0f, 240.0f, 80.0f, 30, 60, contentName, "hdr", 32.0f, 16777215, 0, 0, false, false);
		playWidget.setPivot(0.5f, 0.5f);

		SceneNode2 startButton2 = SceneNode2.createButton(startButton, 0.0f, 0.0f, 240.0f, 80.0f, 0, 60, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 16777215);
		// Renders the finished tree once, after every node has been added.
		renderTree(0.0f);
		return 0;
	}

	

	@Override
	public final boolean canInteract()
	{
		// Dismisses as a side effect and always reports true.
		dismiss();
		return true;
	}
	
}
