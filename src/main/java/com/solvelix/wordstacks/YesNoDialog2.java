/*
 * Shows a yes/no dialog built from the "yesno" layout. configure stores the two command ids, sets
 * the message text and picks either a single accept button (23) or the pair 21 and 22, depending
 * on whether the second caption is empty. It then animates the panel and backdrop and adds the
 * dialog to the top of ScreenManager. A press dispatches the matching command id, pulses the
 * button and calls show, which runs a second animation and sets state to 1. Once state is nonzero,
 * later events are ignored. onScaleChanged then moves the dialog to the front after the backdrop
 * no longer has action 0.
 */
package com.solvelix.wordstacks;

class YesNoDialog2 extends Dialog
{
   Widget      backgroundGroup = null;
   Widget      backdrop = null;
   /**
    * 0 while waiting for an answer; show sets it to 1, after which presses and canInteract no
    * longer respond.
    */
   int       state = 0;
   /**
    * -1 means no command is dispatched for this button.
    */
   int       yesButtonId = -1;
   int       noButtonId = -1;
   /**
    * Static, so every instance returns the same table from getChildTable.
    */
   static ChildTable screen;
   
   @Override
   public int onNodeEventWithData( int code, Event first, Event second ) {
      // This guard makes a second tap after the first answer do nothing.
      if ( state != 0 )
         return 0;
      switch( code ) {
         case 21:
            if ( yesButtonId > -1 )
               EntityCommands.dispatchThree( yesButtonId, null, null, null );
            findButtonNode( 21, true ).pulse( 0.25f, 1.25f, 0 );
            break;
         case 22:
            if ( noButtonId > -1 )
               EntityCommands.dispatchThree( noButtonId, null, null, null );
            findButtonNode( 22, true ).pulse( 0.25f, 1.25f, 0 );
            break;
         case 23:
            if ( yesButtonId > -1 )
               EntityCommands.dispatchThree( yesButtonId, null, null, null );
            findButtonNode( 23, true ).pulse( 0.25f, 1.25f, 0 );
            break;
      }
      // Runs after any code while state is 0, not only the three button codes.
      show();
      return 0;
   }


   public YesNoDialog2 configure( String dlgText, String yesBtnCaption, int yesBtnId, String noBtnCaption, int noBtnId ) {
      super.initialize( "yesno" );
      yesButtonId = yesBtnId;
      noButtonId = noBtnId;
      resetLayout();
      attach();
      final TextLabel tn = findPanel( 30, true );
      tn.setText( dlgText );
      
      backgroundGroup = findPanel( 10, false );
      backdrop = findOverlay( 1, false );
      // a single accept button when there is no second caption, else the yes/no pair
      if ( noBtnCaption.length() == 0 ) {
         ToggleButton btn = backgroundGroup.findTextButton( 23, false );
         Label label = btn.findLabelNode( 23, false );
         label.setText( yesBtnCaption );
         btn = backgroundGroup.findTextButton( 21, false );
         btn.setVisible( false );
         btn = backgroundGroup.findTextButton( 22, false );
         btn.setVisible( false );
      }
      else {
         ToggleButton btn = backgroundGroup.findTextButton( 23, false );
         btn.setVisible( false );
         btn = backgroundGroup.findTextButton( 21, false );
         Label label = btn.findLabelNode( 21, false );
         label.setText( yesBtnCaption );
         btn = backgroundGroup.findTextButton( 22, false );
         label = btn.findLabelNode( 22, false );
         label.setText( noBtnCaption );
      }
      backgroundGroup.animate( 0.25f, false );
      backdrop.animate( 0.25f, false );
      // onDismiss calls the same restoreView on the backdrop.
      restoreView( backdrop );
      ScreenManager.addToTop(this);
      return this;
   }
   


   @Override
   public ChildTable getChildTable() {
      return screen;
   }
   
   
   @Override
   public int buildDialog() {
      final SceneNode2 root = getBackChild();
      // Creates a 640x1200 background, panel 10, text layer 30, and buttons 21 and 22 at x -110
      // and 110 with button 23 centred, all at y 28; these are the ids configure and
      // onNodeEventWithData look up.
      SceneNode2.createBackgroundNode( root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0 ).setSpacing( 0.6f ).setDisabled( false );
      SceneNode2 dialog = SceneNode2.createButton( root, 0.0f, 0.0f, 500.0f, 240.0f, 126, 10, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff ).setDisabled( false );

      SceneNode2.createLayerNode( dialog, 0.0f, 0.0f, 460.0f, 140.0f, 24, 30, "", "hdr", 28.0f, 0xffffff, 0, 0, true );
      SceneNode2 control = SceneNode2.createBox( dialog, -110.0f, 28.0f, 200.0f, 80.0f, 28, 21, "button_blue", "click", false, 0.0f, true ).setPivot( 0.5f, 0.5f );
      SceneNode2.createLayerNode( control, 0.0f, 0.0f, 200.0f, 80.0f, 0, 21, "", "hdr", 30.0f, 0xffffff, 0, 0, false );
      
      control = SceneNode2.createBox( dialog, 110.0f, 28.0f, 200.0f, 80.0f, 28, 22, "button_blue", "click", false, 0.0f, true ).setPivot( 0.5f, 0.5f );
      SceneNode2.createLayerNode( control, 0.0f, 0.0f, 200.0f, 80.0f, 0, 22, "", "hdr", 30.0f, 0xffffff, 0, 0, false );
      
      control = SceneNode2.createBox( dialog, 0.0f, 28.0f, 200.0f, 80.0f, 28, 23, "button_blue", "click", false, 0.0f, true ).setPivot( 0.5f, 0.5f );
      SceneNode2.createLayerNode( control, 0.0f, 0.0f, 200.0f, 80.0f, 0, 23, "", "hdr", 30.0f, 0xffffff, 0, 0, false );
      
      layoutDialog( 0.0f );
      return 0;
   }
   
   
   @Override
   public boolean canInteract() {
      if ( state != 0 )
         return true;
      // For example, yes 5 and no -1 give 23 (accept); yes 5 and no 7 give 22 (no); both -1 give
      // 22, which dispatches nothing but still pulses the button and calls show.
      int btn = noButtonId <= -1 && yesButtonId > -1 ? 23 : 22;
      onNodeEventWithData( btn, null, null );
      return true;
   }
   
   
   @Override
   public int onDismiss() {
      restoreView( backdrop );
      return 0;
   }
   
   
   @Override
   public int onScaleChanged( float deltaTime ) {
      // Runs only after an answer, once the backdrop no longer has action 0.
      if ( state != 0 && !backdrop.hasAction( 0 ) ) {
         ScreenManager.moveToFront(this, true );
      }
      return 0;
   }
   
   
   public int show() {
      if ( state != 0 )
         return 0;
      backgroundGroup.animate( 0.25f, false, false );
      backdrop.animate( 0.25f, false, false );
      state = 1;
      return 0;
   }
}
