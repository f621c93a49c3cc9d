/*
 * Callbacks a ScrollableItemList uses to count items, measure their length along the scroll axis,
 * create or bind item containers, and reach the tile listener it registers with.
 */
package com.solvelix.wordstacks;

interface ItemListAdapter {
	public int getItemCount(ScrollableItemList list);
	public Container obtainItem(ScrollableItemList list, int layer);
	public Container createItem(ScrollableItemList list, int index, int layer, int viewType);
	public int bindItem(Container item, int index, int layer, boolean refresh);
	public float getItemLength(ScrollableItemList list, int layer);
	public float getItemLengthForType(ScrollableItemList list, int layer, int viewType);
	public TextListener getTileListener();
}
