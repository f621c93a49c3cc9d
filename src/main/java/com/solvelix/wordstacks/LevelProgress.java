/*
 * Holds a skin, coin count, episode and grid size, saved under JSON keys sk, co, ep and gr, or
 * filled from a store item.
 */
package com.solvelix.wordstacks;

class LevelProgress
{
	public final LevelProgress loadFrom(JsonObject json)
	{
		// A missing sk key gives the text "null", not the field's empty default.
		selectedSkin = json.optString("sk", "null");
		coins = json.readInt("co", 0);
		episode = json.readInt("ep", 0);
		gridSize = json.readInt("gr", 0);
		return this;
	}
	
	public final LevelProgress setFromLevel(StoreItem level)
	{
		// A null item leaves all four fields unchanged.
		if (level != null)
		{
			selectedSkin = level.sku;
			coins = level.cost;
			// The episode comes from the store's current epoch, not from the item.
			episode = StoreManager.getCurrentEpoch();
			gridSize = level.offerGroup;
		}
		return this;
	}
	
	public final JsonObject save()
	{
		JsonObject json = new JsonObject();
		json.reset();
		
		json.putString("sk", selectedSkin);
		json.putInt("co", coins);
		json.putInt("ep", episode);
		json.putInt("gr", gridSize);
		
		return json;
	}
	
	String selectedSkin = "";
	
	int coins = 0;
	
	int episode = 0;
	
	int gridSize = 0;
}
