/*
 * Shows a tutorial callout pointing at the daily puzzle button. init builds the overlay, tooltip
 * and arrow, animates them in, raises and highlights the given toggle button, listens for message
 * 306 and sets unlock flag 1024 in GameSave. close fades the three widgets out and reverses the
 * button changes. It runs when a 306 message carries the button's queue index, or when "enter" is
 * matched, which also sends 210 to owner. Once dismissed, onScaleChanged removes the dialog after
 * the panel has no action left.
 */
package com.solvelix.wordstacks;

/**
 * Tooltip dialog with an arrow pointing at the daily puzzle button.
 */
class DailyTutorialDialog extends Dialog {
	@Override
	public final boolean canInteract() {
		// Input is accepted only until close sets dismissed.
		return !dismissed;
	}

	@Override
	public final int onNodeEvent(int msgType, Event msg, Event data0, Event data1) {
		if (msgType == 306) {
			// Other 306 messages, and every other message type, are ignored.
			if (msg.getInt() == dailyPanel.getQueueIndex()) {
				close();
			}
		}
		return 0;
	}

	@Override
	public final boolean matchesName(String nodeName) {
		// The owner receives event 210 before the tooltip closes. The result is false whether or
		// not the name matched.
		if (nodeName.compareTo("enter") == 0) {
			owner.onNodeEventWithData(210, null, null);
			close();
		}
		return false;
	}

	@Override
	public final int onNodeEventWithData(int msgType, Event event, Event event2) {
		if (dismissed) {
			return 0;
		}
		return 0;
	}

	@Override
	public final int onUpdate() {
		// Repeats on every update the resetCamera call that init makes on the header.
		resetCamera(header);
		return 0;
	}

	@Override
	public final int onScaleChanged(float deltaTime) {
		// Removal waits until the panel has no action left, so the 0.25 s fade started by close
		// can play first.
		if (dismissed && !dialog.hasAction(0, true)) {
			removeFromParent();
		}
		return 0;
	}

	public final DailyTutorialDialog init(SceneNode3 _owner, float _baseY, ToggleButton _dailyPanel) {
		super.initialize("tutorial daily button v2");
		owner = _owner;
		baseY = _baseY;
		buildPanel();
		attach();
		// These lookups use the numbers buildPanel gave the nodes: 10 the overlay, 40 the tooltip
		// panel and 60 the arrow image. buildPanel and attach must therefore run first.
		header = findWidget(10, true);
		dialog = findPanel(40, true);
		button = findImage(60, true);
		ScreenManager.addToTop(this);
		resetCamera(header);
		header.fadeIn(0.25f, false).setDelay(0.3f);
		dialog.setVisible(true);
		// Scale starts at zero. The MoveTween then grows it to 1×1 over 0.3 s after a 0.4 s delay.
		// Its start step takes delta = 0 − 1 = −1 on each axis.
		dialog.setScale(0.0f, 0.0f);
		MoveTween.createFrom(dialog, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
		SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
		button.fadeIn(0.25f, false).setDelay(0.4f);
		// close dereferences dailyPanel, so it needs init to have reached this assignment.
		dailyPanel = _dailyPanel;
		dailyPanel.setLayerDepth(getIndex2());
		dailyPanel.setHighlighted(true);
		dailyPanel.adjustSubscribers(true);
		dailyPanel.setActive(true);
		TimedEffect.create(button, 1, 1.1f, 1.0f, 16777215, 393216);
		getInputHandler().listen(306);
		GameSave.enableUnlockFlag(1024);
		return this;
	}

	public final boolean close() {
		if (!dismissed) {
			dialog.fadeOut(0.25f, false, false, 0);
			header.fadeOut(0.25f, false, false, 0);
			button.fadeOut(0.25f, false, false, 0);
			// Undoes the four changes init made to dailyPanel.
			dailyPanel.setLayerDepth(0);
			dailyPanel.setHighlighted(false);
			dailyPanel.adjustSubscribers(false);
			dailyPanel.setActive(false);
			// A second call finds dismissed true and does nothing.
			dismissed = true;
		}
		return false;
	}

	/**
	 * Builds the dimmed overlay, the tooltip panel and the arrow, positioned relative to baseY.
	 */
	public final int buildPanel() {
		SceneNode2 panel = null;
		SceneNode2 overlay = null;
		SceneNode2 rootNode = getBackChild();
		overlay = SceneNode2.createBackgroundNode(rootNode, 0.0f, 0.0f, 640.0f,
				1200.0f, 0, 10, 0);
		overlay.setSpacing(0.6f);
		overlay.setInteractive(false);

		// tooltip panel, placed 125 above baseY
		SceneNode2 messageRoot = SceneNode2.createRootNode(rootNode, 0.0f, baseY - 125.0f, 320.0f, 100.0f, 250, 30);
		messageRoot.setPivot(0.5f, 0.5f);

		// The panel sits 14 below the centre of messageRoot and takes the active screen's callout
		// background colour.
		panel = SceneNode2.createButton(messageRoot, 0.0f, 14.0f, 460.0f, 132.0f, 30, 40,
		                                "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		panel.setPivot(0.5f, 0.5f);
		panel.setInteractive(false);
		panel.setColor(Dialog.getActiveScreen().calloutBgColor);

		SceneNode2.createButton(panel, 0.0f, 0.0f, 460.0f, 132.0f, 0, 100,
		                        "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

		SceneNode2.createLayerNode(panel, 0.0f, 0.0f, 460.0f, 72.0f, 30, 50,
		                           "Play the daily puzzle\nwith a new clue twist!", "txt", 36.0f, 0, 0, 0, true, false);

		// arrow at baseY
		SceneNode2 arrowRoot = SceneNode2.createRootNode(rootNode, 10.0f, baseY, 100.0f, 100.0f, 242, 20);
		arrowRoot.setPivot(0.5f, 0.5f);
		SceneNode2 arrowImg = SceneNode2.createTextureNode(arrowRoot, -68.0f, 0.0f, 70.0f, 70.0f, 14, 60,
				"tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		arrowImg.setPivot(1.0f, 0.5f);
		arrowImg.setInteractive(false);

		// Renders once, after every node exists.
		renderTree(0.0f);
		return 0;
	}

	/**
	 * Receives event 210 when "enter" is matched.
	 */
	SceneNode3 owner = null;
	float baseY = 0.0f;
	Widget header = null;
	Widget dialog = null;
	TextFitSprite button = null;
	ToggleButton dailyPanel = null;
	/**
	 * Set only by close. It gates canInteract, repeat closes and removal.
	 */
	boolean dismissed = false;
}
