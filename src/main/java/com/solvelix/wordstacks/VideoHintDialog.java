/*
 * Offers a booster either for watching a video or through the store for a stored cost, then
 * applies it to the puzzle screen. state tracks the flow: 0 idle, 1 waiting for a video, 2 video
 * showing, 3 video finished and waiting to reward. done marks the dialog as dismissed.
 * onScaleChanged drives the waiting and reward steps on each call, and onNodeEvent moves state
 * from 2 to 3 when event 10010 arrives.
 */
package com.solvelix.wordstacks;

class VideoHintDialog extends Dialog
{

	PuzzleScreen callback = null;
	int hintType = 0;
	String message = "";
	int cost = 0;
	Widget panel = null;
	Widget content = null;
	boolean done = false;
	int state = 0;
	AdInterstitialScreen video = null;
	float countdown = 0.0f;

	/*override*/ public final int onNodeEventWithData( int eventID, Event arg1, Event arg2 ) {
		// Input is ignored once dismissed and while a video is showing or finishing, so the dialog
		// cannot be closed partway through a reward.
		if ( ( !done ) && ( state != 2 ) && ( state != 3 ) ) {
			if ( ( ( eventID == 30 ) || ( eventID == 31 ) ) ) {
				// Ids 30 (red X) and 31 (the click area above the panel) both close the dialog.
				state = 0;
				dismiss();
			} else if ( ( ( eventID == 50 ) ) ) {
				requestVideo();
			} else if ( ( ( eventID == 60 ) ) ) {
				state = 0;
				// Passes the shortfall to the store: with a cost of 50 and setting 0 at 20, the
				// store receives 30.
				StoreScene.create( cost - GameSave.getSetting( 0 ) );
				dismiss();
			}
		}
		return 0;
	}

	public final VideoHintDialog open( PuzzleScreen callback, int hintType ) {
		super.initialize("video for hint dialog");
		this.callback = callback;
		String sprite = "";
		this.hintType = hintType;
		// hintType picks the message, the setting that holds the cost and the analytics name; any
		// value other than 1 to 3 leaves message empty, cost 0 and the name "".
		if ( ( hintType == 1 ) ) {
			message = ( "Use Spyglass to reveal" + "\n" + "a letter in the puzzle." );
			cost = GameSave.getSetting( 25 );
			sprite = "tileHint";
		} else if ( ( hintType == 2 ) ) {
			message = ( "Use Hint to reveal a letter" + "\n" + "in a playable word." );
			cost = GameSave.getSetting( 120 );
			sprite = "wordHint";
		} else if ( ( hintType == 3 ) ) {
			message = ( "Use Shuffle to" + "\n" + "reorder the puzzle." );
			cost = GameSave.getSetting( 114 );
			sprite = "shuffle";
		}
		Analytics.logRewardedAdOffered( sprite );
		buildLayout();
		attach();
		panel = getChildImageNode( 10, true );
		content = findPanel( 20, true );
		findImage( 100, true ).setAlpha( 1.0f );
		FadeEffect2.create( content, 0.4f, 512 );
		panel.fadeIn( 0.25f, false );
		resetCamera( panel );
		SoundManager.play( "ui_slide_in", 0, 1.0f, 0, false, false );
		AdManager.updateBanner( false );
		ScreenManager.addToTop(this);
		ColorTintNode.createTinted( getChildButton( 50, true ), false );
		ColorTintNode.createTinted( getChildButton( 60, true ), false );
		return this;
	}

	/*override*/ public final int onNodeEvent( int arg0, Event arg1, Event arg2, Event arg3 ) {
		// Only event 10010 in state 2 starts the reward step, with a 0.2 second countdown before
		// the booster is applied.
		if ( ( ( arg0 == 10010 ) ) && ( state == 2 ) ) {
			state = 3;
			video = null;
			countdown = 0.2f;
		}
		return 0;
	}

	/*override*/ public final boolean canInteract(  ) {
		dismiss();
		return true;
	}

	/*override*/ public final int onUpdate(  ) {
		resetCamera( panel );
		return 0;
	}

	/*override*/ public final int onScaleChanged( float deltaTime ) {
		if ( done ) {
			if ( !content.hasAction( 0 ) ) {
				ScreenManager.moveToFront(this, true);
			}
			return 0;
		}
		// In state 1, play once a video can be shown. If no video is loading any more, give up
		// and dismiss.
		if ( ( state == 1 ) ) {
			// In state 1, play once a video can be shown; if no video is loading any more, give up
			// and dismiss.
			if ( AdManager.canShowBanner() ) {
				playVideo();
			} else if ( !AdManager.isBannerShowing() ) {
				dismiss();
			}
		} else if ( ( state == 2 ) ) {
			// If the video screen goes away without event 10010 arriving, the dialog ends without
			// a reward.
			if ( ( video == null ) || ( video.getView() == null ) ) {
				video = null;
				callback = null;
				done = true;
			}
		} else if ( ( state == 3 ) ) {
			// The countdown drains by deltaTime, so at 0.05 per call the booster is applied on the
			// fourth call, and only if the puzzle screen still has a view.
			if ( ( countdown > 0.0f ) ) {
				countdown -= deltaTime;
			}
			if ( ( countdown <= 0.0f ) ) {
				if ( ( callback != null ) && ( callback.getView() != null ) ) {
					callback.useBooster( hintType, 0, 0, null, -1, -1 );
				}
				done = true;
				callback = null;
			}
		}
		return 0;
	}

	public final int buildLayout(  ) {
		SceneNode2 vRoot = getBackChild();
		SceneNode2.createSimpleSprite( vRoot, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0 ).setSpacing( 0.6f ).setDisabled( false );
		float w = 440;
		float h = 230;
		SceneNode2 frame;
		frame = SceneNode2.createButton( vRoot, 10, 110, w, h, 372, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF ).setDisabled( false );
		frame.setPivot( 1, 1 );
		frame.setColor( Dialog.getActiveScreen().calloutBgColor );
		SceneNode2.createButton( frame, 0, 0, w, h, 0, 200, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF );
		SceneNode2 temp5;
		temp5 = frame;
		temp5 = SceneNode2.createBox( temp5, 5, 5, 60, 60, 1170, 30, "redx", "click", false, 0.5f, false );
		temp5.setPivot( 0.5f, 0.5f );
		temp5 = SceneNode2.createBox( frame, 0, -110, w, 110, 28, 31, "", "click", false, 0, false );
		temp5 = SceneNode2.createLayerNode( frame, 0, 40 + 10, w - 40, 72, 26, 40, message, "hdr", 32, Dialog.getActiveScreen().calloutTextColor, 0, 0, true );
		SceneNode2 temp5bt;
		temp5bt = SceneNode2.createBox( frame, -110, 36 - 18, w - 260, 80, 28, 50, "button", "click", false, 0, true );
		temp5bt.setPivot( 0.5f, 0.5f );
		temp5 = SceneNode2.createButton( temp5bt, 0, 0, w - 260, 80, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF );
		SceneNode2 temp5i;
		temp5i = SceneNode2.createTextureNode( temp5bt, 40, 0, 40, 40, 14, 50, "videos", -1, 0, 0, 1.0f, 1.0f );
		temp5 = SceneNode2.createLayerNode( temp5bt, 15, 0, 100, 80, 16, 50, "Free", "hdr", 30, 0xFFFFFF, 0, 0, false );
		temp5i = SceneNode2.createTextureNode( temp5bt, 30, 0, 60, 60, 14, 100, "spinner", -1, 0, 0, 1.0f, 1.0f );
		temp5i.setDisabled( false ).setPivot( 0.5f, 0.5f );
		temp5 = SceneNode2.createLayerNode( frame, 0, 18, 80, 80, 28, 70, "or", "txt", 30, 0xFFFFFF, 0, 0, false );
		temp5bt = SceneNode2.createBox( frame, 110, 18, w - 260, 80, 28, 60, "button", "click", false, 0, true );
		temp5bt.setPivot( 0.5f, 0.5f );
		temp5 = SceneNode2.createButton( temp5bt, 0, 0, w - 260, 80, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF );
		temp5 = SceneNode2.createLayerNode( temp5bt, 0, 0, w - 260, 80, 30, 60, String.valueOf( cost ) + "\u221e", "hdr", 30, 0xFFFFFF, 0, 0, false );
		renderTree( 0.0f );
		return 0;
	}

	public final int playVideo(  ) {
		// Setting state 2 first blocks input and dismiss while the video screen is created and
		// shown.
		state = 2;
		getInputHandler().listen( 10010 );
		video = new AdInterstitialScreen().setup( 3, false, false, false );
		state = 2;
		content.fadeOut( 0.25f, false, false );
		panel.fadeOut( 0.25f, false, false );
		return 0;
	}

	public final int dismiss(  ) {
		// Dismissal is refused while a video is showing; the state 2 branch of onScaleChanged ends
		// that case instead.
		if ( ( state == 2 ) ) {
			return 0;
		}
		if ( !done ) {
			content.shrink( 0.25f, 0 );
			panel.fadeOut( 0.25f, false, false );
			done = true;
		}
		return 0;
	}

	public final int requestVideo(  ) {
		// Repeated taps while already waiting are ignored.
		if ( ( state == 1 ) ) {
			return 0;
		}
		GameSave.setFlagBit( 20, true );
		if ( AdManager.canShowBanner() ) {
			playVideo();
			return 0;
		}
		// No video is ready yet, so the dialog waits in state 1 and fades in image 100 (the
		// spinner) after a 0.2 second delay.
		state = 1;
		findImage( 100, true ).fadeIn( 0.25f, false ).setDelay( 0.2f );
		return 0;
	}

} // end class VideoHintDialog
