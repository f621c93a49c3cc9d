/*
 * Layout parameters for one text item, linked both ways with a PoolEntry. set stores the fields
 * and points target.poolLink back at this entry.
 */
package com.solvelix.wordstacks;

class LayoutEntry {
	String text;
	float size;
	int align;
	int kind;
	PoolEntry target;
	int layer;
	AssetLoader2 handler;
	
	public final LayoutEntry setFloatSize ( 
			String text, 
			float size, 
			int layouts, 
			float align, 
			PoolEntry target, 
			int layer, 
			AssetLoader2 handler ) {
		// align is truncated to int, so 1.9 becomes 1, and layouts is passed on as kind.
		return set ( text, size, layouts, ( int )align, target, layer, handler );
	}

	
	public final LayoutEntry set ( 
			String text, 
			float size, 
			int kind, 
			int align, 
			PoolEntry target, 
			int layer, 
			AssetLoader2 handler ) {
		this.text = text;
		this.size = size;
		this.align = align;
		this.kind = kind;
		this.target = target;
		this.layer = layer;
		this.handler = handler;
		if ( target != null )
			target.poolLink = this;
		return this;
	}


	public final int clear() {
		// Unlinks only if the target still points here, so another entry that took over the target
		// keeps its link.
		if ( target != null && target.poolLink == this )
			target.poolLink = null;
		target = null;
		handler = null;
		return 0;
	}
	
	
	LayoutEntry() {
		text = "";
		size = 0;
		align = 0;
		kind = 0;
		target = null;
		layer = 0;
		handler = null;
	}
	
};
