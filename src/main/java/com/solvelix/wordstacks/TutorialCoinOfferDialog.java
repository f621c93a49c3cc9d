/*
 * Shows a tutorial overlay that dims the screen, pops up a message panel with a GOT IT button and
 * an arrow, and raises and highlights the coin meter label, while the puzzle screen's score node
 * and three buttons are turned off. init builds and animates everything, stores the label's layer
 * value and listens for event 306. close undoes each change once and sets closed. Afterwards
 * onScaleChanged detaches the dialog when the panel has no action left, so close only starts
 * fade-outs.
 */
package com.solvelix.wordstacks;

class TutorialCoinOfferDialog extends Dialog
{
	boolean closed = false;
	Widget offerPanel = null;
	Widget dimmer;
	TextFitSprite fadeLayer;
	int savedValue;
	ToggleButton hudCounter;
	PuzzleScreen scene;

	//================================================================
	public final int buildTutorialPanel()
	{
		SceneNode2 parent = this.getBackChild();
		// Full-screen backdrop with id 10, the id init looks up for the dimmer field.
		SceneNode2 dimmer = SceneNode2.createBackgroundNode(parent, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
		dimmer.setSpacing(0.6f);
		dimmer.setAlignmentMode(11);
		dimmer.setDisabled(false);
		SceneNode2 panel = SceneNode2.createButton(parent, 200.0f, 230.0f, 390.0f, 212.0f, 1396, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
		panel.setAlignmentMode(12);
		panel.setPivot(0.5f, 0.5f);
		panel.setDisabled(false);
		SceneNode2.createLayerNode(panel, 0.0f, 5.0f, 390.0f, 114.0f, 26, 30, "Earn free \u00A2's!", "txt", 36.0f, 0xFFFFFF, 0, 0, true, false);
		// The arrow gets id 40, which init finds as fadeLayer so it fades with the rest.
		SceneNode2 finger = SceneNode2.createTextureNode(parent, 110.0f, 300.0f, 70.0f, 70.0f, 1396, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		finger.setAlignmentMode(12);
		finger.setPivot(1.0f, 0.5f);
		finger.setDisabled(false);
		// Button id 60 is the code onNodeEventWithData handles as a close request.
		SceneNode2 button = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button_blue", "click", false, 0.0f, true);
		button.setAlignmentMode(12);
		button.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
		renderTree(0.0f);
		return 0;
	}

	//================================================================
	@Override
	public final boolean canInteract()
	{
		// Any interaction closes an open dialog and reports it as handled; once the dialog is
		// closed, input is not taken.
		if(!closed)
		{
			this.close();
			return true;
		}
		else
			return false;
	}

	@Override
	public final int onNodeEvent(int nodeEvent, Event arg1, Event arg2, Event arg3)
	{
		if (nodeEvent == 306) {
			// Event 306 is registered in init. It closes the dialog only when the event's sender is
			// the coin meter label (its queue index).
			if (arg1.getInt() == hudCounter.getQueueIndex())
				this.close();
		}
		return 0;
	}

	//================================================================
	@Override
	public final boolean matchesName( String name )
	{
		if ( name.compareTo("enter") == 0 )
			onNodeEventWithData( 60, null, null );
		return false;
	}

	//================================================================
	@Override
	public final int onNodeEventWithData( int eventCode, Event arg1, Event arg2 )
	{
		// Codes are dropped after closing; close itself also ignores a second call.
		if ( closed) return 0;

		switch ( eventCode )
        {
			case 60:
				this.close();
				break;
		}

		return 0;
	}

	//================================================================
	@Override
	public final int onUpdate()
	{
		this.resetCamera(dimmer);
		return 0;
	}

	//================================================================
	@Override
	public final int onScaleChanged( float scale )
	{
		// Waits until the fade-outs started in close leave the panel with no action, then
		// detaches.
		if (closed && !offerPanel.hasAction(0, true))
			this.removeFromParent();
		return 0;
	}

	//================================================================
	public final TutorialCoinOfferDialog init(PuzzleScreen t)
	{
		super.initialize( "tutorial coin offers");
		this.scene = t;
		this.buildTutorialPanel();
		this.attach();
		this.dimmer = this.findOverlay(10, true);
		this.offerPanel = this.findPanel(20, true);
		this.fadeLayer = this.findImage(40, true);

		this.getChildButton(60, true);

		ScreenManager.addToBottom(this);
		this.setZOrder(11);
		this.dimmer.fadeIn(0.25f, false).setDelay(0.3f);
		this.resetCamera(dimmer);
		this.offerPanel.setVisible(true);
		// Scale starts at zero, then the tween runs toward 1,1 over 0.3 s after a 0.4 s delay,
		// behind the dimmer's 0.3 s delay.
		this.offerPanel.setScale(0, 0);
		MoveTween.createFrom(this.offerPanel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
		SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
		this.fadeLayer.fadeIn(0.25f, false).setDelay(0.4f);
		GameController.setOverlayVisible(false);

		this.hudCounter = GameController.getCoinMeterLabel();
		// Stored so close can put the label back at its earlier depth after this raise to 12.
		this.savedValue = this.hudCounter.getLayerValue();
		this.hudCounter.setLayerDepth(12);
		this.hudCounter.setHighlighted(true);
		this.hudCounter.adjustSubscribers(true);
		this.hudCounter.setActive(true);

		// These four scene controls stay inactive until close turns them back on.
		t.getScoreNode(200, true).setActive(false);
		t.getChildButton(550, true).setActive(false);
		t.getChildButton(600, true).setActive(false);
		t.getChildButton(500, true).setActive(false);

		TimedEffect.create(this.fadeLayer, 1, 1.1f, 1.0f, 0xffffff, 393216);
		this.getInputHandler().listen(306);

		return this;
	}

	//================================================================
	public final boolean close()
	{
		if (!closed) {
			this.offerPanel.fadeOut(0.25f, false, false, 0);
			this.dimmer.fadeOut(0.25f, false, false, 0);
			this.fadeLayer.fadeOut(0.25f, false, false, 0);
			// Restores each label change made in init, in the same order.
			this.hudCounter.setLayerDepth(this.savedValue);
			this.hudCounter.setHighlighted(false);
			this.hudCounter.adjustSubscribers(false);
			this.hudCounter.setActive(false);
			// The scene buttons are resumed only while the scene still has its view.
			if(scene.getView() != null) {
                scene.getScoreNode(200, true).setActive(true);
                scene.getChildButton(550, true).setActive(true);
                scene.getChildButton(600, true).setActive(true);
                scene.getChildButton(500, true).setActive(true);
            }
			GameController.setOverlayVisible(true);
			// Set after all restores, so the guard above stops a second call from applying them
			// again.
			this.closed = true;
		}
		return false;
	}

	//================================================================
	public final boolean isClosed()
	{
		return this.closed;
	}
}
