/*
 * Player profile fields stored under short JSON keys. save writes every field, and load reads them
 * back with empty-string or zero defaults.
 */
package com.solvelix.wordstacks;

class PlayerSave
{
	public final PlayerSave restoreFrom(JsonObject json)
	{
		// Delegates to load so that restoring can be chained off the returned object.
		load(json);
		return this;
	}

	public final JsonObject save()
	{
		JsonObject json = new JsonObject();
		json.reset();
		
		json.putString("us", userId);
		json.putString("nm", displayName);
		json.putInt("pc", pieceCount);
		json.putInt("crt", crateCount);
		json.putString("crs", credits);
		json.putString("fbid", facebookId);
		json.putInt("br", bestRank);
		json.putInt("lv", level);
		json.putInt("tm", timestamp);
		// premium is written every time, so a saved object always has pr when load reads it back.
		json.putBoolean("pr", premium);
		
		return json;
	}
	
	public final int load(JsonObject json)
	{
		// A null object leaves every field as it was.
		if (json != null)
		{
			userId = json.getString("us", "");
			displayName = json.getString("nm", "");
			pieceCount = json.getInt("pc", 0);
			crateCount = json.getInt("crt", 0);
			credits = json.getString("crs", "");
			facebookId = json.getString("fbid", "");
			bestRank = json.getInt("br", 0);
			level = json.getInt("lv", 0);
			timestamp = json.getInt("tm", 0);
			// pr is read only when present, so an object without it keeps the current premium
			// value rather than resetting it to false.
			if (json.containsKey("pr"))
			{
				premium = json.getBoolean("pr", false);
			}
		}
		return 0;
	}
	
	int timestamp = 0;
	
	boolean premium = false;
	
	String userId = "";
	
	String displayName = "";
	
	int pieceCount = 0;
	
	int crateCount = 0;
	
	String credits = "";
	
	String facebookId = "";
	
	int bestRank = 0;
	
	int level = 0;
}
