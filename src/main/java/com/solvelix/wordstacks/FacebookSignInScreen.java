package com.solvelix.wordstacks;

class FacebookSignInScreen extends Dialog
{
	// Instance fields
	boolean closing;
	float elapsed;
	/**
	 * 0 means idle or done, 1 means waiting for the 0.3 s delay, and 2 means a session has started
	 * and the result is awaited.
	 */
	int phase;

	// Static fields
	static IntSubtractComparator layer;
	/**
	 * Incremented in show and decremented in onInit.
	 */
	static int activeCount;

	// Check if any Facebook sign-in screen instances are currently active
	// Return: true if any instances are active (activeCount > 0)
	static boolean isActive2()
	{
		return activeCount > 0;
	}

	// Return: the shared input source of this screen
	@Override
	public final IntSubtractComparator createInputSource()
	{
		return layer;
	}

	// Return: always true
	@Override
	public final boolean canInteract()
	{
		return true;
	}

	// Decrements the active count
	// Return: 0
	@Override
	public final int onInit()
	{
		// Pairs with the increment in show, which happens on the offline path as well.
		activeCount--;
		return 0;
	}

	// Resets the camera of the background group
	// Return: 0
	@Override
	public final int onUpdate()
	{
		resetCamera(findOverlay(1, false));
		return 0;
	}

	// Advances the sign-in flow: starts the session after 0.3s, finishes when login is idle or after 60s, then animates out and closes
	// Return: 0
	@Override
	public final int onScaleChanged(float dt)
	{
		if(closing)
		{
			if(findOverlay(1, false).hasAction(0, true) == false)
			{
				ScreenManager.moveToFront(this, true);
			}
		}
		else
		{
			elapsed += dt;
			// The 60 s limit counts from show, including the 0.3 s delay. Phase 2 ends when login
			// is not running, no account request is pending and nothing needs saving, or at 60 s
			// regardless, because && binds tighter than ||.
			if(phase == 1)
			{
				if(elapsed >= 0.3f)
				{
					phase = 2;
					FacebookSession.startSession(true, false);
				}
			}
			else if(phase == 2 && (FacebookSession.isLoggingIn() == false && AccountState.hasPendingRequest() == false && AccountState.isNeedsSave() == false || elapsed >= 60.0f))
			{
				if(FacebookSession.canLogin())
				{
					Analytics.logSocialConnect();
					GameMain.showTitleScreen();
				}
				else
				{
					Analytics.setVersionFlag(true);
				}
				phase = 0;
				closing = true;
			}
			// Runs only on the tick where closing is set. Later ticks take the closing branch, so
			// the 0.25 s out-animations start once.
			if(closing)
			{
				findPanel(100, false).fadeOut(0.25f, false, false, 0);
				findOverlay(1, false).fadeOut(0.25f, false, false, 0);
			}
		}
		return 0;
	}

	// Show the Facebook sign-in screen; without a connection a message is shown and the screen closes
	// Return: this screen
	public final FacebookSignInScreen show()
	{
		super.initialize("facebook");
		activeCount++;
		if(NetworkUtil2.isOnline() == false)
		{
			new YesNoDialog().setup("Please connect to the internet and try again", "OK", -1, "", -1);
			// Offline, phase stays 0 and closing is set, so no session is ever started.
			closing = true;
			ScreenManager.removeFromQueue(this);
			return this;
		}
		Analytics.setVersionFlag(false);
		onResume();
		attach();
		Widget panel = findPanel(100, false);
		panel.setVisible(true);
		panel.fadeIn(0.25f, false);
		resetCamera(findOverlay(1, false));
		findOverlay(1, false).fadeIn(0.25f, false);
		FadeEffect.create(findWidget(120, true), 1.0f, -1);
		ScreenManager.addToTop(this);
		// Set last so the 0.3 s countdown begins only after setup is complete.
		phase = 1;
		return this;
	}

	// Set up and render the Facebook connecting screen UI, including spinner and message
	// Return: 0 (success)
	@Override
	public final int onResume()
	{
		SceneNode2 root = getBackChild();
		SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
		background.setSpacing(0.6f);
		background.setDisabled(false);
		SceneNode2.createBox(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 2, "", "", false, 0.0f, false);
		// Ids 100, 110 and 120 are the ones found later by findPanel(100) and findWidget(120).
		SceneNode2 strip = SceneNode2.createButton(root, 0.0f, -30.0f, 640.0f, 200.0f, 70, 100, "strip", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		strip.setColor(25002);
		strip.setDisabled(false);
		SceneNode2.createLayerNode(strip, 0.0f, -42.0f, 400.0f, 32.0f, 126, 110, "Connecting...", "hdr", 32.0f, 16777215, -1, 0, false, false);
		SceneNode2.createTextureNode(strip, 0.0f, 26.0f, 64.0f, 64.0f, 126, 120, "spinner", -1, 0.5f, 0.5f, 1.0f, 1.0f);
		renderTree(0.0f);
		return 0;
	}

	// Creates a new FacebookSignInScreen with zero elapsed time and initial phase of 0
	FacebookSignInScreen()
	{
		closing = false;
		elapsed = 0.0f;
		phase = 0;
	}

}
