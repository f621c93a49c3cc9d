/*
 * Holds all static state for resource loading. This includes a textureCache of RemoteFileLoader
 * objects keyed by path, an entryMap of ItemCollection objects, and queues that update drains.
 * openStream, getSource and loadInto prefer a cached loader and otherwise fall back to direct
 * loaders. markLoaded pushes loaders onto loadQueue. Each update call runs the queued render
 * requests and starts loads while fewer than 10 are tracked in loadedQueue. When pendingCount is
 * set and every tracked loader reports loaded, update applies a cooldown that grows with
 * failStreak. configure sets basePath, the cache flags and cacheMode, and cacheUrl reads
 * cacheMode.
 */
package com.solvelix.wordstacks;

class ResourceManager { 
    static boolean cacheMode;
    static String basePath;
    static boolean fromCache;
    static boolean usesExternal;
    
    static int pendingCount;
    static float cooldown;
    static int failStreak;
    static EntryMap entryMap;
    static SoundCache soundCache;
    static TextureCache textureCache;
    static ClearableArray pendingQueue;
    static ClearableArray pendingQueue2;
    static ActionRunnerList renderQueue;
    static NodeStack3 loadQueue;
    static NodeStack3 loadedQueue;

	public static String internalUrl(String path)
    {
        // Does not depend on configure.
        return "monkey://internal/" + path;
    }

	public static String cacheUrl(String path)
    {
        // cacheMode starts false, so external URLs are returned until configure enables cache
        // mode.
        if ( cacheMode )
        {
            return "monkey://cache/" + path;
        }

        return "monkey://external/" + path;
    }

	public static int flush()
    {
        DataRequest2.resetAll();

        return 0;
    }

	public static int configure(String prefix, boolean cached, boolean newCacheMode)
    {
        basePath = prefix;
        fromCache = cached;
        cacheMode = newCacheMode;
        // Set only when caching is requested and Browser.isInstalledOnSdCard() reports support.
        usesExternal = ( cached ) && ( Browser.isInstalledOnSdCard() );
        // DataRequest2 receives the same two flags stored above.
        DataRequest2.setFlags(cached, newCacheMode);

        return 0;
    }
    
    /**
     * Tries four options in order: cached "name.png", cached "name.jpg", "name.jpg" on disk, and
     * otherwise "name.png". Example: "tile" returns "tile.jpg" only if no cached png exists and
     * the jpg is cached or on disk. The png is never checked on disk, so it is the default even
     * when absent.
     */
    public static String resolveImageName(String name)
    {
        String pngName = name + ".png";
        boolean foundPng = textureCache.get(pngName) != null;

        if ( foundPng )
        {
            return pngName;
        }

        String jpgName = name + ".jpg";
        boolean foundJpg = textureCache.get(jpgName) != null;

        if ( foundJpg )
        {
            return jpgName;
        }
        
        foundJpg = Browser.fileExists(jpgName);

        if ( foundJpg )
        {
            return jpgName;
        }

        return pngName;
    }

    public static ResourceLoader openStream(String sourcePath)
    {
	    RemoteFileLoader entry = textureCache.get(sourcePath);
	    
    	if ( entry != null)
        {
        	return entry.getHandle();
        }

        // Used when no loader is cached for the path.
        return Forwarder.loadImage(sourcePath);
    }

    public static SpriteSheet getSource(String sourcePath, int filterMode, int mipMode)
    {
	    RemoteFileLoader entry = textureCache.get(sourcePath);

    	if ( entry != null )
        {
	        return entry.createSheet(filterMode, mipMode);
        }

        return RenderState.loadFont(sourcePath, filterMode, mipMode);
    }

	/**
	 * The request is deferred. The next update executes every queued request in push order and
	 * then clears the queue.
	 */
	public static int queueLoad(RemoteFileLoader entry, SpriteSheet target, Listener2 callback)
    {
        ActionRunner request = new ActionRunner();
        request.setup( entry, target, callback );
        
        renderQueue.push(request);

        return 0;
    }

	public static int loadInto(String sourcePath, int targetX, int targetY, Listener2 targetListener)
    {
	    RemoteFileLoader entry = textureCache.get(sourcePath);
    	if ( entry != null )
        {
	        // Takes the cached path when a loader exists. Otherwise a new task is started with the
	        // same size and listener.
	        entry.fetchSized(targetX, targetY, targetListener);
        }
        else
        {
	        TaskLauncher.startTask(sourcePath, targetX, targetY, targetListener);
        }

        return 0;
    }

	public static int release(String sourcePath)
    {
        // A path with no entry is ignored.
        ItemCollection entry = entryMap.get(sourcePath);
        if ( entry != null )
        {
        	entry.processPending();
        }

        return 0;
    }

	public static int markLoaded(RemoteFileLoader entry)
    {
        loadQueue.push(entry);
        
        // The loader is marked as queued after it is pushed.
        entry.queued = true;

        return 0;
    }

	/**
	 * Resets the failure streak even if the loader is not tracked. Only the first match is
	 * removed.
	 */
	public static int unload(RemoteFileLoader entry)
    {
        failStreak = 0;
        int count = loadedQueue.size();

        for ( int i = 0; i < count; i++ )
        {
            if ( loadedQueue.get(i) == entry )
            {
                loadedQueue.removeAt(i);
                break;
            }
        }
        return 0;
    }

	/**
	 * Lowers only cooldowns longer than 0.5 seconds, and clears the streak in that case alone.
	 */
	public static int decayBudget()
    {
        if ( cooldown > 0.5f )
        {
            cooldown = 0.5f;
            
            failStreak = 0;
        }

        return 0;
    }

	public static int update()
    {
    	int loadQueue1Size = pendingQueue.count();
    	
    	if ( loadQueue1Size > 0 )
    	{
    		if ( loadQueue1Size > 0)
    		{
    			pendingQueue.get(0).unsupported();
    			throw null;
    		}
    		pendingQueue.clear();
    	}
    	
    	int renderQueueSize = renderQueue.count();
    	
    	if ( renderQueueSize > 0 )
    	{
    		for (int i=0; i<renderQueueSize; i++)
    		{
    			renderQueue.get(i).execute();
    		}
    		
    		renderQueue.clear();
    	}
    	
    	int soundQueueSize = soundCache.count();
    	
    	if ( soundQueueSize > 0 )
    	{
    		if ( soundQueueSize > 0 )
    		{
    			soundCache.get(0).run();
    			throw null;
    		}
    		soundCache.clear();
    	}
    	
    	int loadQueue2Size = pendingQueue2.count();
    	
    	if ( loadQueue2Size > 0 )
    	{
    		if ( loadQueue2Size > 0 )
    		{
    			pendingQueue2.get(0).unsupported();
    			throw null;
    		}
    		pendingQueue2.clear();
    	}
    	
    	int requestsRemaining = loadQueue.size();
    	// Counts the loads already tracked in loadedQueue.
    	int freeSlots = loadedQueue.size();
        
        // At most 10 loads in flight at once
        while ( (requestsRemaining > 0) && (freeSlots < 10) )
        {
            // A loader is consumed even when startRequest returns false, and such a loader is not
            // tracked. Example: with 15 queued and 7 tracked, at most 3 loads are started this
            // call.
            RemoteFileLoader request = loadQueue.pop();
            
            requestsRemaining -= 1;
            
            if ( request.startRequest() )
            {
                loadedQueue.push(request);
                freeSlots += 1;
            }
        }
        
        if ( pendingCount != 0 )
        {
            if ( cooldown > 0.0f )
            {
                // The cooldown drains by ScreenManager.getScale2() per call. When it reaches zero,
                // pendingCount is cleared and the loaded entries are restarted.
                cooldown -= ScreenManager.getScale2();
                
                if ( cooldown <= 0.0f )
                {
                    cooldown = 0.0f;
                    pendingCount = 0;
                    
                    int counter = loadedQueue.size();

	                for ( int i = 0; i < counter; i++ )
                    {
                        RemoteFileLoader entry = loadedQueue.get(i);
                        if ( entry.loaded )
                        {
                            entry.startRequest();
                        }
                    }
                }
            }
            else
            {
                int counter = loadedQueue.size();
                int loadedCount = 0;
                
                for ( int j = 0; j < counter; j++ )
                {
                    RemoteFileLoader entry = loadedQueue.get(j);
                    
                    if ( entry.loaded )
                    {
                        loadedCount += 1;
                    }
                }
                // Back off longer with each consecutive streak
                if ( loadedCount == counter )
                {
                    failStreak += 1;
                    if ( failStreak == 1 )
                    {
                        cooldown = 1.0f;
                    }
                    else
                    if ( failStreak == 2 )
                    {
                        cooldown = 5.0f;
                    }
                    else
                    if ( failStreak == 3 )
                    {
                        cooldown = 10.0f;
                    }
                    else
                    if ( failStreak == 4 )
                    {
                        cooldown = 30.0f;
                    }
                    else
                    {
                        cooldown = 60.0f;
                    }
                }
            }
        }
        
        return 0;
    }

	/**
	 * The entry is created and registered under its path on first request, and returned as-is
	 * afterwards.
	 */
	public static ItemCollection getOrCreateEntry(String sourcePath)
    {
        ItemCollection entry = ResourceManager.entryMap.get(sourcePath);
        
        if ( entry == null )
        {
            entry = new ItemCollection();
            entry.withName( sourcePath );
            ResourceManager.entryMap.put(sourcePath, entry);
            
            return entry;
        }

        return entry;
    }

	public static ItemCollection findEntry(String sourcePath)
    {
        return entryMap.get(sourcePath);
    }

    /**
     * Only the counter changes. update reads it to decide whether to run the cooldown logic.
     */
    public static int addPending(RemoteFileLoader entry)
    {
        pendingCount += 1;

        return 0;
    }

    public static int getQueuedCount()
    {
        return loadQueue.size();
    }

    public static int getLoadedCount()
    {
        return loadedQueue.size();
    }

	/**
	 * Marks the loader for sourcePath as loaded with useRawPath set, creating and caching one if
	 * none exists. sourceItem is not read.
	 */
	public static int addEntry(String sourcePath, ItemCollection sourceItem)
    {
	    RemoteFileLoader existingLoader = textureCache.get(sourcePath);

        if ( existingLoader == null )
        {
	        RemoteFileLoader newLoader = new RemoteFileLoader();
            newLoader.setFileName( sourcePath );
            newLoader.useRawPath = true;
            newLoader.loaded = true;
            
            textureCache.put(sourcePath, newLoader);
        }
        else
        {
	        existingLoader.loaded = true;
        	existingLoader.useRawPath = true;
        }

        return 0;
    }
}
