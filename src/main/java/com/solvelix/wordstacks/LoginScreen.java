/*
 * A sign-in dialog whose button labels follow the login state of FacebookSession and
 * PendingMessage. While open, onScaleChanged polls both services, and each update method changes a
 * button only when its cached flags differ from the live state. Taps start or end a session, node
 * 11 closes the dialog, and close starts the shrink and fade only once. After the panel's action 0
 * ends, the dialog is passed to ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

class LoginScreen extends Dialog
{
	public final int updateAppleButton()
	{
		ToggleButton button = getChildButton(30, true);
		// buildLayout creates no node with id 30, so this check covers a missing Apple button.
		if (button != null)
		{
			// Comparing against the cached flags means a label is rewritten only when the state
			// changes, not on every poll.
			if (appleSignedIn != PendingMessage.hasPending() || appleSigningIn != PendingMessage.isReady())
			{
				appleSignedIn = PendingMessage.hasPending();
				appleSigningIn = PendingMessage.isReady();
				// Signing in takes priority: the button is grayed and shows progress whatever the
				// signed-in flag says.
				if (appleSigningIn)
				{
					button.setGrayed(true);
					Label text = button.findLabel(30, false);
					text.setText("Signing in...");
				}
				else
				{
					button.setGrayed(false);
					Label text = button.findLabel(30, false);
					text.setText(appleSignedIn ? "Sign out of Apple" : "Sign in with Apple");
				}
			}
		}
		return 0;
	}
	
	public final int updateFacebookButton()
	{
		ToggleButton button = getChildButton(20, true);
		if (button != null)
		{
			// Same caching pattern as the Apple button, driven by FacebookSession.
			if (facebookSignedIn != FacebookSession.isLoggedIn() || facebookSigningIn != FacebookSession.isLoggingIn())
			{
				facebookSignedIn = FacebookSession.isLoggedIn();
				facebookSigningIn = FacebookSession.isLoggingIn();
				if (facebookSigningIn)
				{
					button.setGrayed(true);
					Label text = button.findLabel(20, false);
					text.setText("Signing in...");
				}
				else
				{
					button.setGrayed(false);
					Label text = button.findLabel(20, false);
					text.setText(facebookSignedIn ? "Sign out of Facebook" : "Sign in with Facebook");
				}
			}
		}
		return 0;
	}
	
	@Override
	public final boolean canInteract()
	{
		close();
		return true;
	}
	
	@Override
	public final int onUpdate()
	{
		resetCamera(backdrop);
		return 0;
	}
	
	@Override
	public final int onScaleChanged(float deltaMS)
	{
		if (closing)
		{
			if (!dialogPanel.hasAction(0, true))
			{
				ScreenManager.moveToFront(this, true);
			}
		}
		else
		{
			// Polling happens only while the dialog is open; once closing starts, the labels
			// freeze.
			updateFacebookButton();
			updateAppleButton();
		}
		return 0;
	}
	
	@Override
	public final int onNodeEventWithData(int nodeId, Event a, Event b)
	{
		if (closing)
		{
			return 0;
		}
		
		if (nodeId == 20)
		{
			// Taps are ignored while a Facebook login is already in progress.
			if (!FacebookSession.isLoggingIn())
			{
				if (FacebookSession.isLoggedIn())
				{
					FacebookSession.tryLogin();
				}
				else
				{
					new FacebookSignInScreen().show();
				}
			}
		}
		else if (nodeId == 30)
		{
			if (!PendingMessage.isReady())
			{
				if (PendingMessage.hasPending())
				{
					PendingMessage.clearPending();
				}
				else
				{
					new AppleSignInScreen().startSignIn();
				}

				// The label is refreshed right away instead of waiting for the next poll.
				updateAppleButton();
			}
		}
		else if (nodeId == 11)
		{
			close();
		}
		return 0;
	}
	
	public final LoginScreen open()
	{
		super.initialize("login");
		
		buildLayout();
		attach();
		
		dialogPanel = findPanel(10, true);
		backdrop = findOverlay(1, true);
		
		resetCamera(backdrop);
		
		// The Apple button's entrance waits 0.2 s if a Facebook button exists, otherwise 0.1 s, so
		// the two are staggered.
		float delay = 0.1f;
		
		ScaleActor.create(dialogPanel, 0.4f, 512);
		
		facebookButton = getChildButton(20, true);
		if (facebookButton != null)
		{
			facebookButton.animateIn(0.4f, 512).setDelay(delay);
			delay = 0.2f;
		}

		appleButton = getChildButton(30, true);
		if (appleButton != null)
		{
			appleButton.animateIn(0.4f, 512).setDelay(delay);
		}

		// Opening and closing are announced as commands 10046 and 10047, each carrying the dialog
		// name.
		EntityCommands.sendString(10046, getName());
		
		GameController.startLevel(0, true);
		
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
		ScreenManager.addToTop(this);
		
		return this;
	}
	
	public final int close()
	{
		// The guard keeps a second close from restarting the animations or sending command 10047
		// again.
		if (!closing)
		{
			closing = true;
			dialogPanel.shrink(0.25f, 0);
			dialogPanel.fadeOut(0.25f, false, false, 0);
			
			GameController.setHudEnabled(0, true);
			
			EntityCommands.sendString(10047, getName());
			
			SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
		}
		return 0;
	}
	
	public final int buildLayout()
	{
		SceneNode2 parentNode = getBackChild();
		
		// Overlay
		SceneNode2 opacityNode = SceneNode2.createBackgroundNode(parentNode, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
		opacityNode.setSpacing(0.6f);
		opacityNode.setDisabled(false);
		
		// Dialog
		SceneNode2 dialogNode = SceneNode2.createButton(parentNode, 0.0f, 0.0f, 480.0f, 360.0f, 126, 10,
				"dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		dialogNode.setDisabled(false);
		dialogNode.setPivot(0.5f, 0.5f);
		
		dialogNode.setSpacing(0.5f);
		
		// Cancel button
		SceneNode2 cancel = SceneNode2.createBox(dialogNode, 5.0f, 5.0f, 60.0f, 60.0f, 1266, 11, "redx2", "click", false, 0.5f, false);
		cancel.setPivot(0.5f, 0.5f);
		
		// Title
		SceneNode2 wordTitle = SceneNode2.createLayerNode(dialogNode, 0.0f, 24.0f, 480.0f, 50.0f, 24, 12, "SIGN IN", "hdr", 44.0f, 16777215, 0, 0, true, false);
		wordTitle.setPivot(0.5f, 0.5f);
		
		// Facebook button
		SceneNode2 facebookLogin = SceneNode2.createBox(dialogNode, 0.0f, 92, 420.0f, 90.0f, 24, 20, "button_facebook_login", "click", false, 0.0f, true);
		facebookLogin.setPivot(0.5f, 0.5f);
		facebookLogin.setDisabled(false);
		
		// Facebook icon
		SceneNode2.createTextureNode(facebookLogin, 32.0f, 0.0f, 36.0f, 36.0f, 14, 20, "icon_facebook", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(true);
		
		// Facebook text
		SceneNode2.createLayerNode(facebookLogin, 84.0f, 0.0f, 420.0f, 90.0f, 14, 20, "Sign in with Facebook", "hdr", 28.0f, 16777215, 0, 1, false, false).setDisabled(true);
		
		dialogNode.setBaseHeight(238);
		
		renderTree(0.0f);
		
		return 0;
	}
	
	PooledTextLabel dialogPanel = null;
	
	RectSprite backdrop = null;
	
	ToggleButton facebookButton = null;

	ToggleButton appleButton = null;
	
	/**
	 * Set once by close and never cleared; it blocks input and stops the label polling.
	 */
	boolean closing = false;
	
	/**
	 * The cached flags start false, so an already logged-in session relabels its button on the
	 * first poll.
	 */
	boolean facebookSignedIn = false;
	
	boolean facebookSigningIn = false;
	
	boolean appleSignedIn = false;
	
	boolean appleSigningIn = false;
}
