/*
 * Widget with a name, kind, grid position and hidden flag that can be bound to a WordTile. load
 * reads x, y and h from a JsonObject and places itself in the given TileGrid when both coordinates
 * are non-negative. save writes the position only while view is set, and h only when hidden.
 * attach links a WordTile back to this widget and copies its pressed state into focused.
 */
package com.solvelix.wordstacks;

class Widget2
{
	String name;
	int kind;
	int x;
	int y;

	boolean hidden;
	boolean attached;
	TileRow owner;
	TileGrid view;
	WordTile node;
	boolean focused;

	Widget2(){name = ""; kind = 0; owner = null; view = null; x = 0; y = 0; hidden = false; attached = false; node = null; focused = false;}
	public final Widget2 init(String p_name, int p_kind, TileRow p_owner)
	{
		name = p_name;
		kind = p_kind;
		owner = p_owner;
		return this;
	}

	public final WordTile getNode()
	{
		return node;
	}

	public final boolean isHidden()
	{
		return hidden;
	}
	public final int setHidden(boolean b)
	{
		// Only a real change reaches the node, so repeating the same value does nothing. The
		// node's highlight state follows the hidden flag.
		if (hidden != b)
		{
			hidden = b;

			if (node != null)
			{
				node.setHighlighted(b, true, null, 0);
			}
		}

		return 0;
	}

	public final int refreshFocus()
	{

		if (node != null)
		{
			// focused keeps its last value while no node is attached.
			focused = node.isPressed();
		}

		return 0;
	}

	public final int load(JsonObject data, TileGrid p_view)
	{
		// A missing x or y defaults to -1, which skips placement; for example, data with only x=2
		// leaves y at -1 and the widget off the grid.
		this.x = data.getInt("x", -1);
		this.y = data.getInt("y", -1);
		this.hidden = data.getInt("h", 0) != 0;

		if (x >= 0 && y >= 0)
		{
			p_view.setTile(this, x, y);
		}

		return 0;
	}

	public final JsonObject save()
	{
		JsonObject data = new JsonObject();
		data.reset();
		if (this.view != null)
		{
			data.putInt("x", this.x);
			data.putInt("y", this.y);
		}

		// A false hidden flag is left out, since load's default of 0 already reads back as not
		// hidden.
		if (hidden)
		{
			data.putInt("h", 1);
		}

		return data;
	}

	public final int attach(WordTile p_node)
	{
		this.node = p_node;
		if (p_node != null)
		{
			// The tile is told its dragger before focused is refreshed from its pressed state.
			// Passing null only unbinds the node and leaves focused unchanged.
			p_node.setDragger(this);
			refreshFocus();
		}
		return 0;
	}
}
