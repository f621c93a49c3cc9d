/*
 * Shows a star count in a badge label. refreshDisplay writes the game stat (58 while collecting,
 * otherwise 57) minus points into pendingStars and the label, so adding points lowers the shown
 * count and onPendingAction raises it. Once computeStep arms tickTimer, onScale drains stat 58 by
 * the multiplier each tick, flashing a star and playing a sound per step. It resets the daily
 * counters when the count reaches zero and leaves collecting mode. onScale also advances the
 * delayed callbacks queued by spawnStars.
 */
package com.solvelix.wordstacks;

class TournamentPointsScreen extends Widget3 implements TimerListener
{   
    int points = 0;
    boolean collecting = false;
    int pendingStars = 0;
    float tickTimer = 0.0F;
    int multiplier = 1;
    DelayedCallbackList timers = new DelayedCallbackList().self();

    public final int resetPoints()
    {
        points = 0;
        refreshDisplay( false );
        return 0;
    }

    @Override
    public final int onScale( float dt )
    {
        if ( tickTimer > 0.0F )
        {
            tickTimer -= dt;

            if ( tickTimer <= 0.0F )
            {
                if ( pendingStars > 0 )
                {
                    // Recomputed from the stat itself, not from the previous pendingStars: with
                    // stat 58 at 25 and multiplier 3, the steps show 22, 19, …, 1 and then clamp
                    // to 0.
                    pendingStars = WordStacksGame.getStat( 58 ) - multiplier;
                    if ( pendingStars < 0 ) pendingStars = 0;

                    WordStacksGame.setStat( 58, pendingStars );

                    getSprite().findTextBox( 121, true ).setText( String.valueOf( pendingStars ) );
                    getSprite().findTextBox( 121, true ).pulse( 0.25F, 1.25F, 0 );

                    StarFlash sf = new StarFlash();
                    sf.playFlash( AdManager2.instance.scoreDisplay.getSprite().findChild( 171, true ), getStarTarget() );

                    SoundManager.addEffect( "daily_star_fill", 0.75F, 0, 0, false, 0, null, null );

                    if ( pendingStars == 0 )
                    {
                        WordStacksGame.resetDailyCounters();
                        AdManager2.instance.scoreDisplay.updateLabels( 4 );
                    }
                }

                if ( pendingStars <= 0 )
                {
                    // Leaving collecting mode makes later refreshes use stat 57 again.
                    multiplier = 1;
                    collecting = false;
                    pendingStars = 0;
                }
                else
                {
                    // Later steps follow every 0.1 s; the first one waits the 0.3 s set by
                    // computeStep.
                    tickTimer = 0.1F;
                }
            }
        }

        if ( timers != null )
        {
            DelayedCallbackIterator it = timers.create();
            while ( it.hasNext() ) it.next().tick( dt );
        }

        return 0;
    }

    public final int onIndex( int starCount )
    {
        addPoints( starCount );
        return 0;
    }

    /**
     * Adds maxStars to points at once, then queues one callback per star, each 0.1 s after delay,
     * and times the badge pulse 0.05 s before delay.
     */
    public final int spawnStars( int maxStars, float delay )
    {
        onIndex( maxStars );

        getSprite().findTextBox( 121, true ).pulse( 0.25F, 1.25F, 0 ).setDelay( delay - 0.05F );

        for ( int i = 0; i < maxStars; i++ )
        {
            DelayedCallback dc = DelayedCallback.obtain( this, 1, 0.1F + delay );
            timers.add( dc );
        }

        return 0;
    }

    @Override
    public final int onDraw( int eventCode, Event a, Event b )
    {
        if ( eventCode == 124 )
        {
            getSprite().pulse( 0.25F, 1.25F, 0 );
            EntityCommands.dispatchThree( GameMain.isLargeDevice() ? 10064 : 10062, null, null, null );
        }

        return 0;
    }

    @Override
    public final int handle( int eventCode, Event a, Event b, Event c )
    {
        if ( eventCode == 10058 )
        {
            // These are the codes setup passes to playEffect.
            setEnabled( false );
        }
        else if ( eventCode == 10059 )
        {
            setEnabled( true );
        }

        return 0;
    }

    @Override
    public final int onSpriteAttached( Widget node )
    {
        refreshDisplay( false );
        return 0;
    }

    public final int spawnStarBurst( Widget anchor, float delay )
    {
        // Only smaller devices get the burst animation, the lock and the extra star, which lands
        // 0.7 s after delay.
        if ( !GameMain.isLargeDevice() )
        {
            addPending( new StarBurst().start( getStarTarget(), anchor, delay ) );

            lock( true );

            spawnStars( 1, delay + 0.7F );
        }

        return 0;
    }

    @Override
    public final int onActiveChanged( boolean visible )
    {
        // Becoming visible ends collecting mode, so the label switches back to the stat 57 count.
        if ( visible )
        {
            collecting = false;
            refreshDisplay( false );
        }

        return 0;
    }

    @Override
    public final SceneNode2 applyTransform( SceneNode2 parent, boolean visible )
    {
        // The numbers 121 and 123 given here are the ones that refreshDisplay, onScale and
        // getStarTarget later look up.
        SceneNode2 s = SceneNode2.createRootNode( parent, 0.0F, 5.0F, 400.0F, 72.0F, 250, 120 ).setPivot( 0.5F, 0.5F ).setDisabled( false );
        SceneNode2.createRootNode( s, 0.0F, 5.0F, 72.0F, 72.0F, 26, 123 ).setPivot( 0.5F, 0.5F );
        SceneNode2.createBox( s, 0.0F, 0.0F, 72.0F, 72.0F, 26, 124, "star_collect_icon", "", false, 0.0F, false );
        SceneNode2 badge = SceneNode2.createButton( s, -48.0F, 0.0F, 72.0F, 72.0F, 26, 121, "button_bar_eclipse", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215 ).setPivot( 0.0F, 0.5F ).setTagId( -1 );
        SceneNode2.createLayerNode( badge, 0.0F, 0.0F, 62.0F, 72.0F, 10, 121, "", "num", 28.0F, 16777215, 0, 0, false ).setPivot( 0.5F, 0.5F );
        return s;
    }

    public final TournamentPointsScreen setup( Scene net )
    {
        super.attachTo( net, 16384, "tournamentPoints" );
        setAnimType( 4 );
        setIndex( 120 );

        playEffect( 10058 );
        playEffect( 10059 );

        return this;
    }

    public final int addPoints( int delta )
    {
        points += delta;
        // Points never go below 0, so onPendingAction can at most bring the count back to the full
        // stat.
        if ( points < 0 )
        {
            points = 0;
        }
        refreshDisplay( false );
        return 0;
    }

    public final int refreshDisplay( boolean force )
    {
        // Inactive screens skip the update, so pendingStars keeps its old value until onLayout,
        // onActivate or onActiveChanged refreshes it.
        if ( !isActive() )
            return 0;

        Widget d = getSprite();
        if ( d != null )
        {
            if ( points < 0 )
            {
                points = 0;
            }
            int cap = collecting ? WordStacksGame.getStat( 58 ) : WordStacksGame.getStat( 57 );
            // Example: stat 57 at 12 with 5 points gives a label of "7".
            pendingStars = cap - points;
            d.findTextBox( 121, true ).setText( String.valueOf( pendingStars ) );
        }

        return 0;
    }

    public final Widget getStarTarget()
    {
        return getSprite().findChild( 123, true );
    }

    public final int playPlaceSound()
    {
        SoundManager.play( "place_letter", 3, 1.0F, 0, false, false );
        return 0;
    }

    @Override
    public final int onPendingAction( int msg )
    {
        addPoints( -msg );
        return 0;
    }

    @Override
    public final int onLayout()
    {
        refreshDisplay( false );
        return 0;
    }

    @Override
    public final int onActivate()
    {
        getSprite().fadeIn( 0.25F, false );
        refreshDisplay( true );
        return 0;
    }

    @Override
    public final int onDeactivate()
    {
        getSprite().fadeOut( 0.25F, false, false , 0);
        return 0;
    }

    @Override
    public final int onFired( int step )
    {
        // Step 1 plays the letter placement sound; other steps do nothing.
        if ( step == 1 )
        {
            playPlaceSound();
        }

        return 0;
    }

    public final int startCollecting()
    {
        collecting = true;
        refreshDisplay( false );
        return 0;
    }

    public final int computeStep()
    {
        // Arms a new step only when stars remain and no tick is pending. The multiplier grows with
        // the backlog: 5 pending gives 1 and returns 5, 15 gives 2 and returns 7, and 25 gives 3
        // and returns 8.
        if ( pendingStars > 0 && tickTimer <= 0.0F )
        {
            multiplier = 1;
            if ( pendingStars > 9 )
            {
                multiplier = 2;
            }
            if ( pendingStars > 19 )
            {
                multiplier = 3;
            }
            tickTimer = 0.3F;
        }

        return pendingStars / multiplier;
    }

}
