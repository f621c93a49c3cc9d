/*
 * Shows a quest info popup with an icon, a title, a message and a GOT IT button. init builds the
 * nodes and animates them in with staggered delays. It also plays a slide-in sound, sends 10046
 * with the dialog name and calls GameController.startLevel(0, true). close acts only once: it
 * sends 10047, calls setHudEnabled(0, true) and shrinks and fades the panel. canInteract, "enter"
 * and message 200 all lead to close. After closing, onScaleChanged passes the dialog to
 * ScreenManager.moveToFront once the panel has no action left.
 */
package com.solvelix.wordstacks;

class QuestInfoDialog extends Dialog {
	@Override
	public final boolean canInteract() {
		// Any interaction check closes the popup and returns true. Later checks hit close's guard
		// and do nothing.
		close();
		return true;
	}
	
	@Override
	public final boolean matchesName(String nodeName) {
		if (nodeName.compareTo("enter") == 0) {
			close();
		}
		return false;
	}
	
	@Override
	public final int onNodeEventWithData(int msgType, Event event, Event event2) {
		// After close, messages are ignored.
		if (closed) {
			return 0;
		}
		
		switch (msgType) {
			// 200 is also the number buildPanel gives the GOT IT button.
			case 200: {
				close();
				break;
			}
		}
		
		return 0;
	}
	
	@Override
	public final int onScaleChanged(float deltaTime) {
		if (closed) {
			// Waits for the shrink and fade that close started to leave the panel.
			if (!panel.hasAction(0, true)) {
				ScreenManager.moveToFront(this, true);
			}
		}
		
		return 0;
	}

	public final QuestInfoDialog init(String icon, String title, String msg) {
		super.initialize("quest info");
		
		buildPanel(icon, title, msg);
		
		attach();
		// Number 10 is the black root panel. buildPanel and attach must run before this lookup.
		panel = findPanel(10, true);
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		panel.animateIn(0.4f, 256);
		// findProgress(100) and findTextBox(100) share the number of the banner and its title, and
		// are told apart by lookup type. Entry delays step by 0.05 s after the first: banner 0.1,
		// title 0.15, message 0.2, icon 0.25, button 0.3.
		panel.findProgress(100, true).animateIn(0.4f, 256).setDelay(0.1f);
		panel.findTextBox(100, true).animateIn(0.4f, 256).setDelay(0.15f);
		panel.findTextBox(120, true).animateIn(0.4f, 256).setDelay(0.2f);
		panel.findImage(110, true).animateIn(0.4f, 256).setDelay(0.25f);
		panel.findTextButton(200, true).animateIn(0.4f, 256).setDelay(0.3f);
		panel.findImage(110, true).setAnimated(true);
		ScreenManager.addToTop(this);
		EntityCommands.sendString(10046, getName());
		GameController.startLevel(0, true);
		ColorTintNode.createTinted(getChildButton(200, true), true);
		return this;
	}

	public final int close() {
		if (!closed) {
			// closed is set first, so every later caller returns at the guard.
			closed = true;
			EntityCommands.sendString(10047, getName());
			GameController.setHudEnabled(0, true);
			panel.shrink(0.25f, 0);
			panel.fadeOut(0.25f, false, false, 0);
		}
		
		return 0;
	}

	public final int buildPanel(String icon, String title, String message) {
		// The 540×540 root holds all other nodes, so shrinking or fading the panel covers the
		// whole popup.
		SceneNode2 root = SceneNode2.createButton(getBackChild(), 0.0f, 0.0f,
		                                          540.0f, 540.0f, 126, 10, "dialog_panel_black",
		                                          0, 0.5f, 0.5f, 1.0f,
		                                          1.0f, 16777215);
		root.setInteractive(false);
		root.setPivot(0.5f, 0.5f);
		root.setSpacing(0.5f);
		
		// banner
		SceneNode2 banner = SceneNode2.createButton(root, 0.0f, 10.0f, 550.0f, 91.0f, 26,
		                                            100, "set_banner", 0, 0.5f,
		                                            0.5f, 1.0f, 1.0f, 16777215);
		banner.setColor(15474619);
		banner.setInteractive(false);
		banner.setPivot(0.5f, 0.5f);
		banner.setSpacing(0.0f);
		
		// header
		SceneNode2.createLayerNode(banner, 0.0f, 0.0f, 550.0f, 52.0f, 30, 100,
		                           title, "hdr", 42.0f, 16777215, 0, 0, false,
		                           false);
		
		// icon
		SceneNode2 iconNode = SceneNode2.createTextureNode(root, 0.0f, 85.0f, 220.0f, 220.0f, 26,
		                                                   110, icon, -1, 0.0f,
		                                                   0.0f, 1.0f, 1.0f);
		iconNode.setPivot(0.5f, 0.5f);
		// A sparkle effect is attached as a child of the icon.
		SceneNode2.createTextNode(iconNode, 0.0f, 0.0f, 1.0f, 1.0f, 30, 130,
		                          "wsfx_slowsparkle01");
		
		// message
		SceneNode2 messageNode = SceneNode2.createLayerNode(root, 0.0f, 340.0f, 500.0f, 32.0f, 26,
		                                                    120, message, "hdr", 28.0f, 16777215, 0, 0, true,
		                                                    false);
		messageNode.setInteractive(false);
		messageNode.setPivot(0.5f, 0.5f);
		
		// 'got it' button
		SceneNode2 gotItButton = SceneNode2.createBox(root, 0.0f, 36.0f, 240.0f, 80.0f, 28,
		                                              200, "button", "click", false, 0.0f, true);
		gotItButton.setPivot(0.5f, 0.5f);
		
		// 'got it' text
		SceneNode2.createLayerNode(gotItButton, 0.0f, 0.0f, 240.0f, 80.0f, 0, 200, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
		
		// 'got it' gloss
		SceneNode2.createButton(gotItButton, 0.0f, 0.0f, 240.0f, 80.0f, 0, 200,
		                        "button_gloss_overlay", 0, 0.5f, 0.5f,
		                        1.0f, 1.0f, 16777215);
		
		// Renders once, after every node exists.
		renderTree(0.0f);
		return 0;
	}
	
	/**
	 * The root found by number 10. Animations in init and close, and the hasAction check, all act
	 * on it.
	 */
	PooledTextLabel panel = null;
	boolean closed = false;
}
