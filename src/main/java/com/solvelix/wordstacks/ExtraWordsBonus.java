/*
 * Drives the extra-words button, a disk that shows how many extra words were found, a pie fill for
 * bonus progress, and a celebration that pays out coins when the fill completes. addWord launches
 * one tile effect per letter and raises both the in-memory progress and saved setting 117.
 * onPendingAction subtracts from progress, so refresh only counts the part of setting 117 not
 * still held there. refresh computes the fill against setting 118 and arms readyToFire. onScale,
 * fed a time step, then runs a 1.3-second celebration once progress is back to 0 and ends it with
 * awardBonusWord.
 */
package com.solvelix.wordstacks;

class ExtraWordsBonus extends Widget3
{
	public ExtraWordsBonus()
	{
		this.bonusWordMode = false;
		this.extraCount = 0;
		this.progress = 0;
		this.readyToFire = false;
		this.celebrating = false;
		this.savedColor = 0;
		this.celebrationTimer = 0;
		this.highlightActive = false;
	}

	/**
	 * Builds the 108-by-108 button tree under arg0: background texture, progress fill, three count
	 * labels with ids 51 to 53, the flash overlay 54, and node 31, whose screen rectangle
	 * awardBonusWord uses as the coin origin; arg1 is not read.
	 */
	@Override
	public final SceneNode2 applyTransform( SceneNode2 arg0,  boolean arg1)
	{
		SceneNode2 diskNode = SceneNode2.createBox( arg0, 8,
				8, 108, 108,
				876, 50, "button", "click",
				false, 0, false );
		
		diskNode.setPivot( 0.5f, 0.5f );
		diskNode.setDisabled( false );
		
		SceneNode2.createTextureNode( diskNode, 0, 0,
				108, 108,
				0, 50, "button_extrawords",
				-1, 0, 0, 1, 1 );
		
		SceneNode2.createSpriteButton( diskNode, 0, 0,
				108, 108,
				0, 50, "button_extrawords_progessfill",
				3,
				-1, false );
		
		(SceneNode2.createLayerNode( diskNode, -2, 1,
				108, 108,
				30, 51, "", "num",
				27, 0, 0, 0,
				false, false )).setPivot( 0.5f, 0.5f );
		
		(SceneNode2.createLayerNode( diskNode, -1, 1,
				108, 108,
				30, 52, "", "num",
				27, 0, 0, 0,
				false, false )).setPivot( 0.5f, 0.5f );
		
		(SceneNode2.createLayerNode( diskNode, -1, 1,
				108, 108,
				30, 53, "", "num",
				24, 0, 0, 0,
				false, false )).setPivot( 0.5f, 0.5f );
	
		SceneNode2 glowFrame = SceneNode2.createTextureNode( diskNode, 0, 0,
				108, 108,
				30,  54, "button_extrawords_flash",
				-1, 0, 0, 1, 1 );
		
		glowFrame.setPivot( 0.5f, 0.5f );
		glowFrame.setTagId( 1 );
		glowFrame.setDisabled( false );
	
		SceneNode2.createRootNode( diskNode, 0, 0,
				72, 72,
				30, 31 );
		
		return diskNode;
		
	}

	@Override
	public final int onPendingAction(int arg0)
	{
		// Progress holds letters still in flight, so subtracting arg0 lets refresh count them as
		// landed; a negative result is clamped to 0 in refresh.
		this.progress -= arg0;
		
		SoundManager.play( "bonus_progress", 0, 1, 0, false, false );

		this.refresh();

		return 0;
	}

	@Override
	public final int onSpriteAttached( Widget a )
	{
		// Widget 54 is the flash overlay built in applyTransform; it is made interactive and
		// dimmed to 40% alpha.
		a.findWidget( 54, true ).setInteractive( true );

		a.findWidget( 54, true ).setAlpha( 0.4f );
		
		ColorTintNode.createTinted( a, true );
		
		return 0;
	}

	@Override
	public final int onDraw( int arg0, Event arg1, Event arg2)
	{
		// Only event id 50, the index set in setup, pulses the button and dispatches a command,
		// which is 10021 while highlighted and 10016 otherwise.
		if (arg0 == 50)
		{
			this.getSprite().pulse( 0.25f, 1.25f, 0 );
		
			EntityCommands.dispatchThree( this.highlightActive ? 10021 : 10016, null, null, null );
				
			this.refresh();
		}
		
		return 0;
	}

	@Override
	public final int onRefresh()
	{
		this.refresh();

		return 0;
	}

	@Override
	public final int onScale(float arg0)
	{
		// Starts only when refresh has armed readyToFire and progress is 0, so no letters are
		// still flying; the celebrating check keeps it from restarting.
		if (this.readyToFire && this.progress == 0 && !this.celebrating)
		{
			this.celebrating = true;
			this.readyToFire = false;

			// The lock and the gray state are both undone when the timer runs out below.
			this.lock( true );

			Utils.castOrNull( ToggleButton.class, this.getSprite() ).setGrayed( true );

			MoveTween.createFrom( this.getSprite(), 1.2f, 1.2f, 1.2f, 8 );
			PooledSpriteTrail.create( this.getSprite(), 12, 0.02f, 0.0f, 0.02f, 131072 );

			// The tint is saved so that the end of the celebration can fade back to it.
			this.savedColor = this.getSprite().getColor();
			ColorFade.apply( this.getSprite(), 0xffffff, 0.8f, 65538 );

			// Fire is sized to the button: a width of 108 gives scale 1.5, which the tween below
			// grows by 1.8 to 2.7.
			float fire_scale = this.getSprite().getWidth() / 108.0f * 1.5f;
			AnimationNode o = AnimationNode.createAt( this.getSprite(), 0, 0.5f * this.getSprite().getWidth(), 0.75f * this.getSprite().getHeight(), "fire_big", fire_scale, fire_scale );

			o.setAutoRepeat( true );
			o.setAnimationEnabled( false );
			o.setRotation( 0.0f );
			o.setAlpha( 0.3f );
			o.setSpeed( 0.6f );
			o.fadeIn( 0.8f, false );

			float fire_grow = fire_scale * 1.8f;
			MoveTween.createFrom( o, fire_grow, fire_grow, 1.2f, 8 );

			SoundManager.play( "bonus_full", 0, 1, 0, false, false );

			this.celebrationTimer = 1.3f;
		}
		
		if (this.celebrating)
		{
			float timer = this.celebrationTimer;
			// Only decremented while positive; the check below ends the celebration on the first
			// call that leaves the timer at or below 0.
			if (timer > 0.0f)
			{
				this.celebrationTimer = timer - arg0;
			}

			if (this.celebrationTimer <= 0.0f)
			{
				this.celebrating = false;

				this.unlock( true );

				// Pays out only if setting 117 still reaches setting 118 when the celebration
				// ends.
				this.awardBonusWord();

				Utils.castOrNull( ToggleButton.class, this.getSprite() ).setGrayed( false );

				MoveTween.createFrom( this.getSprite(), 1.0f, 1.0f, 0.1f, 2 );
				ColorFade.apply( this.getSprite(), this.savedColor, 0.1f, 65538 );
			}
		}

		return 0;
	}


	public final ExtraWordsBonus setup( Scene target ) {
		// Index 50 set here is the event id that onDraw matches.
		super.attachTo( target, 32, "extra word" );

		this.setAnimType( 1 );
		this.setIndex( 50 );

		return this;
	}

	public final int addWord( Layout2 wl, boolean final_word )
	{
		// Without a sprite nothing happens, so the word is not counted either.
		Widget a = this.getSprite();
		if( a != null )
		{
			if( !final_word )
			{
				this.extraCount++;
			}

			int tile_count = wl.size();

			// Tiles are staggered 0.05 apart from 0.4: four tiles start at 0.4, 0.45, 0.5 and
			// 0.55, leaving delay at 0.6.
			float delay = 0.4f;

			for( int i = 0 ; i < tile_count ; ++i )
			{
				WordTile m = wl.get( i );

				// Red tiles use the same condition under which the word's letters are added to
				// progress below.
				int use_red = this.bonusWordMode && !final_word ? 1 : 0;

				TileAppearEffect effect = new TileAppearEffect();
				
				effect.spawn( a, m, use_red, delay );
				
				this.addPending( effect );
	
				delay += 0.05f;
				
				this.lock( true );
			}

			if( final_word )
			{
				this.addProgress( 0 );
				// Receives the delay past the last tile, which is 0.6 for a four-letter final
				// word.
				GameController.setTrayScale( delay );
			}
			else
			{
				if( this.bonusWordMode )
				{
					// Each letter adds one to progress and, unless flag 27 is set, one to saved
					// setting 117.
					this.addProgress( wl.size() );
				}
				else
				{
					this.addProgress( 0 );
				}
			}

			this.refresh();
		}

		return 0;
	}

	/**
	 * Celebration state, saved tint and highlight are left as they are.
	 */
	public final int reset()
	{
		this.bonusWordMode = false;
		this.extraCount = 0;
		this.progress = 0;
		this.readyToFire = false;

		this.refresh();

		return 0;
	}

	/**
	 * Clears the overlay's children, fades it in at the given time and out half a second later,
	 * and starts a timed effect on the whole disk at that same time.
	 */
	public final int flash( float at )
	{
		Widget a = this.getSprite();
		
		if( a != null )
		{
			Widget a2 = a.findWidget( 54, true );
			
			a2.clearChildren( );			
			
			// Fade in, then out
			MoveAction2.ofNode( a2, 1.0f, 0.25f, 65544 ).setDelay( at );
			MoveAction2.ofNode( a2, 0.0f, 0.25f, 131088 ).setDelay( at + 0.5f );
			
			TimedEffect.create( a, 2, 1.3f, 0.25f, 0xffffff, 131072 ).setDelay( at );
		}
		
		return 0;
	}

	public final int awardBonusWord()
	{
		// Setting 117 holds collected progress and 118 the amount one award needs; setting 116 is
		// the amount logged and passed to the coin spawn.
		int current = GameSave.getSetting( 117 );
		int needed = GameSave.getSetting( 118 );

		if( current >= needed )
		{		
			// With 45 collected and 40 needed, 5 carries over and the need becomes 60; a need of
			// 190 becomes 200, and any need of 200 or more is set to 200.
			GameSave.setSetting( 117, current - needed );			
			// each award raises the requirement by 20, up to 200
			GameSave.setSetting( 118, (needed < 200) ? Math.min( needed + 20, 200 ) : 200 );
			
			int score = GameSave.getSetting( 116 );

			Widget m = this.getSprite().findWidget( 31, true );

			GameSave.logRewardEvent( score, "bonusWord", "" );

			GameController.spawnCoin( 
					score, 
					m.getScreenX(), m.getScreenY(), m.getScaledWidth(), m.getScaledHeight(), false, 0.0f );
			
			float w = this.getSprite().getWidth();

			float fireworks_scale = (w/108.0f)*1.5f;
			AnimationNode o = AnimationNode.createAt( this.getSprite(), 0, this.getSprite().getWidth() / 2, this.getSprite().getHeight() / 2, "wsfx_fireworks", fireworks_scale, fireworks_scale );
			
			o.setSpeed( 1.5f );
			o.setLayerDepth( -1 );
			o.setAutoRepeat( true );
	
			SoundManager.play( "bonus_burst", 0, 1, 0, false, false );
			this.refresh();
		}
		
		return 0;
	}

	public final int addProgress( int amount )
	{
		// Flag 27 stops the saved setting from growing, and refresh hides the fill under the same
		// flag.
		this.progress += amount;
		
		if( !GameSave.isFlagBitSet( 27 ) )
		{
			GameSave.addToSetting( 117, amount );
		}
		
		return 0;
	}

	public final int setHighlighted( boolean new_value )
	{
		// Highlighting lifts the button to layer 1000 (10 otherwise) and records the state that
		// onDraw reads.
		this.getSprite().setLayerDepth( Utils.pick( new_value, 1000, 10 ) );
		this.getSprite().setActive( new_value );
		
		this.highlightActive = new_value;

		return 0;
	}

	public final int setupForLevel( LevelController l )
	{
		// Bonus mode applies when this level is the player's current position or the level at
		// index -99.
		this.bonusWordMode = l.getLevelInfo() == GameSave.getPlayerData().getCurrentPosition();
		
		if( !this.bonusWordMode )
		{
			if( l.getLevelInfo() == GameSave.getPlayerData().getLevelByIndex( -99 ) )
			{
				this.bonusWordMode = true;
			}
		}
		
		// extraCount restarts from the size of the level's word bank.
		this.extraCount = l.getWordBank().size();
		
		this.refresh();
		
		return 0;
	}

	public final int refresh()
	{
		// An inactive widget skips all updates; onActivate refreshes so the display catches up.
		if( !this.isActive() )
		{
			return 0;
		}
			
		Widget a = this.getSprite();
		
		if( a != null )
		{
			// clear labels
			a.findTextBox( 51, true ).setText( "" );
			// All three labels are blanked first, so at most one of them shows a number.
			a.findTextBox( 52, true ).setText( "" );
			a.findTextBox( 53, true ).setText( "" );
				
			// labels
			if( this.extraCount > 0 )
			{
				Label l;
				
				// The label is picked by digit count: 1 uses 51, 2 to 9 use 52, and 10 and above
				// use 53, which has the smaller size 24.
				if( this.extraCount == 1 )
				{
					l = a.findTextBox( 51, true );
				}
				else if( this.extraCount < 10 )
				{
					l = a.findTextBox( 52, true );
				}
				else
				{	
					l = a.findTextBox( 53, true );
				}

				l.setText( String.valueOf( this.extraCount ) );
			}

			// set progress
			if( !this.bonusWordMode || GameSave.isFlagBitSet( 27 )  )
			{
				// The fill is hidden outside bonus mode, or when flag 27 is set.
				a.findSprite( 50, true ).setVisible( false );
			}
			else
			{
				// clamp progress
				if( this.progress < 0 )
				{
					this.progress = 0;
				}

				// In-flight letters are excluded: with 30 saved, 5 in flight and 40 needed, t is
				// 25 / 40 = 0.625.
				float targetProgress = GameSave.getSetting( 117 ) - this.progress;
				
				float needed = GameSave.getSetting( 118 );				
				float t = targetProgress / needed;
				
				// A full fill arms the celebration, which onScale starts once progress is 0, and t
				// is capped at 1 for the pie.
				if (t >= 1.0f)
				{						
					if( !this.celebrating )
					{
						this.readyToFire = true;
					}
					t = 1.0f;
				}
				
				PieTimer q = a.findSprite( 50, true );
				q.createAnchor( t, 0.1f, 0x00020000 );
				
				q.setVisible( true );
			}
				
		}

		return 0;
	}

	public final int getExtraCount()
	{
		return this.extraCount;
	}
	

	@Override
	public final int onActivate()
	{
		super.onActivate();
		
		this.refresh();
		
		return 0;
	}


	@Override
	public final int onDeactivate()
	{
		super.onDeactivate();
		
		return 0;
	}

	/**
	 * Set by setupForLevel; decides red tiles, whether letters add progress, and whether the fill
	 * shows.
	 */
	boolean bonusWordMode;
	/**
	 * Set by refresh when the fill is full, and cleared by onScale when the celebration starts.
	 */
	boolean readyToFire;
	/**
	 * True during the celebration, and it blocks refresh from arming again.
	 */
	boolean celebrating;
	/**
	 * Number of extra words shown on the disk.
	 */
	int extraCount;
	/**
	 * Letters added by addProgress that onPendingAction has not yet subtracted.
	 */
	int progress;
	/**
	 * Sprite color from before the celebration's fade to white.
	 */
	int savedColor;
	/**
	 * Time left in the celebration, reduced by each onScale step.
	 */
	float celebrationTimer;
	/**
	 * Chooses the command id that onDraw dispatches.
	 */
	boolean highlightActive;	
}
