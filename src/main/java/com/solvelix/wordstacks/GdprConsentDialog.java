/*
 * Shows a consent dialog, one copy at a time, and records the player's choice in save flags. The
 * static isShowing flag blocks a second copy: create removes a new instance instead of attaching
 * it, and dismissDialog clears the flag. onResume builds the node tree whose ids (10, 40, 21, 22)
 * create looks up and onNodeEventWithData reacts to. Accept sets flag bit 0, decline clears it and
 * adds to setting 101, and both request consent before the dialog fades out. onScaleChanged then
 * moves the dialog to the front once the outro view's action 0 has ended.
 */
package com.solvelix.wordstacks;

class GdprConsentDialog extends Dialog {

	/**
	 * Zero until dismissDialog runs once; after that, events are ignored and dismissal is not
	 * repeated.
	 */
	int dismissed;
	Widget introView;
	Widget outroView;
	static boolean isShowing = false;
	static IntSubtractComparator consentAssets = null;

	//  Sets up the consent dialog. If one is already showing, this instance
	//  removes itself; otherwise it fills the text child (40), fades in
	//  children 10 and 1, applies a slide and a timed effect to child 60
	//  and adds the dialog to the top of the stack.
	public final GdprConsentDialog create() {

		super.initialize("gdprconsent");
		// Stays true from the first create until dismissDialog, so a duplicate removes itself and
		// looks up none of its children.
		if ( GdprConsentDialog.isShowing ) {
			this.removeFromParent();
		} else {
			GdprConsentDialog.isShowing = true;
			this.copyTimelineState();
			this.attach();
			this.findLabel(40,true).setText("Without your support the developers of Word Stacks may not be able to continue making such fun and challenging mobile games.\n\n By agreeing to share your Personal Information to our trusted partners you help us make money to support our team so that we can keep making more games you love.");
			this.introView = this.findPanel(10,false);
			this.outroView = this.findOverlay(1,false);
			SlideAction.createSlideFromActor(this.findEffectNode(60,true),-20.0f,1.0f,65536);
			TimedEffect.create(this.findEffectNode(60,true),1,0.88f,7.0f,16777215,393216);
			this.introView.fadeIn(0.25f,false);
			this.outroView.fadeIn(0.25f,false);
			this.resetCamera(this.outroView);
			ScreenManager.addToTop(this);
		
		}
		return this;
	}
	
	@Override
	public final IntSubtractComparator createInputSource() {
		return GdprConsentDialog.consentAssets;
	}

	public final int dismissDialog() {

		// This guard makes dismissal run once per dialog: flag bit 3, event 10040 and the
		// fade-outs happen only on the first call.
		if ( this.dismissed == 0 ) {
			GameSave.setFlagBit(3,true);
			this.introView.fadeOut(0.25f,false,false,0);
			this.outroView.fadeOut(0.25f,false,false,0);
			EntityCommands.dispatchThree(10040,null,null,null);
			this.dismissed = 1;
			GdprConsentDialog.isShowing = false;
		}
		return 0;
	}


	@Override
	public final int onResume() {	
		//  Builds the GDPR consent dialog UI tree and triggers initial rendering.

		SceneNode2 back = this.getBackChild();
		SceneNode2 veil = SceneNode2.createBackgroundNode(back, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
		veil.setSpacing(0.6f);
		veil.setDisabled(false);
		SceneNode2 sp2 = SceneNode2.createButton(back, 0.0f, 0.0f, 600.0f, 580.0f, 126, 10, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
		sp2.setDisabled(false);
		SceneNode2.createLayerNode(sp2, 0.0f, 40.0f, 470.0f, 52.0f, 26, 80, "Your Help is Needed!", "hdr", 38.0f, 16777215 , 0, 0, false, false);
		SceneNode2.createLayerNode(sp2, 4.0f, 80.0f, 560.0f, 300.0f, 26, 40, "", "hdr", 25.0f, 2899536 , 0, 0, true, false);
		SceneNode2 sp3 = SceneNode2.createBox(sp2, 0.0f, 104.0f, 480.0f, 100.0f, 28, 21, "button_blue", "click", false, 0.0f, true);
		sp3.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(sp3, 0.0f, 0.0f, 480.0f, 100.0f, 0, 21, "Accept & Continue", "hdr", 30.0f, 16777215 , 0, 0, false, false);
		SceneNode2.createLayerNode(sp2, 0.0f, 18.0f, 500.0f, 105.0f, 28, 22, "{#2E2AFF @no U1}No, I do not want to support this game.{@}", "hdr", 26.0f, 2899536 , 0, 0, true, false);
		this.renderTree(0.0f);
		return 0;

	}


	@Override
	public final int onNodeEventWithData(int eventId, Event primary, Event secondary) {

	
		// Once dismissed, taps made during the fade-out are ignored.
		if ( this.dismissed != 0) {
			return 0;
		} else if (eventId == 21) {
			this.getChildButton(21,true).pulse(0.25f,1.25f,0);
			GameSave.setFlagBit(0,true);
			AccountState.requestGdprConsent();
		} else if (eventId ==40) {
				// Event 40 opens the page only when its string is "details", and it returns early
				// so the dialog stays open.
				if(primary.hasString()){
					if(primary.getString().compareTo("details")==0){
						Browser.openUrl("http://www.studio.example/privacy");
					}
				}
			return 0;
		} else if (eventId == 22 ) {
			GameSave.setFlagBit(0, false);
			AccountState.requestGdprConsent();
			GameSave.addToSetting(101, 1);
		} else {
		
			return 0;
		}
		this.dismissDialog();
		return 0;

	}

	@Override
	public final int onScaleChanged(float oldScale) {
		// Waits until outroView no longer runs action 0 before moving the dismissed dialog to the
		// front.
		if ( this.dismissed != 0 && !this.outroView.hasAction(0,true)) {
			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	@Override
	public final boolean canInteract() {
		// Dismisses without touching flag bit 0, so the bit keeps its earlier value.
		if (this.dismissed== 0 ) {
			this.dismissDialog();
		}
		return true;
	}


	@Override
	public final int onUpdate() {

		// This runs on every update, as create also does right after the fade-in starts.
		this.resetCamera(this.outroView);
		return 0;

	}


}
