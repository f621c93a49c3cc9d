/*
 * Keeps JSON settings objects in a shared StringKeyedCache keyed by id and loads missing ids from
 * the server through GameSession.startRequest. A good reply is parsed, merged in, passed to
 * GameSave.onSettingsLoaded and followed by StoreManager.loadProducts. applySettings fills the
 * same cache from data already in hand.
 */
package com.solvelix.wordstacks;

class RemoteConfig implements ResponseListener
{
	  static StringKeyedCache cache;
	  static RemoteConfig instance;

	  @Override
	public final void onResponse(HttpRequest3 req)
	{
		// A status of -1, or a body exactly equal to "error", is dropped without touching the
		// cache.
		boolean error = (req.getStatus() == -1) || (req.getBody().compareTo("error") == 0);
		if (!error)
	    {
	      JsonObject root = new JsonObject().parse(req.getBody());
	      mergeIntoCache(root);
	      GameSave.onSettingsLoaded(root);
	      StoreManager.loadProducts();
	    }
		 
	}

	  public static int applySettings(JsonObject data)
	  {
	    // Unlike mergeIntoCache this overwrites existing keys, and keys whose getObject gives null
	    // are skipped.
	    if (data == null)
	      return 0;
	    StringNodeCursor cur = data.keys().iterator();
	    while (cur.hasNext())
	    {
	      String key = cur.next();
	      JsonObject val = data.getObject(key);
	      if (val != null)
	        cache.put(key, val);
	    }
	    StoreManager.loadProducts();
	    return 0;
	  }

	  // Only adds keys that are not cached yet.
	  public static int mergeIntoCache(JsonObject cacheData)
	  {
	    if (cacheData == null)
	      return 0;
	    StringNodeCursor cur = cacheData.keys().iterator();
	    while (cur.hasNext())
	    {
	      String key = cur.next();
	      JsonObject val = cacheData.getObject(key);
	      if ((val != null) && (!cache.contains(key)))
	        cache.put(key, val);
	    }
	    return 0;
	  }

	  public static boolean isCached(String key)
	  {
	    return cache.contains(key);
	  }

	  // Uncached ids are requested from the server; the base set is returned meanwhile.
	  public static JsonObject getSettings(String key)
	  {
	    if (isCached(key))
	      return cache.get(key);
	    // An empty key goes straight to the base entry with no request. Nothing marks a fetch as
	    // pending, so each call for an uncached key starts another request.
	    if (key.length() != 0)
	      fetchSettings(key);
	    return cache.get("base240");
	  }

	  public static int fetchSettings(String key)
	  {
	    if (instance == null)
	      instance = new RemoteConfig().self();
	    String str = "&sid=" + key;
	    String base = "";
	    GameSession.startRequest("stda", str, base, instance, true, true);
	    return 0;
	  }

	  public final RemoteConfig self()
	  {
	    return this;
	  }

}
