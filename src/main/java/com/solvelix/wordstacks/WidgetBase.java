/*
 * The common base for natively drawn widgets. It creates a native view by type id: 24 button, 25
 * panel, 26 letter, 27 image, 28 label, 29 hint. It keeps the returned handle in handle2 and in
 * widgetRegistry, and pushes position, size, visibility and type data to native on refresh.
 * Coordinates are screen positions plus GameScreen's touch offsets, and each view is tied to its
 * nearest enclosing panel handle. processEvents routes queued native events by handle to hooks
 * that subclasses override. onHide deregisters and destroys the view so pooled widgets can be
 * reused.
 */
package com.solvelix.wordstacks;

class WidgetBase extends Widget
{
	/**
	 * Maps native handles to widgets; register adds entries and onHide removes them.
	 */
	static WidgetMap widgetRegistry;

	/**
	 * The native handle, where 0 means no native view exists. refresh skips all work while it is
	 * 0.
	 */
	int handle2;
	/**
	 * Set by the first onResize and cleared by onHide. It is also ANDed into the visibility sent
	 * to native, so a view stays hidden until its layout has been pushed once.
	 */
	boolean cached;
	float cachedX;
	float cachedY;
	float cachedWidth;
	float cachedHeight;
	float cachedAlpha;
	float cachedScale;
	int cachedOffsetY;
	int cachedOffsetX;

	public WidgetBase()
	{
		super();
		this.handle2 = 0;
		this.cached = false;
		this.cachedX = 0.0f;
		this.cachedY = 0.0f;
		this.cachedWidth = 0.0f;
		this.cachedHeight = 0.0f;
		this.cachedAlpha = 0.0f;
		this.cachedScale = 0.0f;
		this.cachedOffsetY = 0;
		this.cachedOffsetX = 0;
	}

	public static WidgetBase findByHandle(int handle)
	{
		return widgetRegistry.get(handle);
	}

	public static int dispatchActivate(int handle, boolean immediate)
	{
		// Nothing happens unless immediate is true; a handle with no registered widget is ignored.
		if (immediate)
		{
			WidgetBase widget = findByHandle(handle);
			if (widget != null)
				widget.onActivate();
		}
		return 0;
	}

	public static int resetAll()
	{
		NativeBridge.reset();
		Clock.setText("");
		ClientBridge.setMode(0, false);
		return 0;
	}

	// Drains the queued native events and routes each one to its widget
	public static int processEvents()
	{
		if (NativeBridge.isDirty())
			GameScreen.instance.invalidate();
		while (true)
		{
			String raw = NativeBridge.pollEvent();
			// An empty string from pollEvent means the queue is exhausted.
			if (raw.length() == 0)
				break;
			JsonObject json = new JsonObject().parse(raw);
			// Field n holds the handle, e the event type and t the text, which Clock.decode
			// converts. Missing fields default to 0 or an empty string.
			int handle = json.getInt("n", 0);
			int eventType = json.getInt("e", 0);
			String text = Clock.decode(json.getString("t", ""));
			WidgetBase widget = findByHandle(handle);
			if (widget != null)
			{
				// Type 1 means press, 2 text change, 3 hold start, 4 hold end and 5 release. Other
				// types, and handles without a widget, are dropped.
				if (eventType == 1)
					widget.onPress();
				else if (eventType == 2)
					widget.setText(text);
				else if (eventType == 3)
					widget.onHoldStart();
				else if (eventType == 4)
					widget.onHoldEnd();
				else if (eventType == 5)
					widget.onRelease();
			}
		}
		return 0;
	}

	public final WidgetBase setDepth(int depth)
	{
		super.setupIndex(depth);
		return this;
	}

	@Override
	public final boolean isVisibleSelf()
	{
		return super.isVisibleSelf();
	}

	@Override
	public final boolean isParentVisible()
	{
		return super.isParentVisible();
	}

	@Override
	public final int setParentVisible(boolean visible)
	{
		// Changes only take effect when the value differs, so repeated calls cause no native
		// update.
		if (visible != super.isParentVisible())
		{
			super.setParentVisible(visible);
			refresh(false);
		}
		return 0;
	}

	public final int getHandle() { return handle2; }

	// Handle of the nearest enclosing panel, or 0
	public final int findPanelHandle()
	{
		// A panel returns 0 rather than its own handle or an outer panel's. Any type-25 ancestor
		// is cast to PanelWidget.
		if (getTypeId() != 25)
		{
			for (Widget ancestor = getParent(); ancestor != null; ancestor = ancestor.getParent())
			{
				if (ancestor.getTypeId() == 25)
					return Utils.castOrNull(PanelWidget.class, ancestor).getHandle();
			}
		}
		return 0;
	}

	public final int refresh(boolean forceUpdate)
	{
		// Nothing is sent before register has assigned a handle. Sizes are sent scaled here,
		// whereas register sends unscaled sizes.
		if (handle2 != 0)
		{
			int type = getTypeId();
			if (type == 24)
			{
				ButtonWidget btn = Utils.castOrNull(ButtonWidget.class, this);
				// Visibility requires the widget and its parent to be visible and the layout to be
				// cached. The button also reports its enabled state.
				NativeBridge.updateButton(handle2, getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getScaledWidth(), getScaledHeight(), btn.isVisibleSelf() && btn.isParentVisible() && cached, btn.isEnabled(), findPanelHandle());
			}
			else if (type == 25)
			{
				PanelWidget panel = Utils.castOrNull(PanelWidget.class, this);
				// A panel receives only position and size.
				NativeBridge.updatePanel(handle2, getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getScaledWidth(), getScaledHeight());
			}
			else if (type == 26)
			{
				LetterWidget letter = Utils.castOrNull(LetterWidget.class, this);
				// Alpha is sent squared, so 0.5 is sent as 0.25. forceUpdate is passed only for
				// letters.
				NativeBridge.updateLetter(handle2, getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getScaledWidth(), getScaledHeight(), letter.getWord(), letter.getLabel(), letter.getScore(), letter.isVisibleSelf() && letter.isParentVisible() && cached, letter.getAlpha() * letter.getAlpha(), findPanelHandle(), forceUpdate);
			}
			else if (type == 27)
			{
				ImageWidget img = Utils.castOrNull(ImageWidget.class, this);
				NativeBridge.updateImage(handle2, getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getScaledWidth(), getScaledHeight(), img.getFullImagePath(), img.isVisibleSelf() && img.isParentVisible() && cached, img.getAlpha() * img.getAlpha(), findPanelHandle());
			}
			else if (type == 28)
			{
				LabelWidget lbl = Utils.castOrNull(LabelWidget.class, this);
				NativeBridge.updateLabel(handle2, getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getScaledWidth(), getScaledHeight(), lbl.getText(), lbl.getFontName(), lbl.getScaledFontSize(), lbl.getColorR(), lbl.getColorG(), lbl.getColorB(), lbl.isBold(), lbl.isVisibleSelf() && lbl.isParentVisible() && cached, lbl.getAlpha() * lbl.getAlpha(), findPanelHandle(), lbl.getExtraText());
			}
			else if (type == 29)
			{
				HintWidget hint = Utils.castOrNull(HintWidget.class, this);
				// consumePending clears the hint's flag, so a true value is sent in only one
				// refresh.
				NativeBridge.updateHint(handle2, getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getScaledWidth(), getScaledHeight(), hint.getLabel(), hint.getKey(), hint.getScaledScale(), hint.getRowIndex(), hint.getColIndex(), hint.isLocked(), hint.isActive(), hint.isHighlighted2(), hint.isVisibleSelf() && hint.isParentVisible() && cached, hint.getAlpha() * hint.getAlpha(), hint.consumePending(), findPanelHandle());
			}
		}
		return 0;
	}

	@Override
	public final int setVisible(boolean visible)
	{
		if (visible != super.isVisibleSelf())
		{
			super.setVisible(visible);
			refresh(false);
		}
		return 0;
	}

	// Creates the native counterpart for this widget type and registers its handle
	public final int register()
	{
		// A type outside 24–29 creates nothing and leaves handle2 at 0. Unscaled width and height
		// are sent at creation.
		int type = getTypeId();
		if (type == 24)
		{
			ButtonWidget btn = Utils.castOrNull(ButtonWidget.class, this);
			handle2 = NativeBridge.createButton(getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getWidth(), getHeight(), btn.isVisibleSelf() && btn.isParentVisible() && cached, btn.isEnabled(), findPanelHandle());
			widgetRegistry.put(handle2, btn);
		}
		else if (type == 25)
		{
			PanelWidget panel = Utils.castOrNull(PanelWidget.class, this);
			handle2 = NativeBridge.createPanel(getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getWidth(), getHeight());
			widgetRegistry.put(handle2, panel);
		}
		else if (type == 26)
		{
			LetterWidget letter = Utils.castOrNull(LetterWidget.class, this);
			handle2 = NativeBridge.createLetter(getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getWidth(), getHeight(), letter.getWord(), letter.getLabel(), letter.getScore(), letter.isVisibleSelf() && letter.isParentVisible() && cached, letter.getAlpha() * letter.getAlpha(), findPanelHandle());
			widgetRegistry.put(handle2, letter);
		}
		else if (type == 27)
		{
			ImageWidget img = Utils.castOrNull(ImageWidget.class, this);
			handle2 = NativeBridge.createImage(getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getWidth(), getHeight(), img.getFullImagePath(), img.isVisibleSelf() && img.isParentVisible() && cached, img.getAlpha() * img.getAlpha(), findPanelHandle());
			widgetRegistry.put(handle2, img);
		}
		else if (type == 28)
		{
			LabelWidget lbl = Utils.castOrNull(LabelWidget.class, this);
			handle2 = NativeBridge.createLabel(getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getWidth(), getHeight(), lbl.getText(), lbl.getFontName(), lbl.getScaledFontSize(), lbl.getColorR(), lbl.getColorG(), lbl.getColorB(), lbl.isBold(), lbl.isVisibleSelf() && lbl.isParentVisible() && cached, lbl.getAlpha() * lbl.getAlpha(), findPanelHandle(), lbl.getExtraText());
			widgetRegistry.put(handle2, lbl);
		}
		else if (type == 29)
		{
			HintWidget hint = Utils.castOrNull(HintWidget.class, this);
			handle2 = NativeBridge.createHint(getScreenX() + GameScreen.touchOffsetX, getScreenY() + GameScreen.touchOffsetY, getWidth(), getHeight(), hint.getLabel(), hint.getKey(), hint.getScaledScale(), hint.getRowIndex(), hint.getColIndex(), hint.isLocked(), hint.isActive(), hint.isHighlighted2(), hint.isVisibleSelf() && hint.isParentVisible() && cached, hint.getAlpha() * hint.getAlpha(), findPanelHandle());
			widgetRegistry.put(handle2, hint);
		}
		return 0;
	}

	public final int init(Widget parent, int depth, SceneNode2 spec)
	{
		// Uses the same layout defaults as the button and panel inits. Subclasses call register
		// themselves after setting their own fields.
		super.initPooledWidget(parent, depth, spec, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		return 0;
	}

	public final int refreshChildren2()
	{
		// Refreshes direct children of types 26–29 and recurses into them. Button and panel
		// children are skipped, and so are their descendants.
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			Widget child = getChild(i);
			if (child.getTypeId() >= 26 && child.getTypeId() <= 29)
			{
				WidgetBase childWidget = Utils.castOrNull(WidgetBase.class, child);
				childWidget.refresh(false);
				childWidget.refreshChildren2();
			}
		}
		return 0;
	}

	@Override
	public int enterScene(SceneNode2 spec, float x, float y)
	{
		super.enterScene(spec, x, y);
		refresh(false);
		// A panel also pushes its letter, image, label and hint descendants after its own refresh.
		if (getTypeId() == 25)
			refreshChildren2();
		return 0;
	}

	// Pushes an update to the native side only when the layout or offsets changed
	@Override
	public final int onResize()
	{
		super.onResize();
		// The !cached test makes the first call always push an update. After that, an unchanged
		// layout and unchanged offsets send nothing.
		if (getScreenX() != cachedX || getScreenY() != cachedY || getScaledWidth() != cachedWidth || getScaledHeight() != cachedHeight || getAlpha() != cachedAlpha || getAlpha() != cachedScale || !cached || GameScreen.touchOffsetY != cachedOffsetY || GameScreen.touchOffsetX != cachedOffsetX)
		{
			cached = true;
			cachedX = getScreenX();
			cachedY = getScreenY();
			cachedWidth = getScaledWidth();
			cachedHeight = getScaledHeight();
			cachedAlpha = getAlpha();
			cachedScale = getAlpha();
			cachedOffsetY = GameScreen.touchOffsetY;
			cachedOffsetX = GameScreen.touchOffsetX;
			refresh(false);
		}
		return 0;
	}

	@Override
	public int onHide()
	{
		// The registry entry is removed before the view is destroyed, so later events for this
		// handle find no widget.
		if (handle2 != 0)
			widgetRegistry.remove(handle2);
		if (handle2 != 0)
		{
			NativeBridge.destroy(handle2);
			handle2 = 0;
		}
		cachedX = 0.0f;
		cachedY = 0.0f;
		cachedWidth = 0.0f;
		cachedHeight = 0.0f;
		cachedOffsetX = 0;
		cachedOffsetY = 0;
		// Clearing cached makes the next onResize push again and keeps the view reported hidden
		// until then.
		cached = false;
		return 0;
	}

	public final int show()
	{
		NativeBridge.show(handle2);
		return 0;
	}

	public final int hide()
	{
		NativeBridge.hide(handle2);
		return 0;
	}

	/**
	 * Default hooks called by processEvents and dispatchActivate; here each does nothing and
	 * returns 0.
	 */
	public int setText(String text)
	{
		return 0;
	}

	public int onPress()
	{
		return 0;
	}

	public int onRelease()
	{
		return 0;
	}

	public int onHoldStart()
	{
		return 0;
	}

	public int onHoldEnd()
	{
		return 0;
	}

	public int onActivate()
	{
		return 0;
	}
}
