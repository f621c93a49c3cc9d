/*
 * Builds and runs the modal report-ad dialog. show() must come first: it builds the node tree,
 * attaches it, and looks up the view and panel that hide() and onScaleChanged() use. It then
 * animates them in and adds the dialog to the top of ScreenManager. A press on node 27 logs an
 * analytics event, opens support with the user id and hides the dialog; canInteract also hides it.
 * hide() fades out once, guarded by closing, and onScaleChanged hands the dialog to
 * ScreenManager.moveToFront once the view's action 0 has finished.
 */
package com.solvelix.wordstacks;

class ReportAdDialog extends Dialog {

	
    public final int buildReportDialog( ) {
		final SceneNode2 parent = getBackChild();
		SceneNode2 temp	= SceneNode2.createBackgroundNode(parent, 0, 0, 640, 1200, 0, 1, 0);
		temp.setSpacing( 0 );
		temp.setDisabled( false );
		temp.setPivot( 0.5f, 0.5f );
		
		final SceneNode2 panel	= SceneNode2.createButton( parent, 0, 0, 480, 650, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1, 1, 0xFFFFFF);
		panel.setDisabled( false );
		panel.setPivot( 0.5f, 0.5f);
		panel.setSpacing( 0.5f );
		
		SceneNode2.createLayerNode( panel, 0, 20, 400, 56, 26, 20, "REPORT AD", "hdr", 56, 0xFFFFFF, 0, 0, false, false);
		
		temp	= SceneNode2.createButton( panel, 0, 100, 166, 170, 26, 21, "icon_speaker_glossy", 0, 0.5f, 0.5f, 1, 1, 0xFFFFFF);
		temp.setDisabled( true);
		temp.setPivot( 0.5f, 0.5f);
		
		SceneNode2.createLayerNode( panel, 0, 260, 400, 112, 26, 25, "All of our ads are controlled \nby outside ad networks.", "hdr", 25, 0xFFFFFF, 0, 0, true, false);
		SceneNode2.createLayerNode( panel, 0, 360, 400, 112, 26, 26, "If you see an inappropriate ad,\nplease let us know so we can address it with our ad networks.", "hdr", 25, 0xFFFFFF, 0, 0, true, false);
		
		// Id 27 is shared by the button, its label and its gloss; onNodeEventWithData and the tint
		// in show() look for it.
		temp	= SceneNode2.createBox( panel, 0, 500, 300, 90, 24, 27, "button", "click", false, 0, true);
		temp.setPivot( 0.5f, 0.5f );

		SceneNode2.createLayerNode( temp, 0, 0, 300, 90, 0, 27, "REPORT AD", "hdr", 35, 0xFFFFFF, 0, 0, false, false);
		SceneNode2.createButton( temp, 0, 0, 300, 90, 0, 27, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 0xFFFFFF);		

		renderTree( 0 );
		
		return 0;}
	
	@Override
	public final boolean canInteract( ) {
		// Always hides and reports the request as handled.
		hide(); return true;}
	
	@Override
	public final int onNodeEventWithData(  int id, Event box, Event touch ) {
	// Ignores presses once closing, so a second tap cannot report twice.
	if ( closing ) return 0;
	if (  id  == 27 ) { onReportPressed();
	hide();	}return 0;}
	
	public final int onReportPressed( ) {
		Analytics.logUiInteraction( "Settings", "Button", "reportAd", "Pressed" );
		SupportLinks.openSupport( AccountState.getUserId());return 0; 
	}

	
	
	@Override
	public final int onScaleChanged( float scale ) {
	// Acts only after hide(), and only once the view's action 0 is no longer running.
	if  ( closing && !reportView.hasAction(0,true)  ) ScreenManager.moveToFront( this, true ); return 0; }
	
	public final ReportAdDialog show( ) {
					
		super.initialize("reportAd");
		 buildReportDialog( );
		 
				attach();reportView  = findPanel( 10, true );
				reportPanel    = findOverlay( 1, true );
				
				ScaleActor.create( reportView, 0.4f,  512 );
				reportPanel.fadeIn(0.25f, false );
				
				SoundManager.play("ui_slide_in", 0, 1, 0, false, false);
				ScreenManager.addToTop( this );
				EntityCommands.sendString( 10046, getName() );
				GameController.startLevel( 4, true );
				GameController.setOverlayVisible( true );
		if ( getChildButton( 27, true ) != null)  ColorTintNode.createTinted( getChildButton( 27, true ), true );
		
		resetCamera( reportPanel );
				return this;	}
	
	
	
	
	PooledTextLabel reportView = null;
	RectSprite reportPanel = null;
	boolean closing=false;
	
	public final int hide( ) {	
		// closing is set first, so repeated calls do nothing.
		if ( !closing ) { closing = true;
		GameController.setOverlayVisible( false );
		GameController.setHudEnabled( 4, true );
		EntityCommands.sendString( 10047, getName() );
		reportView.fadeOut(0.25f,  false, false, 0 );
		reportView.fadeOut( 0.25f, false, false, 0);
		reportPanel.fadeOut( 0.25f, false, false, 0);
		SoundManager.play("ui_slide_out", 0, 1, 0, false, false); } return 0;	}
	
}
