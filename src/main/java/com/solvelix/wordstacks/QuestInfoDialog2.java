/*
 * Shows a quest popup with a title banner, chest art built from the imagePrefix_bottom and
 * imagePrefix_lid textures, a reward line and a GOT IT button. buildDialog builds the tree and
 * staggers entrance animations 0.05 seconds apart, from 0.1 to 0.3. It then sends command 10046
 * with the dialog name and calls GameController.startLevel(0, true). Every close path leads to
 * claim: event 200, the "enter" label or canInteract. The claimed flag lets claim run only once.
 * claim sends 10047, re-enables the HUD and shrinks and fades the panel. onScaleChanged then calls
 * moveToFront when the panel no longer reports action 0.
 */
package com.solvelix.wordstacks;

class QuestInfoDialog2 extends Dialog { 
    PooledTextLabel panel;
    /**
     * Set once by claim. It blocks a second claim and tells onScaleChanged that closing has begun.
     */
    boolean claimed;
    
    public QuestInfoDialog2()
    {
        super();

        panel = null;
        claimed = false;
    }

    @Override
    public final boolean canInteract()
    {
        // An interaction query claims the dialog and reports true.
        claim();
        return true;
    }

    @Override
    public final boolean matchesName(String label)
    {
        // An "enter" label claims, but the method still returns false for every label.
        if ( label.compareTo("enter") == 0 )
        {
            claim();
        }

        return false;
    }

    @Override
    public final int onNodeEventWithData(int value, Event inputTarget, Event eventFlag)
    {
        if ( claimed == false )
        {
            // 200 is the id of dismissButton in layoutDialog.
            if ( value == 200 )
            {
                claim();
            }
        }

        return 0;
    }

    @Override
    public final int onScaleChanged(float scaleDelta2)
    {
        if ( ( claimed ) && ( !( panel.hasAction( 0, true ) ) ) )
        {
            ScreenManager.moveToFront( this, true );
        }

        return 0;
    }

    public final QuestInfoDialog2 buildDialog(String questName, String questTitle, String questReward)
    {
        initialize( "quest info" );
        layoutDialog( questName, questTitle, questReward );
        attach();
        
        // The lookup needs layoutDialog and attach to have run. panel is used without a null check
        // here and in claim and onScaleChanged.
        this.panel = this.findPanel( 10, true );

        SoundManager.play( "ui_slide_in", 0, 1.0f, 0, false, false );
        this.panel.animateIn( 0.4f, 256 );
        // The ids match layoutDialog where shown: 190 is the reward label, 111 the lid pivot and
        // 200 the button. Delays rise from 0.1 to 0.3 in 0.05 steps.
        this.panel.findProgress( 20, true ).animateIn( 0.4f, 256 ).setDelay( 0.1f );
        this.panel.findTextBox( 20, true ).animateIn( 0.4f, 256 ).setDelay( 0.15f );
        this.panel.findTextBox( 190, true ).animateIn( 0.4f, 256 ).setDelay( 0.2f );
        this.panel.findChild( 111, true ).animateIn( 0.4f, 256 ).setDelay( 0.25f );
        this.panel.findTextButton( 200, true ).animateIn( 0.4f, 256 ).setDelay( 0.3f );
        
        ScreenManager.addToTop( this );
        // Command 10046 opens a pair with command 10047, which claim sends with the same name.
        EntityCommands.sendString( 10046, this.getName() );
        GameController.startLevel( 0, true );
        ColorTintNode.createTinted( this.getChildButton( 200, true ), true );
        
        return this;
    }

    public final int claim()
    {
        if ( claimed == false )
        {
            claimed = true;
            EntityCommands.sendString( 10047, this.getName() );
            // Called only from the first claim.
            GameController.setHudEnabled( 0, true );
            
            // The shrink and the fade both last 0.25 seconds, so they end together.
            panel.shrink( 0.25f, 0 );
            panel.fadeOut( 0.25f, false, false, 0 );
        }

        return 0;
    }

    public final int layoutDialog(String imagePrefix, String title, String rewardText)
    {
        SceneNode2 root = getBackChild();

        SceneNode2 panelRoot = SceneNode2.createButton( root, 0.0f, 0.0f, 540.0f, 540.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        panelRoot.setDisabled( false );
        panelRoot.setPivot( 0.5f, 0.5f );
        panelRoot.setSpacing( 0.5f );

        SceneNode2 titleBanner = SceneNode2.createButton( panelRoot, 0.0f, 10.0f, 550.0f, 91.0f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        titleBanner.setColor( 15474619 );
        titleBanner.setDisabled( false );
        titleBanner.setPivot( 0.5f, 0.5f );
        titleBanner.setSpacing( 0.0f );

        SceneNode2.createLayerNode( titleBanner, 0.0f, 0.0f, 550.0f, 52.0f, 30, 20, title, "hdr", 42.0f, 16777215, 0, 0, false, false );

        // Chest art nests as follows: animationRoot holds the lid pivot (111), which holds
        // chestRoot (120). chestRoot holds the bottom texture, a lid root (123), the overlay (180)
        // and a text node (220).
        SceneNode2 animationRoot = SceneNode2.createRootNode( panelRoot, 0.0f, 85.0f, 500.0f, 220.0f, 26, 100 );
        SceneNode2 lidPivot = SceneNode2.createRootNode( animationRoot, 0.0f, 0.0f, 208.0f, 208.0f, 26, 111 );
        
        lidPivot.setDisabled( false );
        lidPivot.setPivot( 0.5f, 0.5f );

        SceneNode2 chestRoot = SceneNode2.createBox( lidPivot, 0.0f, 0.0f, 208.0f, 208.0f, 26, 120, "", "ui_slide_out", false, 0.0f, false );
        chestRoot.setPivot( 0.5f, 0.5f );

        SceneNode2.createTextureNode( chestRoot, 0.0f, 0.0f, 208.0f, 208.0f, 26, 128, imagePrefix + "_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f );

        SceneNode2 chestLidRoot = SceneNode2.createRootNode( chestRoot, 0.0f, 0.0f, 208.0f, 208.0f, 26, 123 );
        chestLidRoot.setPivot( 0.5f, 0.43f );

        SceneNode2 chestLidTexture = SceneNode2.createTextureNode( chestLidRoot, 0.0f, 0.0f, 208.0f, 208.0f, 30, 123, imagePrefix + "_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        // The texture pivot (0.125, 0.43) differs from its parent's pivot (0.5, 0.43).
        chestLidTexture.setPivot( 0.125f, 0.43f );

        SceneNode2 chestOverlay = SceneNode2.createTextureNode( chestRoot, 0.0f, 0.0f, 208.0f, 208.0f, 26, 180, "gift_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        chestOverlay.setDisabled( false );
        chestOverlay.setSpacing( 0.2f );

        SceneNode2.createTextNode( chestRoot, 0.0f, 0.0f, 1.0f, 1.0f, 30, 220, "wsfx_slowsparkle01" );
        
        // The label wraps, because its second-to-last flag is true.
        SceneNode2 rewardLabel = SceneNode2.createLayerNode( panelRoot, 0.0f, 340.0f, 500.0f, 32.0f, 26, 190, rewardText, "hdr", 32.0f, 16777215, 0, 0, true, false );
        rewardLabel.setDisabled( false );
        rewardLabel.setPivot( 0.5f, 0.5f );

        SceneNode2 dismissButton = SceneNode2.createBox( panelRoot, 0.0f, 36.0f, 240.0f, 80.0f, 28, 200, "button", "click", false, 0.0f, true );
        dismissButton.setPivot( 0.5f, 0.5f );

        SceneNode2.createLayerNode( dismissButton, 0.0f, 0.0f, 240.0f, 80.0f, 0, 200, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false );
        SceneNode2.createButton( dismissButton, 0.0f, 0.0f, 240.0f, 80.0f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );

        renderTree( 0.0f );

        return 0;
    }
}
