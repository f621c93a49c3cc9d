/*
 * Offers coins for watching a video. show builds and attaches the dialog, animates the panel in
 * and puts it on top. It then sends event 10046, calls GameController.startLevel(8, true) and logs
 * the offer. The watch (50) and close (30) events both dismiss, and dismiss writes setting 75 as 0
 * when accepted or 1 when declined, a decline also dispatching 10020 with NO. Once the fade-out
 * ends, onScaleChanged does the accepted follow-up and removes the dialog.
 */
package com.solvelix.wordstacks;

class VideoOfferDialog extends Dialog
{
	Widget screen = null;
	boolean dismissed = false;
	/**
	 * Set only by the watch event, just before dismiss reads it.
	 */
	boolean accepted = false;

	public final VideoOfferDialog show()
	{
		super.initialize("video offer dialog");
		buildDialog();
		attach();
		
		screen = findPanel(20, true);
		screen.animateIn(0.4f, 256).setDelay(0.2f);
		
		ScreenManager.addToTop(this);
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(8, true);
		
		ColorTintNode.createTinted(getChildButton(50, true), true);
		Analytics.logRewardedAdOffered("storeClose");
		return this;
	}

	public final int dismiss()
	{
		if (!dismissed)
		{
			if (!accepted)
			{
				GameSave.setSetting(75, 1);
				EntityCommands.dispatchThree(10020, Event.of("NO"), null, null);
			}
			else
			{
				GameSave.setSetting(75, 0);
			}
			EntityCommands.sendString(10047, getName());
			GameController.setHudEnabled(8, true);
			screen.fadeOut(0.25f, false, false, 0);
			screen.fadeOut(0.25f, false, false, 0);
			dismissed = true;
		}
		return 0;
	}

	public final int buildDialog()
	{
		SceneNode2 root = getBackChild();
		
		SceneNode2 panelWidget = SceneNode2.createButton(root, 0.0f, 0.0f, 400, 230, 126, 20, "dialog_panel_black", 0, 0.5f, 0.5f, 1, 1, 16777215);
		panelWidget.setDisabled(false);
		panelWidget.setPivot(0.5f, 0.5f);
		panelWidget.setSpacing(0.5f);
		SceneNode2 closeButton = SceneNode2.createBox(panelWidget, 5.0f, 5.0f, 60, 60, 1170, 30, "whitex", "click", false, 0.5f, false);
		// The amount comes from setting 22; e.g. 25 gives "Get 25¢ free for watching a video!".
		SceneNode2 topLine = SceneNode2.createLayerNode(panelWidget, 0.0f, 40.0f, 400, 72.0f, 26, 40, "Get " + String.valueOf(GameSave.getSetting(22)) + "\u00a2 free for\nwatching a video!", "hdr", 32.0f, 16777215, 0, 0, true, false);
		SceneNode2 playButton = SceneNode2.createBox(panelWidget, 0.0f, 18.0f, 266.0f, 80.0f, 28, 50, "button", "click", false, 0, true);
		SceneNode2 playButton2 = SceneNode2.createLayerNode(playButton, 0.0f, 0.0f, 266.0f, 80.0f, 30, 50, "WATCH", "hdr", 30.0f, 16777215, 0, 0, false, false);
		SceneNode2 playButton3 = SceneNode2.createButton(playButton, 0.0f, 0.0f, 266.0f, 80.0f, 0, 50, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 16777215);
		SceneNode2 spinner = SceneNode2.createTextureNode(playButton, 25.0f, 0.0f, 40.0f, 40.0f, 118, 60, "spinner", -1, 0, 0, 1, 1);
		spinner.setDisabled(false);
		spinner.setPivot(0.5f, 0.5f);
		SceneNode2 spinnerButton = SceneNode2.createBox(root, 4.0f, 9.0f, 172.0f, 72.0f, 1266, 30, "", "", false, 0, false);
		renderTree(0.0f);
		return 0;
	}
	
	@Override
	public final int onNodeEventWithData(int eventType, Event event, Event param)
	{
		if (dismissed) return 0;
		
		if (eventType == 50) 
		{
			accepted = true;
			dismiss();
		}
		else if (eventType == 30) 
			dismiss();
		return 0;
	}
	
	@Override
	public final boolean matchesName(String name)
	{
		// A name of "enter" acts like the WATCH button; the result is always false.
		if (name.compareTo("enter") == 0) 
			onNodeEventWithData(50, null, null);
		return false;
	}
	
	@Override
	public final int onNodeEvent(int eventType, Event evt, Event param, Event p)
	{
		return 0;
	}

	@Override
	public final boolean canInteract()
	{
		// Dismisses as a side effect, which counts as a decline unless WATCH was pressed.
		dismiss();
		return true;
	}

	
	@Override
	public final int onScaleChanged(float scale)
	{
		if (dismissed)
		{
			// Waits until the fade-out action has finished before acting.
			if (!screen.hasAction(0, true)) 
			{
				if (accepted)
				{
					AdManager.requestBanner(true, false);
					int bannerIndex = GameSave.getSetting(85);
					// Setting 85 is incremented for each accepted offer here; because bannerIndex
					// is read before the increment, setting 84 is stamped only when it goes from 0
					// to 1.
					GameSave.setSetting(85, bannerIndex + 1);
					GameSave.setSetting(137, Browser.currentUnixTime());
					if (bannerIndex == 0) 
						GameSave.setSetting(84, Browser.currentUnixTime());
				}
				removeFromParent();
			}
		}
		return 0;
	}
}
