/*
 * A panel that takes the slot-25 pool and gets a native panel view. WidgetBase nests other native
 * widgets under the handle of the nearest enclosing panel.
 */
package com.solvelix.wordstacks;

class PanelWidget extends WidgetBase
{
	public static Object obtainPooled()
	{
		Pool pool = SlotRegistry.slot(25);
		if (pool.size() > 0)
			return pool.pop();
		return new PanelWidget().withDepth(25);
	}

	public static PanelWidget create(Widget parent, int index, SceneNode2 spec)
	{
		PanelWidget widget = Utils.castOrNull(PanelWidget.class, obtainPooled());
		widget.init2(parent, index, spec);
		return widget;
	}

	public final int init2(Widget parent, int index, SceneNode2 spec)
	{
		// Uses the same layout defaults as the button and WidgetBase.init, then registers, so the
		// native panel exists once create returns.
		super.initPooledWidget(parent, index, spec, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		super.register();
		return 0;
	}

	public final PanelWidget withDepth(int depth)
	{
		super.setDepth(depth);
		return this;
	}
}
