/*
 * A gift panel that fills as bonus words are collected. The running count is kept in saved setting
 * 117 and the capacity in setting 136. buildGiftPanel lays out the box, lid, progress bar and tap
 * label, and adds the letter tray's extra words when the owner has a popup open. State 2 spawns
 * one WordFlyer per bank word and then resets the tray. onUpdate moves to state 3 once no flyers
 * remain, and state 3 schedules state 4 one second later. getScore either opens a full gift by
 * subtracting one capacity, or explains how many words are still needed.
 */
package com.solvelix.wordstacks;

class BonusGiftWidget extends TimedGoalWidget
{
	@Override
	public final int onActiveChanged(boolean isActive)
	{
		// locked is set when the count reaches capacity, so this branch animates a full gift: the
		// panel and label pulse, the lid wobbles, and the tap label replaces the title.
		if (locked)
		{
			currentNode.findWidget(type, true).pulse(3.0f, 1.05f, 65536);
			currentNode.findTextBox(3040, true).pulse(0.5f, 1.06f, 393216);

			currentNode.findImage(3010, true).wobble(3.0f, 4.0f, 65536);

			// set touch label
			currentNode.findChild(3040, true).fadeIn(0.25f, false);
			currentNode.findChild(3030, true).fadeOut(0.25f, false, false, 0);

			// spawn effect
			if (!isActive)
			{
				TextFitSprite icon = currentNode.findImage(3000, true);

				AnimationNode e = AnimationNode.createAt(icon, 0, icon.getWidth() / 2.0f, icon.getHeight() / 2.0f, "wsfx_fireworks", 0.5f, 0.5f);
				e.setSpeed(2.0f);
				e.fadeOut(0.25f, false, false, 0).setDelay(3.5f);

				SoundManager.play("bonus_full", 0, 1.0f, 0, false, false);
			}
		}
		else
		{
			currentNode.findWidget(type, true).clearActions();

			currentNode.findImage(3010, true).clearActions();

			// set touch label
			float alpha = Utils.pick(isActive, 0.0f, 0.3f);
			currentNode.findChild(3040, true).fadeOut(0.0f, false, false, 0).setDelay(alpha);
			currentNode.findChild(3030, true).fadeIn(0.0f, false).setDelay(alpha);
		}
		return 0;
	}

	public final BonusGiftWidget buildGiftPanel(MainMenuScreen2 parent, SceneNode2 root, float minWidth, float minHeight, float x, float y, int capacity, int id)
	{
		init(parent, root, minWidth, minHeight, x, y, capacity, id);

		// Panel size is 300 by 120, since the height is 300 * 0.4.
		int s = 300;

		SceneNode2 dialog = SceneNode2.createBox(this, 0.0f, 0.0f, s, s * 0.4f, 0, type, "dialog_panel_black", "click", false, 0.0f, true);
		dialog.setSpacing(0.5f);
		dialog.setPivot(0.5f, 0.5f);

		// red bottom
		float offset = 10;
		SceneNode2 bottom = SceneNode2.createTextureNode(dialog, offset, 0.0f, 100.0f, 100.0f, 622, 3000, "gift_red_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		bottom.setPivot(0.5f, 0.9f);

		// red lid
		offset = 10;
		SceneNode2 lid = SceneNode2.createTextureNode(dialog, offset, 0.0f, 100.0f, 100.0f, 622, 3010, "gift_red_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		lid.setPivot(0.5f, 0.43f);

		offset = 5;
		SceneNode2 textOffset = SceneNode2.createRootNode(dialog, offset, 0.0f, 190.0f, 120.0f, 1558, 3030);
		float textY = -20;
		SceneNode2.createLayerNode(textOffset, 0.0f, textY, 190.0f, 30.0f, 30, 3030, "Bonus Words", "hdr", 28.0f,
				16777215, 0, 0, false, false);

		// progress base
		offset = 20;
		SceneNode2 base = SceneNode2.createButton(textOffset, 0.0f, offset, 170.0f, 30.0f, 30, 3020, "progress_base", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		SceneNode2.createRootNode(base, 0.0f, 0.0f, 60.0f, 60.0f, 126, 3050);
		
		// progress fill
		SceneNode2 fill = SceneNode2.createButton(base, 0.0f, 0.0f, 170.0f, 30.0f, 30, 2910, "progress_fill", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		fill.setColor(Dialog.getActiveScreen().uiColor);

		// number
		SceneNode2 number = SceneNode2.createLayerNode(base, 0.0f, -1.0f, 50.0f, 48.0f, 30, 2900, "", "hdr", 20.0f, 16777215, 0, 0, false, false);
		number.setPivot(0.5f, 0.5f);
		number.setTextStyle(1);

		// flying word label
		SceneNode2 con = base.createChild(0.0f, 0.0f, 60.0f, 60.0f, 96, 3060, null);
		con.setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(con, 0.0f, 0.0f, 60.0f, 60.0f, 0, 3060, "", "hdr", 40.0f, 16777215, 7, 0, false, false).setPivot(0.5f, 0.5f);

		// touch label
		SceneNode2 touchRoot = SceneNode2.createRootNode(dialog, 0.0f, 0.0f, 190.0f, 120.0f, 1558, 3040);
		SceneNode2 touchLabel = SceneNode2.createLayerNode(touchRoot, 0.0f, 0.0f, 190.0f, 30.0f, 30, 3040, "Tap to\ncollect!", "hdr", 28.0f, 16777215, 0, 0, true, false);
		touchLabel.setPivot(0.5f, 0.5f);

		dialog.resize(x, y, true);
		dialog.markDirty();
		
		// add the collected bonus words to the gift progress
		if (owner.isPopupOpen())
		{
			ExtraWordsBonus bonus = GameController.getLetterTray();
			int bonusLetters = bonus.getExtraCount();
			GameSave.addToSetting(117, bonusLetters);

			addProgress(bonusLetters);
		}

		// The total and capacity shown are reread from saved settings 117 and 136, so they include
		// any words added just above.
		setTotal(GameSave.getSetting(117));
		setCapacity(GameSave.getSetting(136));
		
		return this;
	}
	
	/**
	 * Positions are made relative to base 3050 by subtracting its world left and top. The word
	 * flies from the centre of the tray sprite to a random point inside owner widget 20, then
	 * moves back to the centre of the base.
	 */
	public final WordFlyer createWordFlyer(String word, float initDelay, float endDelay)
	{
		Widget startObj = GameController.getLetterTray().getSprite();
		Widget endObj = owner.findWidget(20, true);
		Widget base = currentNode.findChild(3050, true);

		// The value is 0.5 plus a random amount up to 0.2. It is passed to moveTo, and it also
		// sets when the fade-out starts: endDelay + scale - 0.25.
		float scale = RandomUtil.randomUpTo(0.2f) + 0.5f;
		WordFlyer ret = new WordFlyer();
		ret.start(base, 1, findChild(3060, true), owner);

		Widget letter = ret.sprite;
		
		// find end point
		float mx = base.getWidth() * 0.5f;
		float my = base.getHeight() * 0.5f;
		
		float maxEnd = endObj.getWidth();
		float mayEnd = endObj.getHeight();
		
		// The random factor is 0.1 plus up to 0.8 of the target's width. For example, on a
		// 200-wide target the landing x lies 20 to 180 past its left edge.
		float ex = (endObj.getWorldLeft() - base.getWorldLeft()) + (maxEnd * (RandomUtil.randomUpTo(0.8f) + 0.1f));
		float ey = (endObj.getWorldTop() - base.getWorldTop()) + (mayEnd * (RandomUtil.randomUpTo(0.8f) + 0.1f));
		
		// set position
		letter.setPosition(((startObj.getWorldLeft() - base.getWorldLeft()) + (startObj.getWidth() * 0.5f)), ((startObj.getWorldTop() - base.getWorldTop()) + (startObj.getHeight() * 0.5f)));
		letter.setVisible(false);
		letter.setAnchor(0.5f, 0.5f);
		
		// fade in, scale up and move toward end point
		letter.fadeIn(0.1f, false).setDelay(initDelay);
		MoveTween.createFrom(letter, 1.0f, 1.0f, 0.4f, 2).setDelay(initDelay);
		letter.curveTo(ex, ey, -(RandomUtil.randomUpTo(0.1f) + 0.1f), 0.4f, 3).setDelay(initDelay);
		
		SoundManager.addEffect("ui_slide_in", initDelay, 0, 0, false, 0, null, null);
		
		// Starts at initDelay + 0.4, which is right after the 0.4 curve toward the target.
		letter.pulse(0.25f, 1.25f, 0).setDelay(initDelay + 0.4f);
		
		// move to center
		letter.moveTo(mx, my, scale, 3).setDelay(endDelay);

		// fade out
		letter.fadeOut(0.25f, false, false, 0).setDelay(endDelay + scale - 0.25f);
		
		// setup letter text with word
		Label label = letter.findTextBox(3060, true);
		label.setText(word);
		label.pulse(1.0f, 1.1f, 65536);
		
		return ret;
	}
	
	@Override
	public final int addProgress(int delta)
	{
		super.addProgress(delta);

		// Only negative deltas play the click sound.
		if (delta < 0)
		{
			SoundManager.play("click", 0, 1.0f, 0, false, false);
		}

		return 0;
	}
	
	@Override
	public final int onLockChanged(boolean isLocked)
	{
		return 0;
	}
	
	@Override
	public final int onEvent(LevelTheme event)
	{
		Widget fillNode = currentNode.findWidget(2910, true);
		ColorFade.apply(fillNode, event.uiColor, 1.5f, 65538);

		return 0;
	}
	
	@Override
	public final int onStateChanged(int newState, int oldState)
	{
		// State 1 recomputes the lock, refreshes the visuals with true, and then goes straight to
		// state 4.
		if (newState == 1)
		{
			setLocked(getCount() >= capacity);
			onActiveChanged(true);

			setState(4);
		}
		else if (newState == 2)
		{
			ExtraWordsBonus bonus = GameController.getLetterTray();
			String[] arr = owner.popup.getWordBank().getWords(false);
			int len = Utils.arrayLength(arr);
			
			float delay = 0.0f;
			// Start times step up by 0.05 while return times step down by 0.05. With 3 words, the
			// flyers start at 0, 0.05 and 0.10 and return at 1.65, 1.60 and 1.55.
			float endDelay = len * 0.05f + 1.5f;
			
			int i = 0;
			while (i < len)
			{
				String word = arr[i];
				WordFlyer letter = createWordFlyer(word, delay, endDelay);
				addItem(letter);
				
				// reduce spawn delay
				endDelay -= 0.05f;
				delay += 0.05f;
				
				++i;
			}
			
			// remove from bonus
			bonus.reset();
		}
		else if (newState == 3)
		{
			setStateAfter(4, 1.0f);
		}
		return 0;
	}
	
	@Override
	public final int getScore()
	{
		// A full gift subtracts exactly one capacity from setting 117, so words beyond the
		// capacity carry over. For example, 27 collected with capacity 25 leaves 2, and the lock
		// is then recomputed.
		if (locked)
		{
			GameSave.addToSetting(117, -capacity);

			GiftMessageDialog s = new GiftMessageDialog();
			s.open("gift_red", "BONUS WORD GIFT");
			
			setTotal(GameSave.getSetting(117));
			
			setLocked(getCount() >= capacity);
		}
		else
		{
			// For example, capacity 25 and total 23 gives a need of 2 and the plural text; a need
			// of 1 or less gives the singular text.
			int need = capacity - total;
			if (need > 1)
			{
				String desc = "Collect " + String.valueOf(need) + " more bonus words while playing levels to open the gift.";
				new QuestInfoDialog2().buildDialog("gift_red", "BONUS WORD GIFT", desc);
			}
			else
			{
				String desc = "Collect one more bonus word while playing levels to open the gift!";
				new QuestInfoDialog2().buildDialog("gift_red", "BONUS WORD GIFT", desc);
			}
		}
		
		return 0;
	}
	
	@Override
	public final int onUpdate(float deltaMillis)
	{
		if (state == 2)
		{
			// Waits until all flyers have left activeItems before leaving state 2.
			if (activeItems.isEmpty())
			{
				setState(3);
			}
		}
		return 0;
	}
}
