/*
 * A full-view widget, reused through pool slot 20, that passes hover, drag and show callbacks to
 * the Dialog stored as its extra data. create takes a pooled or new instance; init sizes it to the
 * view and binds the dialog; onHide clears the binding. enterScene matches child widgets to layout
 * nodes by name.
 */
package com.solvelix.wordstacks;

class PooledActorGroup extends Widget
{
	public final PooledActorGroup withCapacity(int index)
	{
		super.setupIndex(index);
		return this;
	}

	public static Object obtain()
	{
		Pool pool = SlotRegistry.slot(20);
		// Reuses a pooled instance if one is there, otherwise builds a new one.
		if (pool.size() > 0)
			return pool.pop();
		else
			return new PooledActorGroup().withCapacity(20);
	}

	public final int init(Dialog dialog)
	{
		super.initWidget(null, 0, 0.0f, 0.0f, Globals.getViewWidth(), Globals.getViewHeight(), 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 255 + (255 << 8) + (255 << 16));
		setExtraData(dialog);
		return 0;
	}

	public static PooledActorGroup create(Dialog dialog)
	{
		PooledActorGroup actor = TypeCast.cast(PooledActorGroup.class, obtain());
		actor.init(dialog);
		return actor;
	}

	@Override
	public final int onHide()
	{
		setExtraData(null);
		return 0;
	}

	@Override
	public final int onPointerHover(float touchX, float touchY)
	{
		Dialog dialog = getExtraData();
		dialog.onPointerHover(touchX, touchY);
		return 0;
	}

	@Override
	public final int onBeginTouch(float touchX, float touchY)
	{
		Dialog dialog = getExtraData();
		dialog.onDragStart(touchX, touchY);
		return 0;
	}

	@Override
	public final int onPointerDragEnd(float touchX, float touchY)
	{
		Dialog dialog = getExtraData();
		dialog.onPointerDragEnd(touchX, touchY);
		return 0;
	}

	@Override
	public final int onPointerLeave(float touchX, float touchY)
	{
		Dialog dialog = getExtraData();
		dialog.onPointerLeave(touchX, touchY);
		return 0;
	}

	@Override
	public final int onShow()
	{
		Dialog dialog = getExtraData();
		dialog.refresh();
		return 0;
	}

	@Override
	public final int enterScene(SceneNode2 layoutItem, float enterTime, float enterSpeed)
	{
		// Resized to the current view before matching children. A child with no descendant of the
		// same name in layoutItem is left unchanged.
		setSize(Globals.getViewWidth(), Globals.getViewHeight());
		if (getChildIndex() != null)
		{
			BufferCopy iter = getChildIndex().children();
			while (iter.hasNext())
			{
				Widget child = iter.next().getNode();
				SceneNode2 layout = layoutItem.findDescendant(child.getNode().getName(), false);
				if (layout != null)
					child.enterScene(layout, enterTime, enterSpeed);
			}
		}
		return 0;
	}
}
