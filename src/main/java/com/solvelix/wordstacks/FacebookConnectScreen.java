/*
 * Shows a "Connecting..." strip with a spinner while a sign-in session runs, then fades it out and
 * finishes. connect builds and shows the layout and sets state3 to 1. onScaleChanged then steps a
 * small state machine using accumulated time. Once connected is set, it waits for the overlay fade
 * to end before handing the screen to ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

class FacebookConnectScreen extends Dialog
{
	/**
	 * Raised in connect and lowered in onExit; isOpen reports true while any instance is live.
	 */
	static int openCount = 0;
	static IntSubtractComparator layout = null;
    
	// ---- Variables
	boolean connected;
	/**
	 * Seconds since connect. It is never reset, so the 60-second limit counts from connect, not
	 * from the start of the session.
	 */
	float elapsed;
	/**
	 * 1 means waiting to start the session, 2 means waiting for it to settle, and 0 means done.
	 */
	int state3;
    

    public static boolean isOpen()
    {
        return openCount > 0;
    }

    @Override
    public final IntSubtractComparator createInputSource()
    {
        return layout;
    }

    @Override
    public final int onResume()
    {
        SceneNode2 rt = getBackChild();
        SceneNode2.createBackgroundNode(rt, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0).setSpacing(0.6f).setDisabled(false);
        SceneNode2.createBox(rt, 0.0f, 0.0f, 640.0f, 960.0f, 0, 2, "", "", false, 0.0f, false);
		SceneNode2 sprite = SceneNode2.createButton(rt, 0.0f, -30.0f, 640.0f, 200.0f, 70,
			100, "strip", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setColor(25002).setDisabled(false);
        {
            SceneNode2.createLayerNode(sprite, 0.0f, -42.0f, 400.0f, 32.0f, 126, 110, "Connecting...", "hdr",
                32.0f, 0xFFFFFF, 0xFFFFFFFF, 0x00, false);
            SceneNode2.createTextureNode(sprite, 0.0f, 26.0f, 64.0f, 64.0f, 126,
				120, "spinner", 0xFFFFFFFF, 0.5f, 0.5f, 1.0f, 1.0f);
        }
        renderTree(0.0f);
        return 0;
    }

	// ONBACK
	@Override
	public final boolean canInteract()
	{
		return true;
	}

	// ONSHOW
	@Override
	public final int onUpdate()
	{
		resetCamera(findOverlay(1, false));
		return 0;
	}

	// ONUPDATE
	@Override
	public final int onScaleChanged(final float deltaTime)
	{
		if (connected) {
			if (findOverlay(1, false).hasAction(0) == false) {
				ScreenManager.moveToFront(this, true);
			}
		} else {
			elapsed = elapsed+deltaTime;
			if (state3 == 1) {
				// Waits 0.3 seconds before starting the session.
				if (elapsed >= 0.3f) {
					state3 = 2;
					FacebookSession.startSession(true, false);
				}
			} else if (state3 == 2) {
				// Finishes when login, account requests and saving are all idle, or once 0x3C = 60
				// seconds have passed in total; the analytics call made depends on whether sign-in
				// succeeded.
				if ((FacebookSession.isLoggingIn() == false &&
					AccountState.hasPendingRequest() == false &&
					AccountState.isNeedsSave() == false) || elapsed >= 0x3C) {
					if (FacebookSession.isLoggedIn()) {
						Analytics.logSocialConnect();
					} else {
						Analytics.setVersionFlag(true);
					}
					state3 = 0;
					connected = true;
				}
			}
			// The fade starts on the frame that connected becomes true; later frames take the
			// branch above.
			if (connected) {
				findPanel(100, false).fadeOut(0.25f, false, false);
				findOverlay(1, false).fadeOut(0.25f, false, false);
			}
		}
		return 0;
	}

	// ONEXIT
	@Override
	public final int onExit()
	{
		--FacebookConnectScreen.openCount;
		return 0;
	}

	// CONNECT
	public final FacebookConnectScreen connect()
	{
		initialize("facebook");
		++FacebookConnectScreen.openCount;
		// When offline, it shows a notice and queues itself for removal. connected is set so
		// onScaleChanged never runs the sign-out states.
		if (LazyInit.isReady() == false) {
			new YesNoDialog().setup("Please connect to the internet and try again",
				"OK", -1, "", -1);
			connected = true;
			ScreenManager.removeFromQueue(this);
			return this;
		}
		Analytics.setVersionFlag(false);
		onResume();
		attach();
		PooledTextLabel sprite = findPanel(100, false);
		sprite.setActive(true);
		sprite.fadeIn(0.25f, false);
		resetCamera(findOverlay(1, false));
		findOverlay(1, false).fadeIn(0.25f, false);
		FadeEffect.create(findImage(120, true), 1.0f, -1);
		ScreenManager.addToTop(this);
		state3 = 1;
		return this;
	}
}
