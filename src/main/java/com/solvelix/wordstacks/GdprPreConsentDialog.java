/*
 * Shows a consent prompt, with the static gdprShown flag keeping a second one from opening. show
 * builds the panel, fills in the body text with an inline "details" link, and fades it in. Accept,
 * the red close box and back all call dismiss, which records the choice and starts the fade.
 * onScaleChanged finishes once the fade ends and opens GdprConsentDialog if consent was declined.
 */
package com.solvelix.wordstacks;

class GdprPreConsentDialog extends Dialog
{
	static IntSubtractComparator layout = null;
	/**
	 * Set in show and cleared in dismiss; calling show while it is set removes the new instance
	 * from the queue without showing it.
	 */
	static boolean gdprShown;
    
	// ---- Variables
	Widget fader = null;
	Widget closeButton = null;
	/**
	 * 0 while open and 1 after dismiss; every input path checks it, so a choice is taken only
	 * once.
	 */
	int state5;
	boolean withConsent;
    
	@Override
    public final int onNodeEventWithData(final int msg, final Event event0, final Event event1)
    {
        if (state5 != 0) {
            return 0;
        }
        // Id 21 is the accept button; it sets bit 0 before dismiss adds the consent-only steps.
        if (msg == 21) {
            getChildButton(21, true).pulse(0.25f, 1.25f, 0);
            WordStacksGame.setBit(0, true);
            UserData.startGdprRequest();
            dismiss(true);
        } else if (msg == 40) {
            if (event0.hasValue() && event0.getValue().compareTo("details") == 0) {
                PlatformUtils.openUrl("http://www.studio.example/privacy");
            }
        } else if (msg == 50) {
            WordStacksGame.addStat(101, 1);
            dismiss(false);
        }
        return 0;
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
		SceneNode2 panel = SceneNode2.createButton(rt, 0.0f, 0.0f, 600.0f, 570.0f, 126,
			10, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setDisabled(false);
        {
            SceneNode2.createBox(panel, 5.0f, 5.0f, 60.0f, 60.0f, 0x492, 50, "redx", "click", false, 0.5f, false);
            SceneNode2.createLayerNode(panel, 0.0f, 40.0f, 470.0f, 52.0f, 26, 80, "Help Support Word Stacks",
                "hdr", 38.0f, 0xFFFFFF, 0, 0x00, false);
            SceneNode2.createLayerNode(panel, 4.0f, 100.0f, 560.0f, 330.0f, 26, 40, "", "hdr", 25.0f, 0x2C3E50, 0, 0x00, true);
			SceneNode2 btn = SceneNode2.createBox(panel, 0.0f, 40.0f, 480.0f, 100.0f,
				28, 21, "button_blue", "click", false, 0.0f, true).setPivot(0.5f, 0.5f);
            {
                SceneNode2.createLayerNode(btn, 0.0f, 0.0f, 480.0f, 100.0f, 0, 21, "Accept & Continue",
                    "hdr", 30.0f, 0xFFFFFF, 0, 0x00, false);
            }
        }
        renderTree(0.0f);
        return 0;
    }

	// DISMISS
	public final int dismiss(final boolean consent)
	{
		if (state5 == 0) {
			fader.fadeOut(0.25f, false, false);
			closeButton.fadeOut(0.25f, false, false);
			state5 = 1;
			GdprPreConsentDialog.gdprShown = false;
			withConsent = consent;
			// Bit 3 and event 10040 are only set or sent on accept.
			if (consent) {
				WordStacksGame.setBit(3, true);
				EntityCommands.dispatchThree(10040, null, null, null);
			}
		}
		return 0;
	}

	// ONBACK
	@Override
	public final boolean canInteract()
	{
		if (state5 == 0) {
			WordStacksGame.addStat(101, 1);
			dismiss(false);
		}
		return true;
	}

	// ONSHOW
	@Override
	public final int onUpdate()
	{
		resetCamera(closeButton);
		return 0;
	}

	// ONUPDATE
	@Override
	public final int onScaleChanged(final float deltaTime)
	{
		if (state5 != 0) {
			// closeButton is overlay 1, the full-screen background rather than the red box; the
			// end of its fade-out marks the end of the dialog.
			if (closeButton.hasAction(0) == false) {
				ScreenManager.moveToFront(this, true);
				if (!withConsent) {
					new GdprConsentDialog().create();
				}
			}
		}
		return 0;
	}

	// SHOW
	public final GdprPreConsentDialog show()
	{
		initialize("gdprpre");
		if (GdprPreConsentDialog.gdprShown) {
			ScreenManager.removeFromQueue(this);
			return this;
		}
		GdprPreConsentDialog.gdprShown = true;
		onResume();
		attach();
		Label sprite =
			findLabel(40, true);
		// The braced markup around "details" creates the link whose value onNodeEventWithData
		// checks for id 40.
		sprite.setText("The developers of Word Stacks need the help of our community. We can make content that you enjoy because of the revenue we generate on advertising.\n\nYou can help us make the ad experience more relevant by agreeing to share Personal Information such as device identifiers, IP address, demographics, and interest data about you. See {#2E2AFF @details U1}details{@} for more information.");
		fader = findPanel(10, false);
		closeButton = findOverlay(1, false);
		TimedMoveEffect.create(findWidget(60, true), -20.0f, 1.0f, 65536);
		TimedEffect.create(findWidget(60, true), 1, 0.88f, 7.0f, 0xFFFFFF, 393216);
		fader.fadeIn(0.25f, false);
		closeButton.fadeIn(0.25f, false);
		resetCamera(closeButton);
		WordStacksGame.setStat(101, 0);
		ScreenManager.addToTop(this);
		return this;
	}

}
