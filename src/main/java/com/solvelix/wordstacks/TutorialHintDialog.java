/*
 * Shows a tutorial callout that points at a set of hint words on the puzzle board. show builds a
 * full-screen node (id 10) and a panel (id 20). It moves the board's score node to the dialog's
 * layer, limits it to the given words and puts the panel one layer higher. The panel starts at
 * scale 0 with a delayed tween. Every update moves the panel above the highest hint word.
 * Interaction, the enter script and the GOT IT button (id 60) call dismiss, which restores the
 * board once; onScaleChanged removes the dialog after the panel's fade.
 */
package com.solvelix.wordstacks;

class TutorialHintDialog extends Dialog
{
	boolean dismissed = false;
	WordBoard2 hintPanel = null;
	PuzzleScreen tutorial = null;
	Widget dialogPanel = null;
	Widget backdrop = null;
	int hintKind = 0;
	String wordCount = "";
	Line wordList = null;
	
	// place the dialog above the highest of the hint words
	public final int updateStackTop()
	{
		if(dialogPanel != null)
		{
			// Sentinel value. If no word has a node, the panel is placed relative to 99999.
			// The words are read at their screen Y: the panel stands in the dialog's screen root.
			int smallestTop = 99999;
			Widget2Iterator itr = wordList.iterator();
			while(itr.hasNext())
			{
				Widget2 item = itr.next();
				Widget itemWidget = item.getNode();
				if(itemWidget != null)
				{
					float y = itemWidget.getScreenY();
					// Words at screen Y 400 and 350.7 give smallestTop 350 because the cast
					// truncates; a panel 212 high then goes to 350 - 127.2 = 222.8.
					if(y < smallestTop)
						smallestTop = (int) y;
				}
			}
			dialogPanel.setPosY(smallestTop-dialogPanel.getHeight()*0.6f);
		}
		
		return 0;
	}
	
	public final int getHintKind()
	{
		return hintKind;
	}
	
	public final int buildDialog()
	{
		SceneNode2 root = getBackChild();
		SceneNode2 backdrop2 = SceneNode2.createBackgroundNode(root, 0f, 0f, 640f, 1200f, 0, 10, 0);
		backdrop2.setSpacing(0.6f);
		backdrop2.setDisabled(false);
		
		SceneNode2 buttonPanel = SceneNode2.createButton(root, 0f, 20f, 444f, 212f, 380, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		buttonPanel.setPivot(0.5f, 0.5f);
		buttonPanel.setDisabled(false);
		buttonPanel.setColor(Dialog.getActiveScreen().calloutBgColor);
		SceneNode2.createButton(buttonPanel, 0f, 0f, 444f, 212f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		
		//body text
		float TEXT_X = 0;
		float TEXT_Y = 5;
		float TEXT_W = 440;
		float TEXT_H = 114;
		String displayString = "Great! You found a clue\nto another puzzle word!";
		// Kind 1 switches to the bonus-word message in a wider, lower text box; any other value
		// keeps the default clue text.
		if(hintKind == 1)
		{
			TEXT_W = 486;
			TEXT_X = -2;
			TEXT_H = 112;
			displayString = "Bonus words can uncover\nclues to the puzzle words!";
			TEXT_Y = 10;
		}
		
		SceneNode2.createLayerNode(buttonPanel, TEXT_X, TEXT_Y, TEXT_W, TEXT_H, 26, 30, displayString, "txt", 36, 0, 0, 0, true, false);
		
		// confirm button
		SceneNode2 okButton = SceneNode2.createBox(buttonPanel, 0f, 18f, 220f, 80f, 28, 60, "button", "click", false, 0f, true);
		okButton.setPivot(0.5f, 0.5f);
		SceneNode2.createButton(okButton, 0f, 0f, 220f, 80f, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		SceneNode2.createLayerNode(okButton, 0f, 0f, 220f, 80f, 30, 60, "GOT IT", "hdr", 30, 0xffffff, 0, 0, false, false);
		
		renderTree(0.0f);
		return 0;
	}
	
	@Override public final boolean canInteract()
	{
		// Returns true only for the call that dismisses; later calls return false.
		if(!this.dismissed)
		{
			this.dismiss();
			return true;
		}
		else
			return false;
	}

	@Override public final boolean matchesName(String scriptName)
	{
		if(scriptName.compareTo("enter") == 0)
		{
			this.onNodeEventWithData(60, null, null);
		}
		return false;
	}

	@Override public final int onNodeEventWithData(int eventId, Event arg1, Event arg2)
	{
		if(dismissed)
		{
			return 0;
		}
		
		switch(eventId)
		{
			case 60: // confirm button
				this.dismiss();
			break;
		}
		
		return 0;
	}

	@Override public final int onUpdate()
	{
		// Runs every update, so the panel follows the hint words if they move on screen.
		resetCamera(backdrop);
		updateStackTop();
		return 0;
	}
	
	@Override public final int onScaleChanged(float newScale)
	{
		// after dismissal, close once the panel's animations have finished
		if(this.dismissed)
		{
			if(!dialogPanel.hasAction(0, true))
				removeFromParent();
		}
		return 0;
	}
	
	public final TutorialHintDialog show(PuzzleScreen levelTut, Line hintWords, int hintKind)
	{
		super.initialize("tutorial daily hint");
		this.hintKind = hintKind;
		wordCount = wordCount;
		tutorial = levelTut;
		this.hintPanel = levelTut.getScoreNode(200, true);
		this.wordList = hintWords;

		// Appends each word's name to wordCount's current value: words CAT and DOG after an empty
		// start give CATDOG.
		Widget2Iterator itr = hintWords.iterator();
		while(itr.hasNext())
		{
			Widget2 item = itr.next();
			wordCount = wordCount + item.name;
		}
		
		
		// Built and attached before findOverlay and findPanel, which look up ids 10 and 20 in the
		// new tree.
		buildDialog();
		attach();
		backdrop = findOverlay(10, true);
		dialogPanel = findPanel(20, true);
		
		ScreenManager.addToTop(this);
		
		
		backdrop.fadeIn(0.25f, false).setDelay(0.3f);
		
		// The board's score node joins this dialog's layer and shows only the hint words; dismiss
		// undoes both.
		hintPanel.setLayerDepth(getIndex2());
		hintPanel.restrictToLine(this.wordList);

		// draw the dialog above the board
		dialogPanel.setLayerDepth(getIndex2() + 1);
		
		// Places the panel once now; onUpdate repeats this on every update.
		updateStackTop();
		
		resetCamera(backdrop);
		
		dialogPanel.setVisible(true);
		// Made visible but at scale 0 before the delayed tween starts.
		dialogPanel.setScale(0f, 0f);
		MoveTween.createFrom(dialogPanel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
		
		SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
		
		ColorTintNode.createTinted(this.getChildButton(60, true), false);
		
		return this;
	}

	public final boolean dismiss()
	{
		if(!dismissed)
		{
			// restore the board's hint words and layer
			hintPanel.restrictToLine(null);
			hintPanel.setLayerDepth(tutorial.getIndex2());
			
			dialogPanel.fadeOut(0.25f, false, false, 0);
			backdrop.fadeOut(0.25f, false, false, 0);
			dismissed = true;
		}
		// Always returns false, whether or not this call did the dismissing.
		return false;
	}
	

	public final boolean isDismissed()
	{
		return this.dismissed;
	}
}
