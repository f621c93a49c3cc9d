/*
 * Second dictionary button that uses index and event 16, the "dictionary2" image and flags 4096.
 * It scales in and out instead of fading, and it skips the parent's enabled check when activating.
 * onScale runs each frame and may enable the button at once or after a countdown.
 */
package com.solvelix.wordstacks;

class HintDictionaryOverlay extends DictionaryOverlay {
	boolean hasHinted;
	float hintTimer;


	public final HintDictionaryOverlay initHintDictionary ( Scene vv ) {
		super.initDictionary ( vv, 4096, "dictionary2" );
		setAnimType ( 3 );
		setIndex ( 16 );
		return this;
	}
	
	
	@Override
	public final int onActivate() {
		if ( getSprite() != null )
			getSprite().animateIn ( 0.3F, 1048576 );
		return 0;
	}
	
	
	@Override
	public final int onDeactivate() {
		if ( getSprite() != null )
			getSprite().shrink ( 0.3F, 1048576 );
		return 0;
	}
	
	
	@Override
	public final int onScale ( float dt ) {
		// Does nothing until both an ad manager instance and a level exist.
		if ( AdManager2.instance != null &&
				level != null ) {
			// If the word tray is inactive and invalid words exist, the button is enabled right
			// away. Otherwise the countdown path below applies.
			if ( AdManager2.instance.wordTray.isActive() || level.getInvalidWords().count() == 0 ) {
				// hintTimer starts at -1, so this returns without enabling until something sets it
				// positive.
				if ( ( level.getInvalidWords().count() != 0 && !hasHinted ) || !( hintTimer > 0 ) )
					return 0;
				// Example: with a timer of 0.5 and dt of 0.2, it becomes 0.3 and returns. The
				// frame that reaches 0 or below clamps it to 0 and enables.
				hintTimer -= dt;
				if ( !( hintTimer <= 0 ) )
					return 0;
				hintTimer = 0;
			}
			setEnabled ( true );
		}
		return 0;
	}
	
	
	@Override
	public final int onDraw ( int eventType, Event event0, Event event1 ) {
		switch ( eventType ) {
			case 16:
				getSprite().pulse( 0.25F, 1.25F, 0 );
				WordListView.showWords ( words, false );
				break;
		}
		return 0;
	}
	
	
	@Override
	public final SceneNode2 applyTransform ( SceneNode2 parent, boolean graphEdit ) {
		SceneNode2 node = SceneNode2.createBox ( parent, 10, 5, 72, 72, 1266, 16, "button", "click", false, 0, false )
				.setPivot ( 0.5F, 0.5F ).setDisabled ( false );
		SceneNode2.createTextureNode ( node, 0, 0, 72, 72, 0, 16, "button_dictionary", -1, 0, 0, 1, 1 );
		return node;
	}
	

	HintDictionaryOverlay() {
		super();
		hasHinted = false;
		hintTimer = -1;
	}
}
