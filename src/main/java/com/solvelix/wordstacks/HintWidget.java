/*
 * A hint widget whose label, key, scale, row, column and three flags are mirrored to a native hint
 * view. Instances come from the slot-29 pool. init stores the fields, computes fitScale and
 * subscribes the listener, then calls register last, so the native view is created with the final
 * values. WidgetBase.processEvents feeds it native events. A press focuses the widget, and a
 * release unfocuses it unless a release is pending after onActiveChanged. Hold start and hold end
 * dispatch the id together with either the label or 0. onHide unsubscribes and resets every field
 * so the pooled instance can be reused.
 */
package com.solvelix.wordstacks;

class HintWidget extends WidgetBase
{
	String label3;
	/**
	 * A one-shot flag: refresh reads it through consumePending, which sends it to native and
	 * clears it.
	 */
	boolean consumable;
	String key;
	float baseScale;
	/**
	 * baseScale multiplied by the node's smaller scale factor; this is the value sent to native as
	 * the hint's scale.
	 */
	float fitScale;
	int rowIndex;
	int colIndex;
	boolean isLocked;
	boolean isActive;
	boolean isHighlighted;
	TextListener listener;
	/**
	 * Set by onActiveChanged so that the next release event is swallowed instead of unfocusing.
	 */
	boolean pendingRelease;
	boolean isReleased;
	boolean isHeld;

	public HintWidget()
	{
		super();
		this.label3 = "";
		this.consumable = false;
		this.key = "";
		this.fitScale = 0.0f;
		this.rowIndex = 0;
		this.colIndex = 0;
		this.isLocked = false;
		this.isActive = false;
		this.isHighlighted = false;
		this.listener = null;
		this.baseScale = 0.0f;
		this.pendingRelease = false;
		this.isReleased = false;
		this.isHeld = false;
	}

	public static HintWidget create(Widget parent, int depth, SceneNode2 spec, String text, String key, float baseScale, int rowIndex, int colIndex, boolean isLocked, boolean isActive, boolean isHighlighted, TextListener listener)
	{
		HintWidget widget = Utils.castOrNull(HintWidget.class, obtainPooled());
		widget.init(parent, depth, spec, text, key, baseScale, rowIndex, colIndex, isLocked, isActive, isHighlighted, listener);
		return widget;
	}

	@Override
	public final int enterScene(SceneNode2 spec, float x, float y)
	{
		super.enterScene(spec, x, y);
		// Attribute 10 of the scene spec replaces the base scale only when it is positive; zero or
		// a missing attribute keeps the value given to init.
		float scale = spec.getFloatAttr(10, 0.0f);
		if (scale > 0.0f)
			setBaseScale(scale);
		// The scale is recomputed even without an override, so fitScale follows the node's current
		// scale.
		recomputeScale();
		return 0;
	}

	@Override
	public final int onAttached(SceneNode2 spec, Widget parent, SceneNode3 dialog)
	{
		super.onAttached(spec, parent, dialog);
		refreshLayout();
		return 0;
	}

	public static Object obtainPooled()
	{
		Pool pool = SlotRegistry.slot(29);
		if (pool.size() > 0)
			return pool.pop();
		return new HintWidget().withDepth(29);
	}

	public final int init(Widget parent, int depth, SceneNode2 spec, String text, String key, float baseScale, int rowIndex, int colIndex, boolean isLocked, boolean isActive, boolean isHighlighted, TextListener listener)
	{
		super.init(parent, depth, spec);
		this.listener = listener;
		this.label3 = text;
		this.key = key;
		this.baseScale = baseScale;
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
		this.isLocked = isLocked;
		this.isActive = isActive;
		this.isHighlighted = isHighlighted;
		// fitScale must be computed before register, because createHint reads getScaledScale.
		recomputeScale();
		if (listener != null)
			listener.listen(IntPacking.pack(100, getId()));
		register();
		return 0;
	}

	@Override
	public final int setText(String text)
	{
		this.label3 = text;
		return 0;
	}

	public final HintWidget withDepth(int depth)
	{
		super.setDepth(depth);
		return this;
	}

	public final String getLabel()
	{
		return label3;
	}

	@Override
	public final int onFocus()
	{
		isReleased = false;
		isHeld = false;
		show();
		return 0;
	}

	public final int getRowIndex() { return rowIndex; }

	public final int getColIndex() { return colIndex; }

	public final boolean isLocked() { return isLocked; }

	public final boolean isActive() { return isActive; }

	public final boolean isHighlighted2() { return isHighlighted; }

	public final boolean consumePending()
	{
		// Returns the flag and resets it, so each true value reaches native through exactly one
		// refresh.
		boolean result = consumable;
		consumable = false;
		return result;
	}

	// Scales by the smaller of the scene's two scale factors
	public final int recomputeScale()
	{
		float scaleFactor;
		if (getNode() != null)
		{
			scaleFactor = getNode().getScaleY() <= getNode().getScaleX()
					? getNode().getScaleY() : getNode().getScaleX();
		}
		else
		{
			scaleFactor = 1.0f;
		}
		// Example: baseScale 1.5 with node scales X 0.8 and Y 0.6 picks 0.6 and gives fitScale
		// 0.9. With no node, fitScale stays 1.5.
		fitScale = baseScale * scaleFactor;
		return 0;
	}

	@Override
	public final int onPress()
	{
		// A press only gains focus; focus is dropped later, on release or when a hold starts.
		if (!isFocusedWidget())
			focus();
		return 0;
	}

	@Override
	public final int onRelease()
	{
		// The first release after onActiveChanged only clears the flag and leaves focus unchanged.
		if (pendingRelease)
		{
			pendingRelease = false;
		}
		else if (isFocusedWidget())
		{
			unfocus(false);
		}
		return 0;
	}

	@Override
	public final int onHoldStart()
	{
		// Focus is dropped before the hold is reported. The second dispatched event carries the
		// label while the hint is held.
		if (isFocusedWidget())
			unfocus(false);
		if (listener != null)
		{
			isHeld = true;
			isReleased = false;
			EntityCommands.dispatchThree(
					IntPacking.pack(100, getId()),
					Event.of(getId()),
					Event.of(getLabel()),
					getPayload());
		}
		return 0;
	}

	@Override
	public final int onHoldEnd()
	{
		if (listener != null)
		{
			isHeld = false;
			isReleased = true;
			// Hold end sends 0 where hold start sent the label.
			EntityCommands.dispatchThree(
					IntPacking.pack(100, getId()),
					Event.of(getId()),
					Event.of(0),
					getPayload());
		}
		return 0;
	}

	public final int setBaseScale(float newScale)
	{
		// An unchanged value skips both the recompute and the native refresh.
		if (newScale != baseScale)
		{
			baseScale = newScale;
			recomputeScale();
			super.refresh(false);
		}
		return 0;
	}

	public final String getKey() { return key; }

	@Override
	public final int onActiveChanged(boolean isEnabled)
	{
		// The next release is flagged to be ignored, and then the native view is hidden.
		pendingRelease = true;
		hide();
		return 0;
	}

	@Override
	public final int onHide()
	{
		super.onHide();
		if (listener != null)
		{
			listener.unregister(IntPacking.pack(100, getId()));
			listener = null;
		}
		label3 = "";
		key = "";
		baseScale = 0.0f;
		rowIndex = 0;
		// colIndex resets to -1 here, whereas the constructor starts it at 0.
		colIndex = -1;
		isLocked = false;
		isActive = false;
		isHighlighted = false;
		consumable = false;
		pendingRelease = false;
		return 0;
	}

	public final float getScaledScale()
	{
		return fitScale;
	}

	@Override
	public final int refreshLayout()
	{
		// Called from onAttached, so fitScale is refreshed once the widget is attached.
		recomputeScale();
		return 0;
	}
}
