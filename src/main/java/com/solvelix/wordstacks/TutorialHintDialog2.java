/*
 * Shows a tutorial overlay that points an arrow at the host screen's hint button, id 600. show()
 * builds the nodes, lifts that button to layer depth 12 and keeps it interactive, hides widget 200
 * and greys button 550. It also listens for event 306 and sets unlock flag 65536. A press on the
 * hint button, the GOT IT button (id 50) or an "enter" name closes the dialog. hide() fades the
 * nodes and restores the host's widgets only if the host still has an active child. onUpdate keeps
 * the arrow on the button, and onScaleChanged removes the dialog once the closing panel has
 * finished.
 */
package com.solvelix.wordstacks;

class TutorialHintDialog2 extends Dialog {

	// Places the arrow just left of the hint button, vertically centred on it.
	public final int positionArrow( ) {
	// With the button at x 500 and width 100, the arrow x is 490; at y 300 with height 80, its y
	// is 340.
	arrowNode.setPosX( hintButton.getX() - hintButton.getWidth() * 0.1f  );
	arrowNode.setPosY( hintButton.getPosY() + hintButton.getHeight() / 2.0f );
	return 0;}
	
	
	public final int buildTutorial( ) {
		final SceneNode2 parent = getBackChild();
		
		SceneNode2 temp	= SceneNode2.createBackgroundNode(parent, 0, 0, 640, 1200, 0, 10, 0);
		temp.setSpacing( 0.6f );
		temp.setAlignmentMode( 11 );
		temp.setDisabled( false );
			
		final SceneNode2 panel	= SceneNode2.createButton( parent, 0, 236, 494, 214, 378, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1, 1, 0xFFFFFF);
		panel.setAlignmentMode( 12 );
		panel.setPivot( 0.5f, 0.5f);
		panel.setDisabled( false );

		SceneNode2.createLayerNode( panel, 0, 25, 440, 76, 26, 30, "Watch a video to use a free {$ffd200}hint{$}", "txt", 36, 0, 0, 0, true, false);
		// Pivot 1,0.5 makes the positioned point the arrow's right middle.
		temp	= SceneNode2.createTextureNode(parent, 0, 0, 70, 70, 96, 40, "tutorial_arrow", -1, 0, 0, 1, 1);
		temp.setAlignmentMode( 12 );
		temp.setPivot( 1, 0.5f );
		temp.setDisabled( false );

		// Id 50 is the GOT IT button handled in onNodeEventWithData.
		temp	= SceneNode2.createBox(panel, 0, 18, 220, 80, 28, 50, "button_blue", "click", false, 0, true);
		temp.setAlignmentMode( 12 );
		temp.setPivot( 0.5f, 0.5f );
		SceneNode2.createLayerNode( temp, 0, 0, 220, 80, 30, 50, "GOT IT", "hdr", 30, 0xFFFFFF, 0, 0, false, false);
	
	onFocusChanged( 0 );
	

	return 0;}

	
	@Override
	public final boolean canInteract( ) {
		if ( !closed ) { hide(); return true; } return false; }
	
	@Override
	public final int onNodeEvent( int eventId, Event value, Event box, Event touch ) { 
		// Only event 306 carrying the hint button's own id closes the dialog.
		if ( eventId == 306 && value.getInt() == hintButton.getId() ) hide(); return 0;
		}
	
	Widget panelNode = null;	Widget textNode = null;
	
	TextFitSprite arrowNode = null;
	
	PuzzleScreen videoHost	= null;
	ToggleButton hintButton	= null;

	@Override
	public final boolean matchesName( String s )  { if ( s.compareTo("enter") == 0 ) onNodeEventWithData( 50, null, null ); return false;}
	@Override
	public final int onNodeEventWithData( int eventId, Event data1, Event data2 ) {
		if ( closed ) return 0;
		if ( eventId == 50 ) hide();return 0;
		}


	@Override
	public final int onUpdate( ) {
		// Runs on every update, so the arrow follows the button if it moves.
		resetCamera( textNode );
		positionArrow();
		return 0;}
	
	
	@Override
	public final int onScaleChanged(float scale) {
	// Removal waits until hide() has run and the panel's action 0 has finished.
	if ( closed && !panelNode.hasAction(0, true) ) removeFromParent(); return 0; } 
	
	public final TutorialHintDialog2 show( PuzzleScreen parentScreen ) {
		super.initialize( "tutorial hint for video");
		videoHost	= parentScreen;
		buildTutorial();
					attach();
	
		textNode	= findOverlay( 10, true );
		panelNode	= findPanel( 20, true );
		arrowNode	= findImage( 40, true );

		ScreenManager.addToBottom( this ); setZOrder( 11 );
		textNode.fadeIn( 0.25f, false ).setDelay( 0.2f );

		resetCamera( textNode );
		panelNode.setClipped( true );
		panelNode.setScale( 0, 0 );
		MoveTween.createFrom( panelNode, 1, 1, 0.3f, 2 ).setDelay( 0.2f );
		SoundManager.addEffect( "ui_popup", 0.2f, 0, 0, false, 0, null, null);
		
		arrowNode.fadeIn( 0.25f, false);
		// hide() undoes these four host changes.
		hintButton	= videoHost.getChildButton( 600, true );
		hintButton.setLayerDepth( 12 );
		hintButton.setInteractive(true);
				videoHost.findWidget( 200, true ).setVisible( false );
		videoHost.getChildButton( 550, true ).setGrayed( true );

			GameController.setOverlayVisible( false );
		TimedEffect.create( arrowNode, 1, 1.1f, 1, 0xFFFFFF, 0x60000);
		positionArrow();
		
		getInputHandler().listen( 306 );
					GameSave.enableUnlockFlag( 65536 );
					return this;	}
	
	
	public	final boolean hide( ) {
			if ( !closed ) {
				panelNode.fadeOut( 0.25f, false, false, 0 );
				textNode.fadeOut( 0.25f, false, false, 0 );
				arrowNode.fadeOut( 0.25f, false, false, 0 );
				// Host widgets are restored only while the host has an active child; the overlay
				// is shown again either way.
				if (  videoHost.getActiveChild() != null ) {
					hintButton.setLayerDepth( 0 );
					hintButton.setInteractive(false);
					videoHost.findWidget( 200, true ).setVisible( true );
					videoHost.getChildButton( 550, true ).setGrayed( false );
				}
					GameController.setOverlayVisible( true );
				
				closed = true;
	} return false; }
	
	boolean closed	= false;
	public final boolean isClosed() { return closed; }


}
