/*
 * Implements a pooled touch button that shows one label and swaps it for a selected or pressed
 * variant. Touch callbacks keep the on flag matched to whether the finger is inside the hit area.
 * Changes to the text, lock, shadow or gray state rebuild the child image through refreshImages. A
 * release inside the area plays the sound, may spawn sparkles and dispatches the tap. A nonzero
 * restScale also arms a countdown in onUpdate that dispatches a timed event. Instances come from
 * pool slot 2 via create, and reset clears the fields and the listener registration for reuse.
 */
package com.solvelix.wordstacks;

/**
 * Pooled button whose image swaps between label variants by state. Key 100 is dispatched on tap,
 * 305 on an on/off change (with the widget id), and 308 when the press timer expires; 100 and 308
 * are combined with the widget's queue index.
 */
class ToggleButton extends Widget
{
	/**
	 * Chooses the child kind: false builds a TextFitSprite in image, true a PooledTextLabel in
	 * textImage.
	 */
	boolean sizeFixed = false;
	String label = "";
	PooledTextLabel textImage = null;
	TextFitSprite image = null;
	float scaleX = 0.5f;
	float scaleY = 0.5f;
	boolean preferPressedVariant = false;
	boolean on = false;
	boolean locked = false;
	int state = 0;
	boolean built = false;
	boolean shadowed = false;
	boolean pressed = false;
	boolean grayed = false;
	String soundName = "";
	TextListener callback = null;
	boolean highlighted = false;
	float insetLeft = 0;
	float insetTop = 0;
	float insetRight = 0;
	float insetBottom = 0;
	boolean customBounds = false;
	float offsetX = 0;
	float offsetY = 0;
	float hitLeft = 0;
	float hitTop = 0;
	/**
	 * Start value given to pressTimer on each touch-down; at 0, its reset value, no timed event is
	 * armed.
	 */
	float restScale = 0f;
	/**
	 * Seconds left before the timed event fires; onUpdate counts it down and an ended touch zeroes
	 * it.
	 */
	float pressTimer = 0f;
	/**
	 * When set, all actions are cleared right after the timed event fires.
	 */
	boolean fixedFlag = false;
	
	public static ToggleButton create(Widget parentWidget, int widgetId, SceneNode2 parentSceneNode, String label, String soundName, boolean highlighted, boolean sizeFixed, TextListener listener)
	{
		// init runs on every obtained instance, popped or new, so each one gets its label, sound
		// and listener here.
		ToggleButton toggleButton = Utils.castOrNull(ToggleButton.class, obtainFromPool());
		toggleButton.init(parentWidget, widgetId, parentSceneNode, label, soundName, highlighted, sizeFixed, listener);
		return toggleButton;
	}
	
	public static Object obtainFromPool()
	{
		// Slot 2 is the same index that initType gives new buttons, so popped and new instances
		// share one pool type.
		Pool pool = SlotRegistry.slot(2);
		if(pool.size() > 0)
			return pool.pop();
		
		ToggleButton r = new ToggleButton();
		r.initType(2);
		return r;
	}
	
	@Override public final float getWidth()
	{
		return super.getWidth();
	}
	
	@Override public final int setWidth(float width)
	{
		super.setWidth(width);
		
		// Size is copied to whichever child exists; before refreshImages creates one, only the
		// widget itself changes.
		if(this.image != null)
			this.image.setWidth(width);
		
		if(this.textImage != null)
			this.textImage.setWidth(width);
		
		return 0;
	}

	@Override public final int reset()
	{
        label = "";
        soundName = "";
        sizeFixed = false;
        image = null;
        textImage = null;
        scaleX = 0.5f;
        scaleY = 0.5f;
        pressTimer = 0.0f;
        insetLeft = insetTop = insetRight = insetBottom = 0;
        offsetX = offsetY = 0;
        hitLeft = hitTop = 0;
        state = 0;
        customBounds = on = locked = shadowed = grayed = pressed = highlighted = false;
        restScale = 0;
        built = false;
        fixedFlag = false;
        // The listener is unregistered under the same key init used (100 packed with the queue
        // index) before the reference is dropped, since afterwards it can no longer be reached.
        if(callback != null)
            callback.unregister(IntPacking.pack(100, this.getQueueIndex()));
        callback = null;
        return 0;
	}
	
	@Override public final int onAttached(SceneNode2 parent, Widget parentWidget, SceneNode3 layer)
	{
		super.onAttached(parent, parentWidget, layer);
		// The fixed-size label's scale uses the node's scale, so it is refreshed again once
		// attached.
		this.refreshImageScale();
		return 0;
	}
	
	public final ToggleButton initType(int slotIndex)
	{
		super.setupIndex(slotIndex);
		return this;
	}
	
	@Override public final int onRelease()
	{
		super.onRelease();
		return 0;
	}
	
	public final boolean isPressed()
	{
		return pressed;
	}
	
	@Override public final int setAlpha(float alpha)
	{
		super.setAlpha(alpha);
		
		if(this.image != null)
			this.image.setAlpha(alpha);
		
		if(this.textImage != null)
			this.textImage.setAlpha(alpha);
		
		return 0;
	}
	
	public final int setHighlighted(boolean newHighlighted)
	{
		if(newHighlighted == highlighted)
			return 0;
		
		// Only a switch from highlighted to not removes the bounce actions; switching on leaves
		// onUpdate to start the bounce.
		if(highlighted)
			removeActions(65544);
		
		highlighted = newHighlighted;
		
		return 0;
	}
	
	public final float getX()
	{
		return super.getPosX();
	}
	
	public final int setLocked(boolean newLocked)
	{
		locked = newLocked;
		refreshImages();
		return 0;
	}

	public final boolean isLocked()
	{
		return locked;
	}

	public final int setState(int state)
	{
		this.state = state;
		return 0;
	}

	public final int getState()
	{
		return state;
	}

	// Set by the owner once its press effect is attached, so a rebuilt list attaches it only once.
	public final boolean isBuilt()
	{
		return built;
	}

	public final int setBuilt(boolean built)
	{
		this.built = built;
		return 0;
	}

	@Override public final int onEndTouch()
	{
		super.onEndTouch();
		
		// A touch ending without coordinates cancels the timer and turns the button off, but never
		// dispatches a tap.
		if(pressTimer > 0f)
			pressTimer = 0f;
		
		if(on)
		{
			setOn(false);
			refreshImages();
		}
		return 0;
	}
	
	public final int setShadowed(boolean newShadowed)
	{
		shadowed = newShadowed;
		refreshImages();
		return 0;
	}
	
	@Override public final int onBeginTouch(float x, float y)
	{
		if(containsPoint(x, y))
		{
			setTouchActive(true);
			setOn(true);
			
			// Arms the timed event. With restScale 0.5 and 0.016 second frames, 31 updates leave
			// 0.004, so the event fires on the 32nd.
			pressTimer = restScale;
			
			refreshImages();
		}
		return 0;
	}
	
	public final String getPressedText()
	{
		// For label "btn.png" this yields "btn3.png", with the 3 after the first piece; "a.b.c"
		// gives "a3.b.c"; a label without a dot just gets 3 appended.
		if(label.indexOf(".") != -1)
		{
			String[] strings = Utils.splitString(label, ".");
			if(Utils.arrayLength(strings) > 0)
			{
				String retString = strings[0] + "3";
				for(int ii = 1; ii < Utils.arrayLength(strings); ii++)
				{
					retString = retString + "." + strings[ii];
				}
				return retString;
			}
			else
				return "";
		}
		else
			return label + "3";
	}

	@Override public final int onDragTouch(float x, float y)
	{
		// The early returns below skip the image rebuild while a drag stays on one side of the
		// edge.
		if(containsPoint(x, y))
		{
			// make sure we're on
			if(on)
				return 0;
			setOn(true);
		}
		else
		{
			// make sure we're off
			if(!on)
				return 0;
			setOn(false);
		}
		
		refreshImages();
		return 0;
	}
	
	public final int setText(String newText)
	{
		// An unchanged label skips the rebuild; after reset the label is empty, so init with an
		// empty label builds no image.
		if(newText.compareTo(label) == 0)
			return 0;
		
		label = newText;
		refreshImages();
		return 0;
	}
	
	@Override public final int onEndTouchAt(float x, float y)
	{
		// cancel a pending press timer
		if(pressTimer > 0)
			pressTimer = 0f;

		if(on)
		{
			setOn(false);
			refreshImages();
		}
		
		// Sound, sparkles and dispatch happen, and 1 is returned, only for a release inside the
		// hit area.
		if(containsPoint(x, y))
		{
			if(soundName.length() != 0)
			{
				SoundManager.play(soundName, 0, 1.0f, 2, false, false);
			}

			if(highlighted)
				spawnSparkles();
			
			if(callback != null)
			{
				Event callbackValue = getPayload();
				// Sent under the key registered in init, with the widget id first and getPayload
				// in both remaining slots.
				EntityCommands.dispatchThree(IntPacking.pack(100, this.getQueueIndex()), Event.fromInt(getId()), callbackValue, callbackValue);
			}
			return 1;
		}
		
		return 0;
	}
	
	public final boolean containsPoint(float x, float y)
	{
		// Each edge value is a stored offset plus an inset times the widget's current scale, so
		// insets grow with the button; customBounds switches to the rotated test.
		if(customBounds)
			return containsRotated(x, y, offsetX+insetLeft*getScaleX(), hitLeft+insetTop*getScaleY(), offsetY+insetRight*getScaleX(), hitTop+insetBottom*getScaleY());
		else
			return containsPoint(x, y, offsetX+insetLeft*getScaleX(), hitLeft+insetTop*getScaleY(), offsetY+insetRight*getScaleX(), hitTop+insetBottom*getScaleY());
	}
	
	@Override public final int onActiveChanged(boolean active)
	{
		if(!active)
		{
			if(highlighted)
			{
				removeActions(65544);
			}
		}
		return 0;
	}
	
	public final boolean isGrayed()
	{
		return grayed;
	}

	@Override public final int onUpdate(float dt)
	{
		super.onUpdate(dt);
		
		// The bounce is restarted whenever no action runs, so a highlighted, visible, ungrayed
		// button keeps bouncing.
		if(highlighted && !grayed && !hasAction(0, true) && isVisible())
			bounce();
		
		if(pressTimer > 0.0f)
		{
			pressTimer -= dt;
			
			if(pressTimer <= 0.0f)
			{
				// Zeroed before dispatch, so later updates skip this block until the next
				// touch-down arms it again.
				pressTimer = 0f;
				if(hasListeners())
				{
					Event callbackValue = getPayload();
					EntityCommands.dispatchThree(IntPacking.pack(308, this.getQueueIndex()), Event.fromInt(getId()), callbackValue, callbackValue);
				}
				
				if(fixedFlag)
					clearActions();
			}
		}
		return 0;
	}
	
	public final int setGrayed(boolean newGrayed)
	{
		if(grayed != newGrayed)
		{
			if(newGrayed)
			{
				// Graying stops the highlight bounce, because grayed buttons also take no touches;
				// other actions (a fade under way, the theme tint) run on.
				if(highlighted)
				{
					removeActions(65544);
				}
			}
			grayed = newGrayed;
			// From the first graying on, every refresh gives the images the grayed or the full alpha.
			pressed = true;
			refreshImages();
		}
		return 0;
	}
	
	public final int init(Widget parentWidget, int widgetId, SceneNode2 parentSceneNode, String label, String soundName, boolean highlighted, boolean sizeFixed, TextListener listener)
	{
		// Runs before setText, which may add child images to this widget.
		super.initPooledWidget(parentWidget, widgetId, parentSceneNode, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		
		this.sizeFixed = sizeFixed;
		
		setText(label);
		setLabel(soundName);
		
		callback = listener;
		// Registered under key 100 with this widget's queue index, the same key onTouchUp
		// dispatches and reset unregisters; the id goes with the event.
		if(callback != null)
			callback.listen(IntPacking.pack(100, this.getQueueIndex()));
		
		setBlocked(true);
		setHighlighted(highlighted);
		return 0;
	}
	
	public final int bounce()
	{
		RotatingSprite.create(this, 0.02F, 1.0F, 0.0F);
		return 0;
	}

	@Override public final int onResize()
	{
		super.onResize();
		refreshImageScale();
		return 0;
	}

	@Override public final boolean hitTest(float x, float y)
	{
		// Grayed or hidden buttons never hit. Once a touch is active, every point counts as a hit,
		// even outside the area.
		if(this.isGrayed())
			return false;
		
		if(!this.isVisible())
			return false;
		
		if(isTouchActive())
			return true;
		
		if(this.containsPoint(x, y))
		{
			return true;
		}
		else
			return false;
	}
	
	public final int spawnSparkles()
	{
		TimedEffect.create(this, 1, 1.3f, 0.3f, 0xffffff, 131072);
		return 0;
	}
	
	public final boolean isOn()
	{
		return on;
	}
	
	public final int setOn(boolean newOnState)
	{
		// Repeating the current value sends nothing.
		if(on == newOnState)
			return 0;
		
		this.on = newOnState;
		
		if(hasListeners())
		{
			// Unlike taps and the timed event, this key packs 305 with the widget id, not the
			// queue index.
			int callbackValue = IntPacking.pack(305, this.getId());
			EntityCommands.sendBool(callbackValue, on);
		}
		
		return 0;
	}

	@Override public final float getHeight()
	{
		return super.getHeight();
	}

	public final String getSelectedText()
	{
		if(label.indexOf(".") != -1)
		{
			String[] strings = Utils.splitString(label, ".");
			if(Utils.arrayLength(strings) > 0)
			{
				// Same split as getPressedText but with 2: "btn.png" becomes "btn2.png", and
				// "play" becomes "play2".
				String returnString = strings[0] + "2";
				for(int ii = 1; ii < Utils.arrayLength(strings); ii++)
				{
					returnString = returnString + "." + strings[ii];
				}
				return returnString;
			}
			else
				return "";
		}
		else
			return label + "2";
	}
	
	@Override public final int setHeight(float height)
	{
		super.setHeight(height);
		
		if(this.image != null)
			this.image.setHeight(height);
		
		if(this.textImage != null)
			this.textImage.setHeight(height);
		
		return 0;
	}
	
	public final int setScaleX(float newScaleX)
	{
		// Equal values return early; a change re-runs refreshImageScale, which affects only the
		// fixed-size textImage.
		if(scaleX == newScaleX)
			return 0;
		scaleX = newScaleX;
		refreshImageScale();
		return 0;
	}
	
	public final int setScaleY(float newScaleY)
	{
		if(scaleY == newScaleY)
			return 0;
		scaleY = newScaleY;
		refreshImageScale();
		return 0;
	}
	
	public final int setLabel(String label)
	{
		// Stores the tap sound name, not the displayed text; init passes its soundName argument
		// here.
		soundName = label;
		return 0;
	}
	
	public final int setInset(float inset)
	{
		// Sets all four insets to one value; the per-edge setters below change one edge each.
		insetBottom = insetRight = insetTop = insetLeft = inset;
		return 0;
	}
	
	public final int setInsetLeft(float insetLeft)
	{
		this.insetLeft = insetLeft;
		return 0;
	}
	
	public final int setInsetRight(float insetRight)
	{
		this.insetRight = insetRight;
		return 0;
	}
	
	public final int setInsetTop(float insetTop)
	{
		this.insetTop = insetTop;
		return 0;
	}
	
	public final int setInsetBottom(float insetBottom)
	{
		this.insetBottom = insetBottom;
		return 0;
	}
	
	
	public final int setOffsetX(float offsetX)
	{
		this.offsetX = offsetX;
		return 0;
	}
	
	public final int refreshImageScale()
	{
		// Uses the node's scale when a node exists, otherwise 1 on both axes.
		if(this.textImage != null)
		{
			if(getNode() != null)
				this.textImage.setSliceBounds(scaleX, scaleY, getNode().getScaleX(), getNode().getScaleY());
			else
				this.textImage.setSliceBounds(scaleX, scaleY, 1.0f, 1.0f);
		}
		return 0;
	}

	public final int refreshImages()
	{
		// An empty label blanks any existing child text instead of removing the child.
		if(label.length() != 0)
		{
			if(!sizeFixed)
			{
				// The child is created on the first non-empty label, sized to the button's current
				// width and height.
				if(image == null)
				{
					addChild(image = TextFitSprite.create(this, 0, 0f, 0f, getWidth(), getHeight(), "", 0xffffff, 0f, 0f, 1f, 1f, false));
				}
				
				// fall back to the plain image when the variant is missing
				if(preferPressedVariant)
				{
					image.setText(getPressedText());
					if(image.getTextBlock() == null || image.getTextBlock().isFailed())
						image.setText(label);
				}
				else if(on)
				{
					image.setText(getSelectedText());
					
					if(image.getTextBlock() == null || image.getTextBlock().isFailed())
						image.setText(label);
				}
				else
					image.setText(label);
			}
			else
			{
				// Created the same way for fixed-size buttons, passing scaleX, scaleY and the
				// node's scale, or 1 when there is no node.
				if(textImage == null)
				{
					SceneNode2 g = getNode();
					float width = getWidth();
					float height = getHeight();
					float innerW = 1.0f;
					float innerH = 1.0f;
					if(g != null)
					{
						innerW = getNode().getScaleX();
						innerH = getNode().getScaleY();
					}
					addChild(textImage = PooledTextLabel.obtainTextLabel(this, 0, 0f, 0f, width, height, "", 0, scaleX, scaleY, innerW, innerH, 0xffffff));
				}
				
				if(preferPressedVariant)
				{
					textImage.setText(getPressedText());
					if(textImage.getTextLayout() == null || textImage.getTextLayout().isFailed())
						textImage.setText(label);
				}
				else if(on)
				{
					textImage.setText(getSelectedText());
					
					if(textImage.getTextLayout() == null || textImage.getTextLayout().isFailed())
						textImage.setText(label);
				}
				else
					textImage.setText(label);
			}
		}
		else
		{
			if(image != null)
				image.setText("");
			if(textImage != null)
				textImage.setText("");
		}
		
		if(image != null)
		{
			// Mirroring is reapplied on each refresh: locked flips X and shadowed flips Y.
			image.setMirrorX(locked);
			image.setMirrorY(shadowed);
			// Alpha is set only while pressed (once setGrayed has run): 0.5 when grayed, otherwise 1.
			if(isPressed())
				image.setAlpha(Utils.pick(grayed, 0.5f, 1f));
		}
		
		if(textImage != null && isPressed())
		{
			textImage.setAlpha(Utils.pick(grayed, 0.5f, 1f));
		}
		return 0;
	}
	
	public final int setUseCustomBounds(boolean shouldUseCustomBounds)
	{
		customBounds = shouldUseCustomBounds;
		return 0;
	}
	
	@Override public final int setColor(int color)
	{
		super.setColor(color);
		if(this.image != null)
			this.image.setColor(color);
		if(this.textImage != null)
			this.textImage.setColor(color);
		return 0;
	}

	@Override public final int getColor()
	{
		return super.getColor();
	}
	

	public int refresh() {
		return this.refreshLayout();
	}
}
