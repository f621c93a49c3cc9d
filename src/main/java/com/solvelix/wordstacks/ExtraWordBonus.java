/*
 * Drives the extra-word bonus button: it shows how many bonus words were found, fills a pie toward
 * a goal held in game stat 118, and fills it by playing a timed celebration and then a coin
 * reward. setWords animates the word's tiles and calls onIndex, which raises both the progress
 * field and stat 117, while onPendingAction lowers progress again as tiles land. refreshDisplay
 * turns these into the pie ratio and sets ready. onScale starts and times the celebration, then
 * calls checkFirework, which pays out and raises the goal.
 */
package com.solvelix.wordstacks;

class ExtraWordBonus extends Widget3
{
   boolean active;
   // number of words currently in bonus
   int bonusCount;
   /**
    * Words already credited to stat 117 whose tiles have not landed yet; refreshDisplay subtracts
    * it so the pie shows only landed words, and the celebration waits for it to reach 0.
    */
   int progress;
   /**
    * Set by refreshDisplay when the pie is full, and consumed by onScale.
    */
   boolean ready;
   boolean celebrating;
   /**
    * Border colour saved when the celebration starts and faded back to when it ends.
    */
   int savedLayer;
   float celebrateTimer;
   boolean premium;
   
   // ExtraWordBonus;
   public ExtraWordBonus()
   {
      // configure
      active = false;
      bonusCount = 0;
      progress = 0;
      ready = false;
      celebrating = false;
      savedLayer = 0;
      celebrateTimer = 0.0f;
      premium = false;
   }
   
   // refreshDisplay
   public final int refreshDisplay()
   {
      if (!isActive())
         return 0;
      
      // layout
      Widget slot = getSprite();
      // Nothing is drawn until the sprite exists; all three count boxes are blanked first so that
      // at most one shows a number.
      if (slot != null)
      {
         // bonus count
         slot.findTextBox(51, true).setText("");
         slot.findTextBox(52, true).setText("");
         slot.findTextBox(53, true).setText("");
         // A count of 1 goes to box 51, 2 to 9 to box 52 and 10 or more to box 53; a count of 0 or
         // less leaves all three blank.
         if (bonusCount > 0)
         {
            // count
            slot.findTextBox((bonusCount == 1) ? 51 : (bonusCount < 10) ? 52 : 53, true).setText(String.valueOf(bonusCount));
         }
         // progress
         if (active)
         {
            // sanity
            if (progress < 0)
               progress = 0;
            // ratio
            float ratio = (float)(WordStacksGame.getStat(117) - progress) / (WordStacksGame.getStat(118));
            // completion 
            if (ratio >= 1.0f && !celebrating)
            {
               // Example: stat 117 at 45, progress 5 and stat 118 at 50 give 0.8. At 1 or more
               // outside a celebration the ratio is clamped and the button marked ready; during a
               // celebration it is not clamped.
               ratio = 1.0f;
               ready = true;
            }
            // pie counter
            PieTimer pie = slot.findSprite(50, true);
            // counter
            pie.createAnchor(ratio, 0.1f, 131072);
            pie.setVisible(true);
            
         }
         else
            slot.findSprite(50, true).setVisible(false);
      }
      return 0;
   }

   // update
   @Override
   public final int onScale(float param1)
   {
      // celebration
      if (ready && progress == 0 && !celebrating)
      {
         // Starts only when the pie was full and every credited word has landed; the button is
         // locked, grayed, scaled, pulsed and faded to white.
         celebrating = true;
         ready = false;
         lock(true);
         Utils.castOrNull(ToggleButton.class, getSprite()).setGrayed(true);
         // move tween
         MoveTween.createFrom(getSprite(), 1.2f, 1.2f, 1.2f, 8);
         PulseEffect2.create(getSprite(), 0x0c, 0.02f, 0.0f, 0.02f, 131072);
         // save color
         savedLayer = getSprite().getBorderColor();
         ColorFade.apply(getSprite(), 0xffffff, 0.8f, 65538);
         // firework
         AnimationNode fw = AnimationNode.createAt(getSprite(), 0, getSprite().getWidth()*0.5f, getSprite().getHeight()*0.75f, "fire_big", getSprite().getWidth()/ 108.0f * 1.5f, getSprite().getWidth()/ 108.0f * 1.5f);
         fw.setAutoRepeat(true);
         fw.setAnimationEnabled(false);
         fw.setAlpha(0.0f);
         fw.setAlpha(0.30f);
         fw.setSpeed(0.60f);
         fw.fadeIn((float)0.8f, false);
         // Size follows button width over the 108-unit design size: a 216-wide button gives
         // 216/108*1.5*1.8 = 5.4.
         float flashScale = getSprite().getWidth()/ 108.0f * 1.5f * 1.8f;
		 MoveTween.createFrom(fw, flashScale, flashScale, 1.2f, 8);
         // sound
         SoundManager.play("bonus_full", 0, 1.0f, 0, false, false);
         // Seconds to celebrate; param1 is the elapsed frame time subtracted below.
         celebrateTimer = (1.3f);
      }

      // celebrating
      if (celebrating)
      {
         // pace
         if (celebrateTimer > 0.0f)
            celebrateTimer -= param1;
         // done
         if (celebrateTimer <= 0)
         {
            // Ending unlocks and un-grays the button, pays out through checkFirework, and restores
            // scale 1 and the saved colour.
            celebrating = false;
            unlock(true);
            checkFirework();
            Utils.castOrNull(ToggleButton.class, getSprite()).setGrayed(false);
            MoveTween.createFrom(getSprite(), 1, 1, 0.1f, 2);
            ColorFade.apply(getSprite(), savedLayer, 0.1f, 65538);
         }
      }

      return 0;
   }

   // onIndex
   public final int onIndex(int param1)
   {
      // Credits both the lasting counter and the pending one; a call with 0 changes neither.
      progress += param1;
      WordStacksGame.addStat(117, param1);
      return 0;
   }

   // onTouch
   @Override
   public final int onDraw(int param1, Event param2, Event param3)
   {
      if (param1 == 50)
      {
         getSprite().pulse(0.25f, 1.25f, 0);
		 EntityCommands.dispatchThree(premium ? 10021 : 10016, null, null, null);
         refreshDisplay();
      }
      return 0;
   }

   // onDrawable
   @Override
   public final int onSpriteAttached(Widget param1)
   {
      // Image 54 is the flash frame that playSparkles fades up and back down.
      param1.findImage(54, true).setBlend(true);
      param1.findImage(54, true).setAlpha(0.4f);
      ColorTintNode.createTinted(param1, true);
      return 0;
   }
   
   // setWords
   public final int setWords(ChoiceList param1, boolean param2)
   {
      // param2 true neither counts a bonus word nor credits progress; false counts one word and,
      // on the active level, credits each tile.
      Widget slot = getSprite();
      // initial
      if (slot != null)
      {
         // stagger
         if (!param2)
            ++bonusCount;
         // Delays rise by 0.05 per tile: 3 tiles start at 0.4, 0.45 and 0.5, leaving stagger at
         // 0.55 for setWrapSpeed.
         float stagger = 0.4f;
         float STAGGER_PACE = 0.05f;
         int count = param1.size();
         for (int index = 0; index < count; ++index)
         {
            LetterTile ref = param1.get(index);
            int param = 0;
            if (active && !param2)
               param = 1;
            addTween(new TileBurst().playTile(slot, ref, param, stagger));
            stagger += STAGGER_PACE;
            lock(true);
         }
         if (param2)
         {
            onIndex(0);
            AdManager2.setWrapSpeed(stagger);
         }
         else if (this.active)
            onIndex(param1.size());
         else
            onIndex(0);
         refreshDisplay();
      }
      return 0;
   }

   // setLevelInfo
   public final int setLevelInfo(Mission param1)
   {
      // Progress counts only when this mission is the current level.
      active = param1.getLevel() == WordStacksGame.getProgress().getCurrentLevel();
	  bonusCount = param1.getInvalidWords().size();
      refreshDisplay();
      return 0;
   }
   
   // filter
   @Override
   public final SceneNode2 applyTransform(SceneNode2 param1, boolean param2)
   {
      // root
      SceneNode2 slot = SceneNode2.createBox(param1, 8, 8, 108, 108, 876, 50, "button", "click", false, 0.0f, false).setPivot((float)0.5, (float)0.5).setDisabled(false);
      // background
      SceneNode2.createTextureNode(slot, 0, 0, 108, 108, 0, 50, "button_extrawords", -1, 0.0f, 0.0f, 1.0f, 1.0f);
      // progress
      SceneNode2.createSpriteButton(slot, 0, 0, 108, 108, 0, 50, "button_extrawords_progessfill", 3, -1, false);
      // 1-9
      SceneNode2.createLayerNode(slot, -2, 1, 108, 108, 30, 51, "", "num", 27, 0, 0, 0, false).setPivot((float)0.5, (float)0.5);
      // 10-99
      SceneNode2.createLayerNode(slot, -1, 1, 108, 108, 30, 52, "", "num", 27, 0, 0, 0, false).setPivot((float)0.5, (float)0.5);
      // 100-999
      SceneNode2.createLayerNode(slot, -1, 1, 108, 108, 30, 53, "", "num", 24, 0, 0, 0, false).setPivot((float)0.5, (float)0.5);
      // flash frame
      SceneNode2.createTextureNode(slot, 0, 0, 108, 108, 30, 54, "button_extrawords_flash", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot((float)0.5, (float)0.5).setAlignmentMode(1).setDisabled(false);
      // text display node
      SceneNode2.createRootNode(slot, 0, 0, 72, 72, 30, 31);
      // Ids set here are the ones looked up elsewhere: 50 for the root, background and pie, 51 to
      // 53 for count text, 54 for the flash and 31 for the coin origin.
      return slot;
   }

   // instantiate
   public final ExtraWordBonus configure(Scene param1)
   {
      super.attachTo(param1, 32, "extra word");
      setAnimType(1);
      setIndex(50);
      return this;
   }
   
   // on resets
   public final int reset()
   {
      // reset
      active = false;
      // celebrating and its timer are kept, so a running celebration still ends in onScale.
      bonusCount = 0;
      progress = 0;
      ready = false;
      refreshDisplay();
      return 0;
   }

   // playSparkles
   public final int playSparkles(float param1)
   {
      // root
      Widget slot = getSprite();
      if (slot != null)
      {
         // flash sprite
         TextFitSprite slideTween = slot.findImage(54, true);
         // reset
         slideTween.clearActions();
         // sequence
         TimedSlideAction slideSeq = TimedSlideAction.createForSprite(slideTween, 1, 0.25f, 65544);
         // Fades the flash up over 0.25 s after param1, then out and hidden from param1 + 0.5.
         slideSeq.setDelay(param1);
         slideSeq = TimedSlideAction.createForSprite(slideTween, 0, 0.25f, 131088);
         slideSeq.setDelay(param1 + 0.50f);
         TimedEffect.create(slot, 2, 1.3f, 0.25f, 0xffffff, 131072).setDelay(param1);
      }
      return 0;
   }

   // setPremium
   public final int setPremium(boolean param1)
   {
      getSprite().setLayerDepth(Utils.pick(param1, 1000, 10));
      getSprite().setInteractive(param1);
	  premium = param1;
      // done
      return 0;
   }   
   
   public final int checkFirework()
   {
      // Example: stat 117 at 65 and goal 60 leave 5 and raise the goal to 80; the goal is capped
      // at 200, so 190 becomes 200.
      int progress = WordStacksGame.getStat( 117 );
      int cutoff = WordStacksGame.getStat( 118 );
      if( progress >= cutoff )
      {
         WordStacksGame.setStat( 117, progress  - cutoff );
         if( cutoff < 200 )
            cutoff += 20;
         if( cutoff > 200 )
            cutoff = 200;
         WordStacksGame.setStat( 118, cutoff );
         int amount = WordStacksGame.getStat( 116 );
         Widget node = getSprite().findChild( 31, true );
         WordStacksGame.addStat( 0, amount );
         AdManager2.spawnCoin( amount, node.getScreenX(), node.getScreenY(), node.getScaledWidth(), node.getScaledHeight(), false, 0 );
         // firework
         AnimationNode fw = AnimationNode.createAt(getSprite(), 0, getSprite().getWidth()/2.0f, getSprite().getHeight()/2.0f, "wsfx_fireworks", getSprite().getWidth()/ 108.0f * 1.5f, getSprite().getWidth()/ 108.0f * 1.5f);
         fw.setSpeed(1.5f);
         fw.setLayerDepth(-1);
         fw.setAutoRepeat(true);
         // audio
         SoundManager.play( "bonus_burst", 0, 1, 0, false, false );
         refreshDisplay();
      }
      return 0;
   }

   // onlayout
   @Override
   public final int onPendingAction(int param1)
   {
      // Runs as pending words land; reaching 0 lets onScale celebrate.
      progress -= param1;
      SoundManager.play("bonus_progress", 0, 1.0f, 0, false, false);
      refreshDisplay();
      return 0;
   }

   // onCreate
   @Override
   public final int onLayout()
   {
      refreshDisplay();
      return 0;
   }

   // playIn
   @Override
   public final int onActivate()
   {
      super.onActivate();
      refreshDisplay();
      return 0;
   }

   // playOut
   @Override
   public final int onDeactivate()
   {
      super.onDeactivate();
      return 0;
   }
   
   // isActive
   @Override
   public final boolean shouldBeActive() {
	   return enabled;
   }
}
