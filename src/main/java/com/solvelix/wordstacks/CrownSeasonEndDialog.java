/*
 * Shows the end-of-season crown dialog. showForSeason reads the season's points and type, builds a
 * black panel with a header, a close box (id 16) and a claim button (id 12), attaches it, scales
 * the panel in and plays a sound. Taps reach onNodeEventWithData: claim opens the profile scene,
 * close does nothing more, and both then call dismiss. The dismissed flag lets dismiss run once.
 * After that, onScaleChanged waits until the panel has no running action before moving the dialog
 * to the front.
 */
package com.solvelix.wordstacks;

class CrownSeasonEndDialog extends Dialog
{
	SeasonEvent season = null;
	int crownAmount = 0;
	int seasonIndex = 0;
	String seasonName = "";
	
	Widget dialogPanel = null;
	boolean dismissed = false;
	boolean claimPending = true;
	
	@Override public final boolean canInteract()
	{
		// Any interaction reaching this method is handled exactly like a claim tap, so it also
		// opens the profile scene.
		onNodeEventWithData(12, null, null);
		return true;
	}
	
	@Override public final int onNodeEventWithData(int eventId, Event arg1, Event arg2)
	{
		if(dismissed)
		{
			return 0;
		}
		
		switch(eventId)
		{
			case 12: // claim button
			{
				claimPending = false;
				GameController.setHudEnabled(0, true);
				getChildButton(12, true).pulse(0.25f, 1.25f, 0);
				ProfileScene.open(CrownsRewardProvider.instance, "crownSeasonEndDialog");
			} break;
			case 16: // close button
			{
			} break;
			default:
				// Ids other than 12 and 16 return here without dismissing the dialog.
				return 0;
		}
		
		this.dismiss();
		return 0;
	}

	@Override public final int onUpdate()
	{
		return 0;
	}
	
	@Override public final int onScaleChanged(float newScale)
	{
		// after dismissal, wait for the panel's animations to finish
		if(this.dismissed)
		{
			if(!dialogPanel.hasAction(0, true))
				ScreenManager.moveToFront(this, true);
		}
		return 0;
	}
	
	public final CrownSeasonEndDialog showForSeason(SeasonEvent season)
	{
		super.initialize("end_crown_season");
		this.season = season;
		this.crownAmount = season.getPointsLabel();
		this.seasonIndex = season.getType();
		ServiceHolder.instance.loadSpritesheets();
		// An out-of-range type leaves seasonName empty, so the header reads only a line break and
		// " SEASON COMPLETE".
		if(this.seasonIndex >= 0 && this.seasonIndex < SeasonEvent.titleStrings.size())
		{
			seasonName = SeasonEvent.titleStrings.get(this.seasonIndex);
		}

		// The tree must be built and attached before findPanel can return the panel with id 2,
		// which dismiss and onScaleChanged use later.
		buildDialog();
		attach();
		
		ScaleActor.create(dialogPanel = findPanel(2, true), 0.4f, 512);
		
		SoundManager.play("crowns_season_end", 0, 1f, 0, false, false);
		ScreenManager.addToTop(this);
		
		GameController.startLevel(0, true);
		EntityCommands.sendString(10046, this.getName());
		
		ColorTintNode.createTinted(this.getChildButton(12, true), true);
		
		return this;
	}
	
	public final int dismiss()
	{
		if(!dismissed)
		{
			dismissed = true;
			dialogPanel.fadeOut(0.25f, false, false, 0);
			dialogPanel.shrink(0.25f, 0);
			
			// Closing through id 16 leaves claimPending true, so the HUD is turned back on here as
			// the claim branch would have done.
			if(claimPending)
				GameController.setHudEnabled(0, true);
			
			EntityCommands.sendString(10047, this.getName());
		}
		
		return 0;
	}
	
	public final int buildDialog()
	{
		SceneNode2 root = this.getBackChild();
		float width = 548;
		ServiceHolder.instance.setSeasonResult(this.crownAmount, this.season);
		
		// For a season named spring this gives SPRING, a line break, then " SEASON COMPLETE".
		String textCombined = seasonName.toUpperCase() + "\n SEASON COMPLETE";
		
		// dialog panel
		SceneNode2 buttonPanel = SceneNode2.createButton(root, 0, 0, width, 320, 126, 2, "dialog_panel_black", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		buttonPanel.setDisabled(false);
		buttonPanel.setPivot(0.5f, 0.5f);
		buttonPanel.setSpacing(0.5f);

		// X BUTTON
		SceneNode2.createBox(buttonPanel, 5, 5, 60, 60, 1170, 16, "redx2", "click", false, 0.5f, false);

		// SEASON HEADER
		SceneNode2.createLayerNode(buttonPanel, 0, 32, width, 76, 2 | 8 | 16, 4, textCombined, "hdr", 38, 0xffffff, 0, 0, true, false).setStyle(1);
		// A second copy of the header, black at half opacity and placed 3 units lower than the
		// white one.
		SceneNode2.createLayerNode(buttonPanel, 0, 35, width, 76, 2 | 8 | 16, 5, textCombined, "hdr", 38, 0x000000, 0, 0, true, false).setOpacity(0.5f);

		//text
		SceneNode2.createLayerNode(buttonPanel, 0, 116, 500, 100, 4 | 8 | 16, 6, "Claim your {$FC60DD}CROWN{$}!", "hdr", 30, 0xffffff, 0, 0, true, false);

		// claim button
		SceneNode2 claimButton = SceneNode2.createBox(buttonPanel, 0, 25, 240, 80, 4 | 8 | 16, 12, "button", "crown_claim", false, 0, true);
		claimButton.setPivot(0.5f, 0.5f);
		claimButton.setPivot(0.5f, 0.5f);
		SceneNode2.createButton(claimButton, 0, 0, 240, 80, 0, 12, "button_gloss_overlay", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		SceneNode2.createLayerNode(claimButton, 0, 0, 240, 80, 2 | 4 | 8 | 16, 12, "CLAIM", "hdr", 32, 0xffffff, 0, 0, false, false).setPivot(0.5f, 0.5f);
		
		renderTree(0.0f);
		return 0;
	}
}
