/*
 * Provides a pooled, parentless widget that covers the whole view and forwards every touch
 * callback to a SceneNode3 handler. obtain takes a panel from pool slot 20 or creates one with id
 * 20, then setScreen sizes it to the current view, attaches its display node as a root and stores
 * the handler. reset drops the handler. animateToNode resizes the panel to the view and forwards
 * to each child whose bound node's type code matches a direct child of the given parent.
 */
package com.solvelix.wordstacks;

//---------------------------------------------------------
class ScreenPanel extends Widget
{

	public static ScreenPanel obtain(SceneNode3 screen)
	{
		ScreenPanel me;

		me = Utils.castOrNull(ScreenPanel.class, takeFromPool());
		// setScreen runs initWidget again, so a reused panel is resized to the current view.
		me.setScreen(screen);
		return me;
	}


	public static Object takeFromPool()
	{
		// reuse a pooled panel when one is available
		Pool pool = SlotRegistry.slot(20);
		if(pool.size() > 0)
			return pool.pop();

		ScreenPanel me = new ScreenPanel();
		me.init(20);
		return me;
	}


	//----------------------------------------------------------------------------------------------
	@Override
	public final int reset()
	{
		// The handler reference is dropped so a pooled panel keeps no link to its previous screen.
		setTouchHandler(null);
		return 0;
	}


	//----------------------------------------------------------------------------------------------
	public final ScreenPanel init(int id)
	{
		super.setupIndex(id);
		return this;
	}


	//----------------------------------------------------------------------------------------------
	public final int setScreen(SceneNode3 screen)
	{
		super.initWidget(null, 0, 0, 0, ScreenManager.getViewWidth(), ScreenManager.getViewHeight(), 0, 0, 1, 1, 0, 0, 1, 0xffffff);
		// The panel has no parent: its display node goes to the render queue as a root (at layer
		// 0 until the screen sets its z order).
		getDisplayNode().attachRoot();
		setTouchHandler(screen);
		return 0;
	}

	
	//----------------------------------------------------------------------------------------------
	@Override
	public final int onBeginTouch(float x, float y)
	{		
		// Each touch callback forwards to the handler. Slide velocities are passed on to onHover.
		getTouchHandler().onPress(x, y); 
		return 0; 
	}
	
	
	//----------------------------------------------------------------------------------------------
	@Override
	public final int onEndTouch()
	{		
		getTouchHandler().onEnd();
		return 0; 
	}
	

	//----------------------------------------------------------------------------------------------
	@Override
	public final int onDragTouch(float x, float y)
	{		
		getTouchHandler().onDrag(x, y); 
		return 0; 
	}
	
	
	//----------------------------------------------------------------------------------------------
	@Override
	public final int onEndTouchAt(float x, float y)
	{		
		getTouchHandler().onRelease(x, y);
		return 0; 
	}
	

	//----------------------------------------------------------------------------------------------
	@Override
	public final int onSlideTouch(float velocityX, float velocityY)
	{		
		getTouchHandler().onHover(velocityX, velocityY);
		return 0; 
	}
	

	//----------------------------------------------------------------------------------------------
	@Override
	public final int	animateToNode(SceneNode2 parent, float x, float y)
	{
		// The panel is resized to the view before its children are placed.
		this.setSize(ScreenManager.getViewWidth(), ScreenManager.getViewHeight());

		if(nodeMap != null)
		{
			NodeStack it = this.nodeMap.entries();

			while(it.hasNext())
			{
				Widget child = it.next().getValue();

				// The search is by type code and non-recursive. Children with no match are left
				// where they are.
				SceneNode2 node = parent.findChild(child.getBoundNode().getTypeCode(), false);

				if(node != null)
				{
					child.animateToNode(node, x, y);
				}
			}
		}

		return 0;
	}

}
