/*
 * Shows a modal dialog where the player types a nickname, checks it and stores it in the game
 * session. open builds the layout, pre-fills the field and fades the panel in. onNodeEventWithData
 * closes on event 20 and validates on event 60, or on event 50 when the field reports a submit.
 * Each failed check opens a one-button message dialog carrying 10065, which onNodeEvent turns back
 * into focus on the field. close sets dismissed, which blocks later events, and onScaleChanged
 * brings the screen to the front once the panel's action 0 has ended.
 */
package com.solvelix.wordstacks;

class NicknameDialog extends Dialog
{

	boolean firstRun = false;
	String nickname = "";
	Widget backdrop = null;
	Widget dialogPanel = null;
	EditTextField nameField = null;
	boolean dismissed = false;

	/*override*/ public final int onNodeEventWithData( int eventID, Event arg1, Event arg2 ) {
		// After close has started the fade-out, every event is ignored, so a second submit cannot
		// store the name again or open the follow-up screen twice.
		if ( ( dismissed ) ) {
			return 0;
		}
		if ( ( ( eventID == 20 ) ) ) {
			close();
		} else if ( ( eventID == 60 ) || ( eventID == 50 ) ) {
			// Event 50 comes from the text box itself and counts as a submit only when the field
			// says it was submitted, so ordinary edits do not run validation.
			if ( ( ( eventID == 50 ) && !nameField.isSubmitted() ) ) {
				return 0;
			}
			nickname = nameField.getText();
			// Empty input only refocuses the field, with no message.
			if ( ( nickname.length() == 0 ) ) {
				nameField.focus();
				return 0;
			}
			// Accepted lengths are 3 to 15 inclusive: "ab" gets the first message, "abc" goes on
			// to the pattern check.
			if ( ( nickname.length() < 3 ) ) {
				new YesNoDialog().setup( "Nicknames must be 3 or more characters", "OK", 10065, "", -1 );
				return 0;
			}
			if ( ( nickname.length() > 15 ) ) {
				new YesNoDialog().setup( "Sorry, nicknames can only be up to 15 characters long", "OK", 10065, "", -1 );
				return 0;
			}
			nickname.trim();
			// The pattern lists lowercase letters, digits and a set of symbols, 1 to 15 characters
			// long.
			if ( ( !PlatformUtils.regexMatches( "^[a-z0-9_ .+$!~#@'^*()/:;,|<>-]{1,15}$", nickname ) ) ) {
				new YesNoDialog().setup( "Sorry, nicknames can only contain letters, numbers, and basic symbols", "OK", 10065, "", -1 );
				return 0;
			}
			// Substrings in this list are rejected only when they stand alone; the loop below
			// looks at the characters on each side of the match.
			String[] arrayOfBadStrings = Utils.splitString( ( "porn" + "," + "chink" + "," + "clit" + "," + "cock" + "," + "cunt" + "," + "fag" + "," + "gook" + "," + "gooky" + "," + "goy" + "," + "jism" +
				"," + "lesbo" + "," + "lez" + "," + "niger" + "," + "pussy" + "," + "spic" + "," + "spick" + "," + "twat" + "," + "dick" + "," + "pussy" + "," + "crap" + "," + "ass" + "," + "hell" + "," +
				"nigga" + "," + "hoe" + "," + "taint" + "," + "prick" + "," + "fapping" + "," + "kyke" + "," + "kike" + "," + "wank" + "," + "cum" ), "," );
			// Substrings in this list reject the name wherever they appear, whatever surrounds
			// them.
			String[] arrayOfBadWords = Utils.splitString( ( "faggot" + "," + "boner" + "," + "blowjob" + "," + "boffing" + "," + "butthole" + "," + "buttwipe" + "," + "darkeys" + "," + "darkie" + "," + "darky" + "," +
				"fuck" + "," + "gayboy" + "," + "gaygirl" + "," + "goddam" + "," + "guiena" + "," + "honkey" + "," + "jackoff" + "," + "nigger" + "," + "queers" + "," + "retard" + "," + "schlong" + "," +
				"shit" + "," + "asshole" + "," + "slut" + "," + "arsehole" + "," + "damn" + "," + "bitch" + "," + "bastard" + "," + "whore" + "," + "nigglet" + "," + "niggress" + "," + "penis" + "," + "testicle" +
				"," + "breast" + "," + "boob" + "," + "nipple" + "," + "vagina" + "," + "carpetmuncher" + "," + "bollock" + "," + "bolluck" + "," + "b00b" + "," + "p0rn" ), "," );
			boolean ok = true;
			String lower = nickname.toLowerCase();
			for ( int n = 0, count = Utils.arrayLength( arrayOfBadWords ); ( n < count ); n += 1 ) {
				String vWord = arrayOfBadWords[n];
				// The exact name "you" is also rejected inside this loop, so the check only runs
				// while the list has at least one entry.
				if ( ( ( lower.indexOf( vWord ) != -1 ) || ( lower.compareTo( "you" ) == 0 ) ) ) {
					ok = false;
					break;
				}
			}
			if ( ( ok ) ) {
				// Runs only when the first list passed; ok is reassigned for each match, so a
				// later match can still reject the name.
				for ( int n = 0, count = Utils.arrayLength( arrayOfBadStrings ); ( n < count ); n += 1 ) {
					String vWord = arrayOfBadStrings[n];
					String str1 = "";
					String str2 = "";
					if ( ( ( lower.indexOf( vWord ) != -1 ) ) ) {
						// A name no longer than the matched substring is the substring itself, so
						// it is rejected outright.
						if ( ( lower.length() <= vWord.length() ) ) {
							ok = false;
							break;
						}
						// Only the first occurrence is checked: its neighbours are read from the
						// character codes of the lowercased name.
						int startIndex = lower.indexOf( vWord, 0 );
						int endIndex = ( ( startIndex + vWord.length() ) - 1 );
						int[] vLowercaseName = Utils.stringToCodes( lower );
						if ( ( startIndex > 0 ) ) {
							str1 = String.valueOf( ( char ) vLowercaseName[ ( startIndex - 1 ) ] );
						}
						if ( ( endIndex < ( lower.length() - 1 ) ) ) {
							str2 = String.valueOf( ( char ) vLowercaseName[ ( endIndex + 1 ) ] );
						}
						// The match is allowed when the character before it or the character after
						// it is a letter. For "hello" and the entry "hell", nothing comes before
						// and "o" follows, so it passes. For "hell_1", nothing comes before and
						// "_" follows, so it is rejected.
						if ( ( str1.compareTo( "" ) != 0 ) ) {
							Utils.logVerbose( ( "str1=" + str1 ) );
							if ( ( PlatformUtils.regexMatches( "^[a-z]+$", str1 ) ) ) {
								ok = true;
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}
						if ( ( str2.compareTo( "" ) != 0 ) ) {
							Utils.logVerbose( ( "str2=" + str2 ) );
							if ( ( PlatformUtils.regexMatches( "^[a-z]+$", str2 ) ) ) {
								ok = true;
							}
						}
						if ( ( !ok ) ) {
							break;
						}
					}
				}
			}
			if ( ( !ok ) ) {
				new YesNoDialog().setup( "Sorry, that nickname cannot be used", "OK", 10065, "", -1 );
				return 0;
			}
			// Storing the name and notifying TournamentManager happen before close; on first run
			// the next screen depends on the round index: round 1 or 2 starts a tournament, any
			// other round opens the leaderboard.
			GameSession.setUserSegmentName( nickname );
			TournamentManager.notifyComplete();
			close();
			if ( ( firstRun ) ) {
				int vRound = TournamentManager.getRoundIndex();
				if ( ( ( vRound == 1 ) || ( vRound == 2 ) ) ) {
					new TournamentDialog().startTournament( true );
				} else {
					new LeaderboardScreen().open( false, false );
				}
			}
		}
		return 0;
	}

	/*override*/ public final int onNodeEvent( int msg, Event arg1, Event arg2, Event arg3 ) {
		if ( ( msg == 10065 ) ) {
			nameField.focus();
		}
		return 0;
	}

	/**
	 * buildLayout and attach must run before the lookups below, which search the built tree by the
	 * ids given in buildLayout (10 for the frame, 50 for the text box, 60 for the OK button).
	 */
	public final NicknameDialog open( boolean firstRun ) {
		super.initialize("username");
		this.firstRun = firstRun;
		buildLayout();
		attach();
		nickname = GameSession.getUserSegmentName();
		// An empty stored name falls back to the first name from FacebookSession, when that name
		// is not empty.
		if ( ( nickname.compareTo( "" ) == 0 ) && ( FacebookSession.getFirstName().length() != 0 ) ) {
			nickname = FacebookSession.getFirstName();
		}
		backdrop = getChildImageNode( 0, true );
		dialogPanel = findPanel( 10, true );
		nameField = findTextField( 50, true );
		// The field's 15-character limit matches the upper bound used in validation.
		nameField.setAllowedChars( "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_" );
		nameField.setMaxLength( 15 );
		nameField.setText( nickname );
		nameField.focus();
		FadeEffect2.create( dialogPanel, 0.4f, 512 );
		backdrop.fadeIn( 0.25f, false );
		resetCamera( backdrop );
		ScreenManager.addToTop( this );
		// Registers for 10065 so that dismissing any of the message dialogs brings focus back to
		// the field.
		getInputHandler().listen( 10065 );
		ColorTintNode.createTinted( getChildButton( 60, true ), false );
		return this;
	}

	/*override*/ public final boolean canInteract(  ) {
		// Any call closes the dialog and reports true.
		close();
		return true;
	}

	/*override*/ public final boolean matchesName( String senderName ) {
		// While the text box has focus the field handles Enter itself through event 50; otherwise
		// "enter" acts like pressing OK (event 60).
		if ( ( nameField.isFocusedWidget() ) ) {
			return false;
		} else if ( ( senderName.compareTo( "enter" ) == 0 ) ) {
			onNodeEventWithData( 60, null, null );
			return true;
		}
		return false;
	}

	/*override*/ public final int onResume(  ) {
		resetCamera( backdrop );
		return 0;
	}

	/*override*/ public final int onScaleChanged( float deltaTime ) {
		// Waits until the panel's action 0, started by close, has ended before moving the screen.
		if ( ( dismissed ) && !dialogPanel.hasAction( 0 ) ) {
			ScreenManager.moveToFront(this, true );
		}
		return 0;
	}

	/**
	 * Builds a 500 by 376 panel. The click targets are 20 for the red X, 50 for the text box and
	 * 60 for the OK button, which are the ids onNodeEventWithData handles.
	 */
	public final int buildLayout(  ) {
		SceneNode2 vRoot = getBackChild();
		SceneNode2.createSimpleSprite( vRoot, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 0, 0 ).setSpacing( 0.6f ).setDisabled( false );
		float vW = 500;
		float vH = 376;
		SceneNode2 frame;
		frame = SceneNode2.createButton( vRoot, 0.0f, -140.0f, vW, vH, 126, 10, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF ).setDisabled( false );
		frame.setPivot( 0.5f, 0.5f );
		frame.setColor( Dialog.getActiveScreen().calloutBgColor );
		SceneNode2.createButton( frame, 0.0f, 0.0f, vW, vH, 0, 11, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF );
		SceneNode2 temp5;
		temp5 = SceneNode2.createBox( frame, 5, 5, 60, 60, 1170, 20, "redx", "click", false, 0.5f, false );
		temp5 = SceneNode2.createLayerNode( frame, 0, 20, vW, 36, 26, 30, "CHOOSE NICKNAME", "hdr", 36, Dialog.getActiveScreen().calloutTextColor, 0, 0, true );
		temp5 = SceneNode2.createLayerNode( frame, 0, 76, vW, 60, 26, 40, "Enter your name as\nyou want it to appear:", "txt", 30, Dialog.getActiveScreen().calloutTextColor, 0, 0, true );
		SceneNode2 temp5ba;
		temp5ba = SceneNode2.createButton( frame, 0, 166, 290, 70, 26, 50, "textbox", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF );
		temp5 = SceneNode2.createParticleNode( temp5ba, 0, 0, 280, 64, 30, 50, "", "hdr", 32, 0xFFFFFF, -1, 1 );
		SceneNode2 temp5bt;
		temp5bt = SceneNode2.createBox( frame, 0, 32, 240, 80, 28, 60, "button", "click", false, 0, true );
		temp5bt.setPivot( 0.5f, 0.5f );
		temp5bt.setPivot( 0.5f, 0.5f );
		temp5 = SceneNode2.createButton( temp5bt, 0, 0, 220, 80, 0, 60, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF );
		temp5 = SceneNode2.createLayerNode( temp5bt, 0, 0, 240, 80, 30, 60, "OK", "hdr", 32, 0xFFFFFF, 0, 0, false );
		temp5.setPivot( 0.5f, 0.5f );
		renderTree( 0.0f );
		return 0;
	}

	/**
	 * Runs at most once because of dismissed: it hides the keyboard, fades and shrinks the panel,
	 * fades the backdrop and dispatches 10057.
	 */
	public final int close(  ) {
		if ( !dismissed ) {
			dismissed = true;
			Widget.setKeyboardVisible(false);
			dialogPanel.fadeOut( 0.25f, false, false );
			dialogPanel.shrink( 0.25f, 0 );
			backdrop.fadeOut( 0.25f, false, false );
			EntityCommands.dispatchThree( 10057, null, null, null );
		}
		return 0;
	}

} // end class NicknameDialog
