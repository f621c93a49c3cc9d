/*
 * Runs an in-game tutorial over a word board: begin spells the hint word from its tiles, builds a
 * message panel and starts the step machine in setStep. onScaleChanged counts step timers down by
 * its delta and loops the demo through steps 2, 3, 4, 2, flashing a highlight on the first tile
 * and sliding a hand to the last. Touching the board pauses the demo in step 5, and releasing
 * resumes it. Step 6 fades everything out and restores depths, and step 7 marks the tutorial
 * finished, after which the screen removes itself.
 */
package com.solvelix.wordstacks;

class TutorialScreen extends Dialog
{
	boolean finished;
	int step;
	WordBoard board;
	PuzzleScreen gameScreen;
	TileRow hintWord;
	Widget dimBackground;
	Widget messagePanel;
	Widget firstTile;
	Widget lastTile;
	float timer;
	TextFitSprite highlight;
	TextFitSprite hand;
	WordBoard wordPreview;
	int mode;
	String wordText;

	public TutorialScreen()
	{
		this.finished = false;
		this.step = 0;
		this.board = null;
		this.gameScreen = null;
		this.hintWord = null;
		this.dimBackground = null;
		this.messagePanel = null;
		this.firstTile = null;
		this.lastTile = null;
		this.timer = 0.0f;
		this.highlight = null;
		this.hand = null;
		this.wordPreview = null;
		this.mode = 0;
		this.wordText = "";
	}

	// keeps the message panel just above the higher of the word's first and last tiles
	public final int updatePanelPosition()
	{
		if (messagePanel != null)
		{
			// The panel sits (first tile height + panel height) * 0.6 above the chosen top; with
			// heights 80 and 136 that is 129.6 units.
			float top = MathUtil.select(firstTile.getWorldTop() < lastTile.getWorldTop(), firstTile.getWorldTop(), lastTile.getWorldTop());
			messagePanel.setPosY(top - (firstTile.getHeight() + messagePanel.getHeight()) * 0.6f);
		}
		return 0;
	}

	public final int buildLayout()
	{
		SceneNode2 back = getBackChild();
		SceneNode2 bg = SceneNode2.createBackgroundNode(back, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
		bg.setSpacing(0.6f);
		bg.setDisabled(false);
		// Mode 2 announces the puzzle word on a 486-wide panel; any other mode announces a bonus
		// word on a 476-wide one, both with wordText wrapped in uiColor markup.
		if (mode == 2)
		{
			SceneNode2 panel = SceneNode2.createButton(back, 0.0f, 342.0f,
					486.0f, 136.0f, 378, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
			panel.setPivot(0.5f, 0.5f);
			panel.setDisabled(false);
			panel.setColor(Dialog.getActiveScreen().calloutBgColor);
			SceneNode2.createButton(panel, 0.0f, 0.0f,
					486.0f, 136.0f, 0, 40, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
			SceneNode2.createLayerNode(panel, -2.0f, -2.0f,
					486.0f, 72.0f, 30, 30,
					"Now let's play the\npuzzle word {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + wordText + "{$} !",
					"txt", 36.0f, 0, 0, 0, true, false);
		}
		else
		{
			SceneNode2 panel = SceneNode2.createButton(back, 0.0f, 342.0f,
					476.0f, 136.0f, 378, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
			panel.setPivot(0.5f, 0.5f);
			panel.setDisabled(false);
			panel.setColor(Dialog.getActiveScreen().calloutBgColor);
			SceneNode2.createButton(panel, 0.0f, 0.0f,
					476.0f, 136.0f, 0, 40, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
			SceneNode2.createLayerNode(panel, 0.0f, 0.0f,
					472.0f, 72.0f, 30, 30,
					"Play the bonus word\n{$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + wordText + "{$} to learn more!",
					"txt", 36.0f, 0, 0, 0, true, false);
		}
		renderTree(0.0f);
		return 0;
	}

	// 0: intro, 1: create hint markers, 2: show hand, 3: move hand along the word,
	// 4: hide hand, 5: player is touching the board, 6: closing, 7: closed
	public final int setStep(int newStep)
	{
		int previousStep = this.step;
		this.step = newStep;
		if (newStep == 0)
		{
			// Board and panel 800 take this dialog's depth, and the message panel goes 2 above it.
			board.setTutorialMode(true);
			board.setLayerDepth(getIndex2());
			gameScreen.findPanel(800, true).setLayerDepth(getIndex2());
			board.setHintWord(this.hintWord);
			Holder fade = dimBackground.fadeIn(0.25f, false);
			float delay = 0;
			fade.setDelay(delay);
			messagePanel.setVisible(true);
			messagePanel.setScale(0.0f, 0.0f);
			messagePanel.setLayerDepth(getIndex2() + 2);
			MoveTween.createFrom(messagePanel, 1.0f, 1.0f, 0.3f, 2).setDelay(delay);
			SoundManager.addEffect("ui_popup", delay, 0, 0, false, 0, null, null);
			// First and last tiles must be fetched before updatePanelPosition, which reads both.
			firstTile = this.hintWord.getFirstTile().getWidget();
			lastTile = this.hintWord.getLastTile().getWidget();
			updatePanelPosition();
			timer = delay + 0.3f;
		}
		else if (newStep == 1)
		{
			// Both markers are centered on the first tile: x plus half the width, e.g. x 100 and
			// width 80 give 140.
			highlight = TextFitSprite.create(board.getContainer(), 0, firstTile.getPosX() + firstTile.getWidth() * 0.5f,
					firstTile.getPosY() + firstTile.getHeight() * 0.5f, firstTile.getWidth(), firstTile.getHeight(), "node_circle",
					16777215, 0.5f, 0.5f, 1.25f, 1.25f, false);
			highlight.setAlpha(0.5f);
			highlight.setLayerDepth(getIndex2() + 3);
			highlight.setBorderColor(16777215);
			hand = TextFitSprite.create(board.getContainer(), 0, firstTile.getPosX() + firstTile.getWidth() * 0.5f,
					firstTile.getPosY() + firstTile.getHeight() * 0.5f, firstTile.getWidth(), firstTile.getHeight(),
					"tutorial_hand", 16777215, 0.11f, 0.15f, 1.25f, 1.25f, false);
			hand.setLayerDepth(getIndex2() + 4);
			setStep(2);
		}
		else if (newStep == 2)
		{
			highlight.setVisible(false);
			highlight.fadeIn(0.1f, false);
			// The highlight blinks (0.1 fade in, fade out delayed 0.4) while the hand appears
			// after 0.3; step 3 follows when timer 0.6 runs out.
			highlight.fadeOut(0.1f, false, false, 0).setDelay(0.4f);
			hand.setVisible(false);
			hand.setPosition(highlight.getPosX(), highlight.getPosY());
			hand.fadeIn(0.25f, false).setDelay(0.3f);
			timer = 0.6f;
		}
		else if (newStep == 3)
		{
			MoveToAction.create(hand, lastTile.getPosX() + lastTile.getWidth() * 0.5f, lastTile.getPosY() + lastTile.getHeight() * 0.5f, 1.25f, 0);
		}
		else
		{
			if (newStep == 4)
			{
				hand.fadeOut(0.25f, false, false, 0);
			}
			else
			{
				if (newStep == 5)
				{
					// From step 0 the markers do not yet exist, so they are created and the move
					// started before step 5 is forced back; from step 2 only the move is started.
					if (previousStep == 0)
					{
						setStep(1);
						setStep(3);
						this.step = 5;
					}
					else if (previousStep == 2)
					{
						setStep(3);
						this.step = 5;
					}
					// Re-entering step 5 from step 5 leaves the markers alone; any other entry
					// cuts their actions and fades them in 0.1.
					if (previousStep != 5)
					{
						highlight.clearActions();
						hand.clearActions();
						highlight.fadeOut(0.1f, false, false, 0);
						hand.fadeOut(0.1f, false, false, 0);
					}
					return 0;
				}
				if (newStep != 6)
				{
					if (newStep == 7)
					{
						finished = true;
					}
					return 0;
				}
				// From step 0 the markers are created first so the fades below have objects to act
				// on.
				if (previousStep == 0)
				{
					setStep(1);
					this.step = 6;
				}
				highlight.clearActions();
				hand.clearActions();
				highlight.fadeOut(0.25f, false, false, 0);
				hand.fadeOut(0.25f, false, false, 0);
				wordPreview.setWord("");
				messagePanel.fadeOut(0.25f, false, false, 0);
				dimBackground.fadeOut(0.25f, false, false, 0);
				// Board and panel 800 revert to the game screen's depth only while it still has
				// its view.
				if (gameScreen.getView() != null)
				{
					wordPreview.setActive(false);
					board.setTutorialMode(false);
					board.setHintWord(null);
					board.setLayerDepth(gameScreen.getIndex2());
					gameScreen.findPanel(800, true).setLayerDepth(gameScreen.getIndex2());
				}
			}
			// Steps 4 and 6 both reach here, each with 0.8 to wait: step 4 then loops back to step
			// 2, and step 6 moves on to 7.
			timer = 0.8f;
		}
		return 0;
	}

	public final int getMode()
	{
		return mode;
	}

	@Override
	public final boolean canInteract()
	{
		return !finished;
	}

	@Override
	public final int onNodeEvent(int messageId, Event eventA, Event eventB, Event eventC)
	{
		// Message 10009, which begin subscribes to, closes the tutorial when its int is 1 or 3,
		// unless closing is already under way.
		if (messageId == 10009 && (eventA.getInt() == 1 || eventA.getInt() == 3) && step != 6)
		{
			setStep(6);
		}
		return 0;
	}

	@Override
	public final int onUpdate()
	{
		if (finished)
		{
			return 0;
		}
		resetCamera(dimBackground);
		updatePanelPosition();
		int currentStep = this.step;
		if (currentStep == 2 || currentStep == 3)
		{
			// rebuild the hint markers at the tiles' current positions
			Widget circle = this.highlight;
			if (circle != null)
			{
				circle.destroy();
				this.highlight = null;
			}
			Widget pointer = this.hand;
			if (pointer != null)
			{
				pointer.destroy();
				this.hand = null;
			}
			setStep(1);
		}
		return 0;
	}

	@Override
	public final int onScaleChanged(float delta)
	{
		if (finished)
		{
			// Once finished, the screen waits for the message panel's fade (action 0) to end
			// before removing itself.
			if (!messagePanel.hasAction(0, true))
			{
				removeFromParent();
			}
			return 0;
		}
		int currentStep = this.step;
		if (currentStep == 0)
		{
			if ((timer -= delta) <= 0.0f)
			{
				setStep(1);
			}
		}
		else if (currentStep != 1)
		{
			if (currentStep == 2)
			{
				if ((timer -= delta) <= 0.0f)
				{
					setStep(3);
				}
			}
			else if (currentStep == 3)
			{
				if (!hand.hasAction(0, true))
				{
					setStep(4);
				}
			}
			else if (currentStep == 4)
			{
				if ((timer -= delta) <= 0.0f)
				{
					setStep(2);
				}
			}
			else if (currentStep == 6 && (timer -= delta) <= 0.0f)
			{
				setStep(7);
			}
		}
		int updatedStep = this.step;
		// Touching during steps 0 to 4 jumps to step 5. Releasing in step 5 restarts the demo at
		// step 2.
		if (updatedStep >= 0 && updatedStep <= 4 && gameScreen.isTouching())
		{
			setStep(5);
		}
		if (this.step == 5 && !gameScreen.isTouching())
		{
			setStep(2);
		}
		return 0;
	}

	public final TutorialScreen begin(PuzzleScreen gameScreen, WordBoard wordPreview, int mode, TileRow hintWord)
	{
		super.initialize("tutorial daily mode");
		this.gameScreen = gameScreen;
		this.wordPreview = wordPreview;
		this.mode = mode;
		board = gameScreen.getChildBoard(200, true);
		this.hintWord = hintWord;
		// Letters are joined in tile order, so tiles C, A, T make wordText "CAT".
		LetterTileIterator letters = hintWord.letters();
		while (letters.hasNext())
		{
			LetterTile tile = letters.next();
			wordText = wordText + tile.letter;
		}
		wordPreview.setWord(wordText);
		buildLayout();
		// Overlay 10 and panel 20 exist only after buildLayout and attach, and setStep(0) needs
		// both.
		attach();
		dimBackground = findOverlay(10, true);
		messagePanel = findPanel(20, true);
		resetCamera(dimBackground);
		ScreenManager.addToTop(this);
		getInputHandler().listen(10009);
		setStep(0);
		// A touch already in progress skips to step 5 after creating the markers and starting the
		// move, which step 5 then cuts short.
		if (gameScreen.isTouching())
		{
			setStep(1);
			setStep(3);
			setStep(5);
		}
		return this;
	}

	public final int dismiss()
	{
		if (!finished)
		{
			int currentStep = this.step;
			// Dismissing in step 6 finishes at once; from any other step it starts closing through
			// step 6.
			if (currentStep != 7)
			{
				if (currentStep == 6)
				{
					setStep(7);
				}
				else
				{
					setStep(6);
				}
			}
		}
		return 0;
	}

	public final boolean isFinished()
	{
		return finished;
	}
}
