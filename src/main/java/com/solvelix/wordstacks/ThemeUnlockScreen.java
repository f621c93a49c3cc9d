/*
 * Previews a locked theme in a dialog: showForTheme stores the theme, builds a title tinted with
 * the theme's tile colors above a panel with message label 30 and a DONE button 20, fades both in
 * and shows the theme behind it. Pressing DONE or any interaction check runs dismiss once, moving
 * dismissState from 0 to 1 and fading the panel and title out. After that, onScaleChanged calls
 * ScreenManager.moveToFront when the panel's action 0 has ended.
 */
package com.solvelix.wordstacks;

class ThemeUnlockScreen extends Dialog
{
	LevelTheme theme;
	Widget contentPanel;
	Widget backdrop;
	int dismissState;

	public ThemeUnlockScreen()
	{
		this.theme = null;
		this.contentPanel = null;
		this.backdrop = null;
		this.dismissState = 0;
	}

	@Override
	public final boolean canInteract()
	{
		dismiss();
		return true;
	}

	@Override
	public final int onInit()
	{
		// A theme still set here means dismiss never ran, so the background transition it would
		// have made happens now.
		if (theme != null)
		{
			GameScreen.transitionToBackground();
			theme = null;
		}
		return 0;
	}

	@Override
	public final int onNodeEventWithData(int eventId, Event eventA, Event eventB)
	{
		// Clicks count only before dismissal; dismiss clears theme, so a second DONE press is
		// ignored.
		if (dismissState == 0 && theme != null)
		{
			if (eventId == 20)
			{
				dismiss();
				getChildButton(20, true).pulse(0.25f, 1.25f, 0);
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
	public final int onScaleChanged(float newScale)
	{
		if (dismissState != 0 && !contentPanel.hasAction(0, true))
		{
			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	public final ThemeUnlockScreen showForTheme(LevelTheme newTheme)
	{
		super.initialize("yesno");
		// theme is assigned before buildLayout, which reads its tile colors.
		theme = newTheme;
		buildLayout();
		attach();
		contentPanel = findPanel(10, false);
		backdrop = findOverlay(1, false);
		contentPanel.fadeIn(0.25f, false);
		findWidget(80, true).fadeIn(0.25f, false);
		resetCamera(backdrop);
		GameController.startLevel(8, true);
		EntityCommands.sendString(10046,
				getName());
		GameScreen.showTheme(newTheme);
		// A theme with daily 0 or less keeps label 30 empty; otherwise the label names the month
		// GameSave.getMonthName gives for daily.
		if (newTheme.daily > 0)
		{
			findLabel(30, true).setText("Complete the " + GameSave.getMonthName(newTheme.daily, false) + " daily event to earn this theme.");
		}
		ScreenManager.addToTop(this);
		GameController.setOverlayVisible(true);
		return this;
	}

	public final int dismiss()
	{
		if (dismissState == 0)
		{
			GameController.setOverlayVisible(false);
			GameController.setHudEnabled(8, true);
			EntityCommands.sendString(10047,
					getName());
			GameScreen.transitionToBackground();
			theme = null;
			contentPanel.fadeOut(0.25f, false, false, 0);
			findWidget(80, true).fadeOut(0.25f, false, false, 0);
			this.dismissState = 1;
		}
		return 0;
	}

	public final int buildLayout()
	{
		SceneNode2 back = getBackChild();
		// The node ids chosen here (10 panel, 20 button, 30 label, 80 title, 1 backdrop) are the
		// ids showForTheme later looks up.
		SceneNode2 bg = SceneNode2.createBackgroundNode(back, 0, 0, 640.0f, 1200.0f, 0, 1, 0);
		bg.setSpacing(0.6f);
		bg.setDisabled(false);
		SceneNode2 title = SceneNode2.createRootNode(back, 0.0f, -185.0f, 461.0f, 178.0f, 126, 80);
		title.setDisabled(false);
		SceneNode2.createTextureNode(title, 0, 0, 461.0f, 178.0f, 0, 70, "title01_blocks", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(theme.tileBgColor);
		SceneNode2.createTextureNode(title, 0.0f, 0.0f, 461.0f, 178.0f, 0, 80, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(theme.tileLetterColor);
		SceneNode2.createTextureNode(title, 0.0f, 0.0f, 461.0f, 178.0f, 0, 90, "title01_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 panel = SceneNode2.createButton(back, 0.0f, 70.0f,
				500.0f, 240.0f, 124, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		panel.setDisabled(false);
		panel.setSpacing(0.5f);
		SceneNode2.createLayerNode(panel, 0.0f, 0.0f,
				460.0f, 140.0f, 24, 30, "", "hdr", 34.0f, 16777215, 0, 0, true, false);
		SceneNode2 closeBtn = SceneNode2.createBox(panel, 0.0f, 28.0f,
				200.0f, 80.0f, 28, 20, "button_blue", "click", false, 0.0f, true);
		closeBtn.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(closeBtn, 0.0f, 0.0f,
				200.0f, 80.0f, 0, 20, "DONE",
				"hdr", 36.0f, 16777215, 0, 0, false, false);
		renderTree(0);
		return 0;
	}
}
