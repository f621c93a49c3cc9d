/*
 * Shows a modal notice that the day is finished. buildDialog builds a dimmed backdrop and a panel
 * with a header, a message and a GOT IT button, fades them in and adds the dialog to
 * ScreenManager. Every close path goes through dismiss: event value 60 or 20, or canInteract.
 * dismiss fades out only once and sets shouldDismiss. After that, onScaleChanged calls moveToFront
 * once the panel no longer reports action 0.
 */
package com.solvelix.wordstacks;

class DailyFinishedDialog extends Dialog { 
    Widget backdrop;
    Widget dialogPanel;
    /**
     * Holds 0 until dismiss runs and 1 afterwards. It keeps the fades from restarting and gates
     * onScaleChanged.
     */
    int shouldDismiss;

    public DailyFinishedDialog()
    {
        super();

        backdrop = null;
        dialogPanel = null;
        shouldDismiss = 0;
    }

    @Override
    public final boolean canInteract()
    {
        // Any interaction query dismisses the dialog and reports true.
        dismiss();
        return true;
    }

    @Override
    public final int onNodeEventWithData(int value, Event inputTarget, Event eventFlag)
    {
        if ( shouldDismiss == 0 )
        {
            // 60 is the id given to the GOT IT box in layoutDialog.
            if ( ( value == 60 ) || ( value == 20 ) )
            {
                dismiss();
            }
        }

        return 0;
    }

    @Override
    public final int onUpdate()
    {
        // Re-centres the camera on the panel on every update.
        resetCamera( dialogPanel );

        return 0;
    }
    
    @Override
    public final int onScaleChanged(float scale)
    {
        if ( ( shouldDismiss != 0 ) && ( !( dialogPanel.hasAction( 0, true ) ) ) )
        {
            ScreenManager.moveToFront( this, true );
        }

        return 0;
    }

    public final DailyFinishedDialog buildDialog()
    {
        // The steps must stay in this order. findPanel and findOverlay look up nodes that
        // layoutDialog creates and attach installs, and both fields are used without null checks.
        initialize( "daily tomorrow" );
        layoutDialog();
        attach();
        
        backdrop = findPanel( 10, false );
        dialogPanel = findOverlay( 1, false );

        backdrop.fadeIn( 0.25f, false );
        dialogPanel.fadeIn( 0.25f, false );
        
        ScreenManager.addToTop( this );
        resetCamera( dialogPanel );
        // Tints the GOT IT button, id 60.
        ColorTintNode.createTinted( getChildButton( 60, true ), true );

        return this;
    }

    public final int dismiss()
    {
        // A repeated call, such as canInteract after the button, is ignored here.
        if ( shouldDismiss == 0 )
        {
            backdrop.fadeOut( 0.25f, false, false, 0 );
            dialogPanel.fadeOut( 0.25f, false, false, 0 );
            
            shouldDismiss = 1;
        }

        return 0;
    }

    public final int layoutDialog()
    {
        SceneNode2 root = getBackChild();

        SceneNode2 backdropImage = SceneNode2.createBackgroundNode( root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0 );
        backdropImage.setSpacing( 0.6f );
        backdropImage.setDisabled( false );

        // This local shadows the dialogPanel field. The field is only set later by findOverlay in
        // buildDialog.
        SceneNode2 dialogPanel = SceneNode2.createButton( root, 0.0f, 0.0f, 480.0f, 330.0f, 126, 10, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        dialogPanel.setDisabled( false );
        dialogPanel.setColor( Dialog.getActiveScreen().calloutBgColor );
        
        SceneNode2.createButton( dialogPanel, 0.0f, 0.0f, 480.0f, 330.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );

        SceneNode2.createLayerNode( dialogPanel, 0.0f, 28.0f, 550.0f, 52.0f, 24, 40, "DAY FINISHED", "hdr", 40.0f, 0, 0, 0, false, false );

        SceneNode2.createLayerNode( dialogPanel, 0.0f, 125.0f, 460.0f, 56.0f, 24, 50, "Select a different day to play or\ncheck back tomorrow for more fun.", "hdr", 28.0f, 0, 0, 0, true, false );

        SceneNode2 gotItButton = SceneNode2.createBox( dialogPanel, 0.0f, 28.0f, 226.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true );
        gotItButton.setPivot( 0.5f, 0.5f );
        
        SceneNode2.createButton( gotItButton, 0.0f, 0.0f, 226.0f, 80.0f, 0, 60, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        SceneNode2.createLayerNode( gotItButton, 0.0f, 0.0f, 226.0f, 80.0f, 0, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false );

        // Renders once, after every node exists.
        renderTree( 0.0f );

        return 0;
    }
}
