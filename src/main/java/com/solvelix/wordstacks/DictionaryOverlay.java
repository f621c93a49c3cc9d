/*
 * Dictionary button widget that keeps the words the player has found in the current level. When
 * event 15 reaches onDraw, it pulses the sprite and passes those words to WordListView. setLevel
 * rebuilds the list from the level's word index, and addWord appends a word and may enable the
 * button. Activation fades the sprite in and deactivation fades it out.
 */
package com.solvelix.wordstacks;

class DictionaryOverlay extends Widget3 {
	KeyedStringHolder words;
	Mission level;


	/**
	 * Must run before the widget is used. The button starts disabled, and only setLevel or addWord
	 * turn it on.
	 */
	public final DictionaryOverlay initDictionary ( Scene vv, int textFlags, String img ) {
		super.attachTo ( vv, textFlags, img );
		setAnimType ( 1 );
		setIndex ( 15 );
		setEnabled ( false );
		return this;
	}
	
	
	@Override
	public SceneNode2 applyTransform ( SceneNode2 parent, boolean graphEdit ) {
		// The id 15 given to these nodes matches setIndex(15) and the case handled in onDraw.
		SceneNode2 node = SceneNode2.createBox ( parent, 92, 5, 72, 72, 1266, 15, "button", "click", false, 0, false )
				.setPivot ( 0.5F, 0.5F ).setDisabled ( false );
		SceneNode2.createTextureNode ( node, 0, 0, 72, 72, 0, 15, "button_dictionary", -1, 0, 0, 1, 1 );
		return node;
	}


	@Override
	public final int handle ( int eventType, Event id, Event pos, Event size ) { return 0; }
	
	
	@Override
	public int onDraw ( int eventType, Event event0, Event event1 ) {
		switch ( eventType ) {
			case 15:
				getSprite().pulse( 0.25F, 1.25F, 0 );
				WordListView.showWords ( words, false );
				break;
		}
		return 0;
	}
	
	
	@Override
	public final int onSpriteAttached ( Widget widget ) {
		Utils.castOrNull ( ToggleButton.class, widget ).setScaleX ( 0.2F );
		Utils.castOrNull ( ToggleButton.class, widget ).setScaleY ( 0.2F );
		ColorTintNode.createTinted ( widget, true );
		return 0;
	}
	
	
	@Override
	public int onActivate() {
		// Fades in only while enabled, so a button that setLevel left disabled stays out of view.
		if ( getSprite() != null && isEnabled() )
			getSprite().fadeIn ( 0.25F, false );
		return 0;
	}
	
	
	@Override
	public int onDeactivate() {
		if ( getSprite() != null ) {
			getSprite().fadeOut ( 0.25F, false, false );
			// Disabling here means a later onActivate won't fade in until setLevel or addWord
			// enable the button again.
			setEnabled ( false );
		}
		return 0;
	}


	public final int setLevel ( Mission level ) {
		// Clears the previous level's words and the WordListView source first, so the next
		// showWords starts a fresh selection.
		resetWords();
		this.level = level;
		
		boolean hasWords;
		// With 0 solved and a second bonus of 0 the button starts disabled, though addWord below
		// can still enable it.
		hasWords = this.level.getSolvedCount() > 0 ||
			this.level.getSecondBonus() > 0;
		setEnabled ( hasWords );
		
		TileRowIterator2 iter = this.level.getWordIndex().entries().iterator();
		while ( iter.hasHead() ) {
			WordSpec token = iter.pop();
			// Only tokens flagged found are listed.
			if ( token.found )
				addWord ( token.text );
		}
		
		return 0;
	}
	

	public final int resetWords() {
		words.clear();
		WordListView.setSource ( null );
		return 0;
	}
	
	
	public final int addWord ( String word ) {
		// Empty strings are neither stored nor allowed to enable the button.
		if ( word.compareTo ( "" ) != 0 ) {
			Level progress = WordStacksGame.getProgress().getCurrentLevel();
			// Enables when there is no current level or its state is above 1. Otherwise the word
			// is stored and the enabled flag is left as it was.
			if ( progress == null || progress.state > 1 )
				setEnabled ( true );
			words.add ( word );
		}
		return 0;
	}

	
	DictionaryOverlay() {
		super();
		words = new KeyedStringHolder().reinit();
		level = null;
	}
}
