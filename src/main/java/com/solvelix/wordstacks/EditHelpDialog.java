/*
 * Modal help popup that shows a DialogListener's name and label text. show stores the listener,
 * builds the layout, attaches the dialog and puts it on top of ScreenManager. Any interaction or
 * node event dismisses it. The box is sized by measuring the label text with a temporary Label.
 */
package com.solvelix.wordstacks;

class EditHelpDialog extends Dialog {
	DialogListener helpSource;
	
	
	public final EditHelpDialog show ( DialogListener widget ) {
		super.initialize ( "edit help dialog" );
		// Must be assigned before buildLayout, which reads the listener's name and label.
		helpSource = widget;
		buildLayout();
		attach();
		ScreenManager.addToTop( this );
		return this;
	}
	
	
	@Override
	public final boolean dismiss() {
		// Acts only while showing, so a second call returns false and does nothing.
		if ( isShowing() ) {
			setActive ( false );
			ScreenManager.moveToFront( this, true );
			return true;
		}
		return false;
	}
	

	@Override
	public final boolean canInteract() {
		// Any interaction closes the dialog and is reported as handled.
		dismiss();
		return true;
	}
	

	@Override
	public final int onNodeEventWithData ( int eventType, Event id, Event position ) {
		dismiss();
		return 0;
	}
	
	
	public final int buildLayout() {
		SceneNode2 parent = getBackChild();
		// Both nodes cover the full 640x960 area behind the box.
		SceneNode2.createBackgroundNode ( parent, 0, 0, 640, 960, 0, 10, 0 ).setSpacing ( 0.3F );
		
		SceneNode2.createBox ( parent, 0, 0, 640, 960, 0, 10, "", "", false, 0, false );
		
		// Measure the help text off-screen to size the dialog
		Label body = Label.create ( getTextParent(), 0, 0, 0, 600, 0, helpSource.getLabel(), "txt", 20, 0xFFFFFF, 0, 0, true, null );
		body.setUseDefaultScale ( false );
		body.setFixedWidth ( true );
		body.setWrapVertical ( true );
		body.setMaxHeight ( 600 );
		float textHeight = body.getTextHeight();
		float textWidth = body.getTextWidth();
		// Width is floored at 200. For example, a measured width of 150 gives a 280-wide box and a
		// 240-wide field.
		if ( textWidth < 200 )
			textWidth = 200;
		// The measuring label is only needed for its size.
		body.dispose();

		SceneNode2 border = SceneNode2.createButton ( parent, 0, 0, textWidth + 80, textHeight + 100, 126, 100, "editor/dialog_box", 0, 0.5F, 0.5F, 1, 1, 0xFFFFFF );

		SceneNode2.createLayerNode ( border, 0, 20, 200, 30, 26, 102, helpSource.getName(), "txt", 24, 0xFFFFFF, 0, 0, false );

		SceneNode2.createButton ( border, 0, 60, textWidth + 40, textHeight + 20, 26, 101, "editor/input_field", 0, 0.5F, 0.5F, 1, 1, 0xFFFFFF );
		// The visible text node is sized exactly to the measured text, 10 below the field's top.
		SceneNode2.createLayerNode ( border, 0, 70, textWidth, textHeight, 26, 101, helpSource.getLabel(), "txt", 20, 0xCECECE, 4, 1, true );
		
		setFadeTime ( 0 );
		return 0;
	}
}
