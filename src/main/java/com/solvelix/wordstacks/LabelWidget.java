/*
 * A text label mirrored to a native label. The label carries the text, font, colour, bold flag and
 * extra text. Its font size is scaled by the node's smaller scale factor or by the display scale.
 * Instances come from the slot-28 pool. init stores the fields and computes scaledFontSize before
 * register creates the native view. enterScene, attachToScene and setBaseFontSize all recompute
 * the scale, and onHide resets the fields for reuse.
 */
package com.solvelix.wordstacks;

class LabelWidget extends WidgetBase
{
	String text;
	String fontName;
	float baseFontSize;
	float scaledFontSize;
	int colorR;
	int colorG;
	int colorB;
	boolean isBold;
	String extraText;
	/**
	 * Defaults to true, so a label with no node uses GameScreen's display scale instead of 1.
	 */
	boolean autoScale;

	public LabelWidget()
	{
		super();
		this.text = "";
		this.fontName = "";
		this.scaledFontSize = 0.0f;
		this.colorR = 0;
		this.colorG = 0;
		this.colorB = 0;
		this.isBold = false;
		this.extraText = "";
		this.baseFontSize = 0.0f;
		this.autoScale = true;
	}

	public static LabelWidget create(Widget parent, int depth, SceneNode2 spec, String text, String fontName, float baseFontSize, int colorR, int colorG, int colorB, boolean isBold, String extraText)
	{
		LabelWidget widget = Utils.castOrNull(LabelWidget.class, obtainPooled());
		widget.init(parent, depth, spec, text, fontName, baseFontSize, colorR, colorG, colorB, isBold, extraText);
		return widget;
	}

	@Override
	public final int enterScene(SceneNode2 spec, float x, float y)
	{
		super.enterScene(spec, x, y);
		// A positive attribute 10 replaces the base font size; zero or a missing attribute keeps
		// the current size.
		float scale = spec.getFloatAttr(10, 0.0f);
		if (scale > 0.0f)
			setBaseFontSize(scale);
		recomputeScale();
		return 0;
	}

	@Override
	public final int attachToScene(SceneNode2 spec, Widget parent, Dialog dialog)
	{
		super.attachToScene(spec, parent, dialog);
		// onDetach recomputes scaledFontSize after attaching, because the node and its scale may
		// now differ.
		onDetach();
		return 0;
	}

	public static Object obtainPooled()
	{
		Pool pool = SlotRegistry.slot(28);
		if (pool.size() > 0)
			return pool.pop();
		return new LabelWidget().withDepth(28);
	}

	public final int init(Widget parent, int depth, SceneNode2 spec, String text, String fontName, float baseFontSize, int colorR, int colorG, int colorB, boolean isBold, String extraText)
	{
		super.init(parent, depth, spec);
		this.fontName = fontName;
		this.baseFontSize = baseFontSize;
		this.colorR = colorR;
		this.colorG = colorG;
		this.colorB = colorB;
		this.isBold = isBold;
		this.text = text;
		this.extraText = extraText;
		// scaledFontSize must be set before register, because createLabel reads it.
		recomputeScale();
		register();
		return 0;
	}

	public final LabelWidget withDepth(int depth)
	{
		super.setDepth(depth);
		return this;
	}

	public final String getText() { return text; }

	public final int getColorR() { return colorR; }

	public final int getColorG() { return colorG; }

	public final int getColorB() { return colorB; }

	public final boolean isBold() { return isBold; }

	public final String getExtraText() { return extraText; }

	// Uses the scene's smaller scale factor, else the display scale when auto-scaling
	public final int recomputeScale()
	{
		float scaleFactor;
		if (getNode() != null)
		{
			scaleFactor = getNode().getScaleY() <= getNode().getScaleX()
					? getNode().getScaleY() : getNode().getScaleX();
		}
		else if (autoScale)
		{
			scaleFactor = GameScreen.getDisplayScale();
		}
		else
		{
			scaleFactor = 1.0f;
		}
		// Example: base size 20 with node scales 1.0 and 0.75 gives 15. With no node and
		// auto-scaling on, a display scale of 2 gives 40.
		scaledFontSize = baseFontSize * scaleFactor;
		return 0;
	}

	public final int setBaseFontSize(float newScale)
	{
		// Unlike the hint's setter, this method always recomputes and refreshes, even when the
		// value is unchanged.
		baseFontSize = newScale;
		recomputeScale();
		super.refresh(false);
		return 0;
	}

	public final String getFontName() { return fontName; }

	@Override
	public final int onHide()
	{
		// The fields are cleared after the base teardown. autoScale is left as it was.
		super.onHide();
		fontName = "";
		baseFontSize = 0.0f;
		scaledFontSize = 0.0f;
		colorR = 0;
		colorG = 0;
		colorB = 0;
		isBold = false;
		text = "";
		extraText = "";
		return 0;
	}

	public final float getScaledFontSize()
	{
		return scaledFontSize;
	}

	@Override
	public final int onDetach()
	{
		recomputeScale();
		return 0;
	}
}
