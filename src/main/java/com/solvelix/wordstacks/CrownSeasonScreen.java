/*
 * Shows a one-time popup for a crown season: showForSeason reads the season's texts by index,
 * chooses a tournament level, builds and attaches the layout, scales panel 2 in and registers the
 * screen on top. While the popup is open, each onScaleChanged call waits for the scale-in effect
 * to finish and then fades in effect node 10. Closing goes through dismiss, which fades and
 * shrinks the panel, after which onScaleChanged calls ScreenManager.moveToFront once the panel has
 * no running action. The dismissed flag makes closing happen once and blocks further button
 * events.
 */
package com.solvelix.wordstacks;

class CrownSeasonScreen extends Dialog
{
	String levelText;
	String dateText;
	String iconName;
	String imageName;
	PuzzleLevel tournamentLevel;
	Widget panel;
	Holder popupEffect;
	boolean dismissed;

	public CrownSeasonScreen()
	{
		this.popupEffect = null;
		this.dismissed = false;
		this.levelText = "";
		this.dateText = "";
		this.iconName = "";
		this.imageName = "";
		this.tournamentLevel = null;
		this.panel = null;
	}

	@Override
	public final boolean canInteract()
	{
		dismiss();
		return true;
	}

	@Override
	public final int onNodeEventWithData(int eventId, Event eventA, Event eventB)
	{
		// Events 3 and 12 both close the popup; 12 also pulses the button and, when a tournament
		// level was found, sets it up in a new PuzzleScreen with all four flags false. Any other
		// id is ignored.
		if (dismissed)
		{
			return 0;
		}
		switch(eventId)
		{
		case 3:
			break;
		case 12:
			getChildButton(12, true).pulse(0.25f, 1.25f, 0);
			if (tournamentLevel != null)
			{
				boolean flag1 = false;
				boolean flag2 = false;
				boolean flag3 = false;
				boolean flag4 = false;
				PuzzleScreen gameScreen = new PuzzleScreen();
				gameScreen.setupLevel(tournamentLevel, flag1, flag2, flag3, flag4);
				EntityCommands.sendString(10047,
						"tournament_level_button_pressed");
			}
			break;
		default:
			return 0;
		}
		dismiss();
		return 0;
	}

	@Override
	public final int onUpdate()
	{
		return 0;
	}

	@Override
	public final int onScaleChanged(float newScale)
	{
		if (dismissed)
		{
			// Action 0 still running on the panel means the fade and shrink from dismiss have not
			// ended, so the screen waits for a later call.
			if (!panel.hasAction(0, true))
			{
				ScreenManager.moveToFront(this, true);
			}
			return 0;
		}
		else
		{
			Holder mainAction = popupEffect;
			// Clearing popupEffect after it finishes makes the fade-in of node 10 run only once.
			if (mainAction == null || !mainAction.isFinished())
			{
				return 0;
			}
			popupEffect = null;
			AnimationNode anim = findEffectNode(10, true);
			if (anim != null)
			{
				anim.fadeIn(1.0f, false);
				anim.setLoopEffects(true);
				return 0;
			}
			return 0;
		}
	}

	public final CrownSeasonScreen showForSeason(int index)
	{
		super.initialize("start_crown_season");
		ServiceHolder.instance.loadSpritesheets();

		// An out-of-range index keeps the empty strings set by the constructor; the subtitle entry
		// lands in iconName and the description in imageName.
		if (index >= 0 && index < SeasonEvent.titleStrings.size())
		{
			levelText = SeasonEvent.titleStrings.get(index);
			iconName = SeasonEvent.subtitleStrings.get(index);
			imageName = SeasonEvent.descriptionStrings.get(index);
			dateText = SeasonEvent.shortLabelStrings.get(index);
		}

		GameSave.getPlayerData().setGameType(1);
		PuzzleLevel currentLevel = GameSave.getPlayerData().getActiveSlot().getTarget();
		// Level choice: the active slot's target first, else getPositionIfGame2, else, only with
		// flag bit 31 set and the level number at or past LevelManager.getCount() (e.g. 100 of
		// 100), the level at index -99.
		if (currentLevel == null)
		{
			tournamentLevel = GameSave.getPlayerData().getPositionIfGame2();
			if (GameSave.isFlagBitSet(31) && tournamentLevel == null &&
					GameSave.getPlayerData().getLevelNumber() >= LevelManager.getCount())
			{
				currentLevel = GameSave.getPlayerData().getLevelByIndex(-99);
				tournamentLevel = currentLevel;
			}
		}
		else
		{
			tournamentLevel = currentLevel;
		}
		// buildLayout must follow the level choice, since the button label reads tournamentLevel.
		buildLayout();
		attach();
		panel = findPanel(2, true);
		popupEffect = ScaleActor.create(panel, 0.4f, 512);
		AnimationNode anim = findEffectNode(10, true);
		if (anim != null)
		{
			anim.setVisible(false);
			anim.setLoopEffects(false);
		}
		SlideAction.createSlideFromActor(findImage(14, true), 30.0f, 1.0f, 65536);
		SoundManager.play("ui_popup", 0, 1.0f, 0, false, false);
		ScreenManager.addToTop(this);
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(0, true);
		// Button 12 gets a registered tint node so theme refreshes recolor it.
		ColorTintNode.createTinted(getChildButton(12, true), true);
		return this;
	}

	public final int dismiss()
	{
		if (!dismissed)
		{
			dismissed = true;
			panel.fadeOut(0.25f, false, false, 0);
			panel.shrink(0.25f, 0);
			GameController.setHudEnabled(0, true);
			EntityCommands.sendString(10047,
					getName());
		}
		return 0;
	}

	public final int buildLayout()
	{
		SceneNode2 back = getBackChild();
		SceneNode2 sideA = SceneNode2.createButton(back, 0.0f, 0.0f,
				548, 601, 126, 2, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		sideA.setDisabled(false);
		sideA.setPivot(0.5f, 0.5f);
		sideA.setSpacing(0.5f);
		SceneNode2.createBox(sideA, 5.0f, 5.0f,
				60, 60, 1170, 3,
				"redx2", "click", false, 0.5f, false);
		SceneNode2.createLayerNode(sideA, 0.0f, 20.0f,
				548, 72.0f, 26, 4,
				"CROWN SEASON", "hdr", 38.0f, 16777215, 0, 0, true, false).setTagId(1);
		SceneNode2.createLayerNode(sideA, 0.0f, 23.0f,
				548, 72.0f, 26, 5,
				"CROWN SEASON", "hdr", 38.0f, 0, 0, 0, true, false).setSpacing(0.5f);
		SceneNode2.createLayerNode(sideA, 0.0f, 116.0f,
				500, 100.0f, 28, 6,
				"Compete in weekly tournaments to\nbegin your Crown Collection!", "hdr", 30.0f, 16777215, 0, 0, true, false);
		SceneNode2 sideB = SceneNode2.createTextureNode(sideA, 0, 96.0f,
				486.0f, 259.0f, 26, 10,
				iconName, -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 node = SceneNode2.createTextureNode(sideB, 0, 0,
				486.0f, 259.0f, 0, 10,
				dateText, -1, 0.0f, 0.0f, 1.0f, 1.0f);
		node.setTagId(2);
		// An empty description skips its text node entirely.
		if (imageName.compareTo("") != 0)
		{
			SceneNode2 tx = SceneNode2.createTextNode(sideB, 0, 0,
					0.81f, 0.81f, 126, 10, imageName);
			tx.setPivot(0.5f, 0.5f);
		}
		SceneNode2 sideC = SceneNode2.createTextureNode(sideB, 0, 0, 200, 200, 30, 13, ServiceHolder.instance.getCrownText(15, null), -1, 0, 0, 1, 1);
		sideC.setTagId(1);
		SceneNode2 node1 = SceneNode2.createTextureNode(sideC, 0, 24.0f,
				376.0f, 376.0f, 30, 14, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		node1.setPivot(0.5f, 0.5f);
		node1.setTagId(-1);
		SceneNode2 sideD = SceneNode2.createButton(sideB, 0.0f, -22.5f,
				197.0f, 50.0f, 28, 11, "level_node_current", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		sideD.setTagId(2);
		SceneNode2.createLayerNode(sideD, 0.0f, -1.0f,
				150.0f, 40.0f, 30, 11, levelText,
				"num", 28.0f, 0, 0, 0, false, false);
		String buttonText;
		// A level with savedStage 12 yields "LEVEL 12"; with no level the button reads "OK" and
		// pressing it only closes the popup.
		if(tournamentLevel != null) {
			buttonText = "LEVEL " + String.valueOf(tournamentLevel.savedStage);
		} else {
			buttonText = "OK";
		}
		SceneNode2 buttonA = SceneNode2.createBox(sideA, 0, 25.0f,
				240.0f, 80.0f, 28, 12, "button", "click", false, 0, true);
		buttonA.setPivot(0.5f, 0.5f);
		buttonA.setPivot(0.5f, 0.5f);
		SceneNode2.createButton(buttonA, 0, 0,
				240.0f, 80.0f, 0, 12, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		SceneNode2.createLayerNode(buttonA, 0, 0,
				240.0f, 80.0f, 30, 12, buttonText,
				"hdr", 32.0f, 16777215, 0, 0, false, false).setPivot(0.5f, 0.5f);
		renderTree(0);
		return 0;
	}
}
