/*
 * Tracks timed crown seasons and the points needed for each crown tier. Tier thresholds, crown
 * names and art names come from data/crowns.json in loadSeasonData. The season map is merged from
 * the save (keys "se" and "ti") and from the server reply to the "gseas" request. onScale keeps
 * currentSeason pointed at an available season and sends a queued fetch at most once per ten
 * minutes; changes go through refreshState, which saves and dispatches command 10032. register
 * must run first, because checkWord reaches this manager through ServiceHolder.instance to show
 * the end dialog and the start screen once per season.
 */
package com.solvelix.wordstacks;

class CrownsManager extends PuzzleState implements ResponseListener  {

    	/**
    	 * Set and cleared only by refreshActiveSeason, so it can still hold a season that is no
    	 * longer available until that method runs.
    	 */
    	SeasonEvent currentSeason = null;
    	/**
    	 * Points per tier, slot 0 for tier 1. loadSeasonData sets the length; saved, loaded and
    	 * parsed amounts only overwrite existing slots with positive values.
    	 */
    	IntList2	crownTiers;
    	/**
    	 * All known seasons by id; entries are updated in place and never removed here.
    	 */
    	LexicalComparator seasons;
    	/**
    	 * Season name to crown names, index 0 for tier 1.
    	 */
    	StringListMap seasonTitles;
    	/**
    	 * Season name to tier art names ending in _300; seasonThumbnails holds the matching _100
    	 * names.
    	 */
    	StringListMap seasonBanners;
    	StringListMap seasonThumbnails;
    	/**
    	 * Year to one key per season in SeasonEvent.titleStrings order; getSeasonKey indexes it by
    	 * season type, and an empty key means no override.
    	 */
    	YearMap yearAppearances;
    	
    	CrownsManager() { 
    		crownTiers = new IntList2();
        	crownTiers.self();

        	seasons	= new LexicalComparator();
        	seasons.setup();
        	seasonTitles	= new StringListMap(); 		 
        	seasonTitles.init();
        	seasonBanners = new StringListMap();	
        	seasonBanners.init();
        	
        	seasonThumbnails = new StringListMap();
        	seasonThumbnails.init();
        	yearAppearances	= new YearMap();
        	yearAppearances.init();
        	fetchQueued	= false;
        	fetchRequest	= null;
        	// Zero lets the first requestSeasonUpdate pass its 300-second throttle, since the
        	// difference from the current time is large.
        	lastFetchTime	= 0;
        	assetsLoaded	= false;
    	}

    	/**
    	 * Writes the season array under "se" and the tier amounts under "ti", each only when
    	 * non-empty; onRestoreState reads both back.
    	 */
    	@Override
    	public final int onSaveMeta( JsonObject meta ) { 
    		JsonArray2 seasonsArray	= new JsonArray2();
    		seasonsArray.reset();
    		SeasonIterator it = seasons.entrySet().iterator();
         while ( it.hasNext() ) {
            SeasonEvent pair = it.next(); 
            seasonsArray.addValue( pair.toJson() ); 
         }
        if ( seasonsArray.size() > 0 ) meta.put( "se", seasonsArray );
        JsonArray2 tiers = new JsonArray2();
        
        tiers.reset();
        for ( int u=0; u < crownTiers.size(); u++ ) 
        	tiers.addInt( crownTiers.get( u ) );
        
        if ( tiers.size() > 0 ) meta.put( "ti", tiers );
        return 0;
	 	}

	 	@Override
	 	public final boolean checkWord(String word) {
	 		// Acts only on the word "main", when the service is available and outside the
	 		// tutorial; the method returns false in every case.
	 		if ( word.compareTo("main") == 0 && ServiceHolder.instance.isAvailable() && !GameController.isTutorialActive() ) {
	 			
	 			// The newest expired season gets its end dialog at most once: autoEnd is set even
	 			// when no dialog shows because its points label is not positive.
	 			if ( ServiceHolder.instance.findLatestActiveSeason() != null && !ServiceHolder.instance.findLatestActiveSeason().isAutoEnd() ) {
	 			if ( ServiceHolder.instance.findLatestActiveSeason().getPointsLabel() > 0 ) { 
	 			   (new CrownSeasonEndDialog()).showForSeason( ServiceHolder.instance.findLatestActiveSeason() );
	 			  }
	 			  
	 			    ServiceHolder.instance.findLatestActiveSeason().setAutoEnd( true );
	 			  } 
	 			// The start screen also needs SharedRefs.first to be ready for entry;
	 			// if it fails, the flag stays unset and the screen is tried again next time.
	 			if ( ServiceHolder.instance.getActiveSeason() != null && !ServiceHolder.instance.getActiveSeason().isAutoStart() && SharedRefs.first.isReady( true )  ) {
	 				
	 		(new CrownSeasonScreen()).showForSeason( ServiceHolder.instance.getActiveSeason().getType() ); ServiceHolder.instance.getActiveSeason().setAutoStart( true );
	 			}
	 		}
			return false; 
		}
	 	
	 	// Merges the season list returned by the server into the known seasons.
	 	@Override
	 	public final void onResponse(HttpRequest3 request) {
	 	
			// Only the response to our own fetch counts. reportPoints also passes this as
			// listener, and its responses are ignored here.
			if ( request == fetchRequest ) {
		fetchRequest = null;
		lastFetchTime = Browser.currentUnixTime();
		// A failed, empty, "error" or non-array reply still clears fetchRequest and updates
		// lastFetchTime, so the next attempt waits out the throttle.
		if ( request.getStatus() != -1 && request.getBody().length() != 0 
				&&  request.getBody().compareTo("error") != 0 && Utils.substringRange(  request.getBody(), 0,1) .compareTo("[")  == 0 ) {
		
				JsonArray2 response = new JsonArray2();
				response.parse( request.getBody() );
				int size = response.size();
				for (int i = 0; i < size; i++) {
		 				JsonObject season = response.getNumber(i);
		 				if (season != null && season.containsKey("season_id")) {
		 					String id = season.optString("season_id", "");
		 					if ( id.compareTo( "") != 0) {
								// Known ids are refreshed with loadLegacy. Unknown ones are added
								// only with a positive start_time and end_time, so an entry
								// lacking end_time is dropped.
								SeasonEvent tempEvent = seasons.find( id );
		 						if ( tempEvent != null ) tempEvent.loadLegacy( season );
		 						else {
		 							int start =	season.readInt("start_time", 0);
		 							int end = season.readInt("end_time", 0);
		 							int displayType =	season.readInt("season_type", 0 );
		 							if ( start > 0 && end > 0 ) {
		 								tempEvent = new SeasonEvent();
		 							 
		 								tempEvent.configure( id, displayType, start, end);
		 								seasons.insert( id, tempEvent );
		 							}
		 						} 
		 					} 
		 			}
				}
		 		// Saves and broadcasts after any array reply, even one that changed nothing.
		 		refreshState();
		}
			}
	 	}
	 	
	 @Override
	 public final int onClearTransient( ) { 
		 loadSeasonData();
	 		return 0;}
	 
	 	public final int setSeasonScore( int points ) {
	 		// With no current season the points are dropped.
	 		if ( currentSeason != null ) currentSeason.adjustPoints( points );
	 		return 0;
	 	}
	 	
	    public final boolean isAvailable() {
	    	// Bit 0 is turned on by onStop or comes from the "allowCrowns" value in onLoadData.
	    	return isBitSet( 0 ) && GameSave.updateNoAdsFlag();
	    }
	 
	 	@Override
	 	public final int onStop( ) { 
	 		
	 		setBit( 0, true );  
	 		return 0; }
	 
	 	public final String getCrownName( int tier, SeasonEvent season ) {
	 		// A null season falls back to currentSeason; with neither, the name is empty.
	 		if ( season == null ) {
	 			season	= currentSeason;
	 			if ( currentSeason == null ) return "";
	 		}
	 		String title =  getSeasonKey( season );
	 		if ( seasonTitles.get(title) == null ) return "";
	 		// Tier is 1-based: with three names, tier 3 reads index 2, and tier 0 or 4 gives an
	 		// empty string.
	 		if ( tier > 0 && tier < seasonTitles.get(title).size()+ 1 ) return seasonTitles.get(title).get((tier - 1)); return "";
	 	}
	 
	
	 	public final CrownsManager register( ) { 
	 	// Sets ServiceHolder.instance to this manager, which checkWord depends on.
	 	super.register("Crowns", 1); new CrownsRewardProvider().init(); ServiceHolder.instance = this;
	 		return this;
	 	}
	 	
	 	public final SeasonEvent getActiveSeason() {
	 		// Null unless the service is available and currentSeason is still available.
	 		if ( isAvailable() && currentSeason != null && currentSeason.isAvailable() ) return currentSeason; return null;
	 	}

	 	// The season last loaded as current, whether or not it is available now.
	 	public final SeasonEvent getCurrentSeason() {
	 		return currentSeason;
	 	}

		@Override
		public final int onScale( float delta ) { 
			// Fetches only when onFinishTutorial queued one, none is in flight and at least 600
			// seconds have passed since the last reply; at 599 seconds it waits for a later call.
			refreshActiveSeason();
			if ( fetchQueued && fetchRequest == null && ( Browser.currentUnixTime() - lastFetchTime) >= 10 * 60 ) requestSeasonUpdate(); 
			return 0; }
		
	 	public final int parseTierAmounts( String amounts ) {
	 		String[] parts = Utils.splitString( amounts, "," );
	 		int partsLength	=	Utils.arrayLength(parts);
	 		
	 		for ( int pos=0; pos < partsLength; pos++ ) {
	 			int tmp	= Utils.parseInt( parts[ pos] );
	 			// Only positive values at existing positions count: with tiers 5,20,40, the text
	 			// "10,0,100,200" gives 10,20,100.
	 			if ( tmp > 0 && pos < crownTiers.size() ) crownTiers.set( pos, tmp );
	 		}
	 		refreshState();
	 		return 0;
	 	}
	 
	 	@Override
	 	public final int onLoadData( JsonObject data ) { 
	 		// Bit 0 mirrors "allowCrowns"; tier amounts are applied only when that key is present.
	 		syncBit( data, "allowCrowns", 0 );
	 		if ( data.containsKey("crownTierAmounts") ) { parseTierAmounts( data.getString( "crownTierAmounts", "" ) ); }
	 		return 0; }
	 	
	 	public final CandidateComparator buildClaimableList() {
	 		CandidateComparator list = new CandidateComparator();
	 		list.reset();
	 		SeasonIterator it = seasons.entrySet().iterator();
	        while ( it.hasNext()   ) { 
	        	final SeasonEvent pair = it.next();
	            // Only expired seasons are listed.
	            if ( pair.isExpired() ) list.add( pair ); 
	        } 
	        list.sort( true );
	        return list; }
	 	
	@Override
	public final int onStart( ) { Analytics.sendEngageEvent( "crowns"); return 0; }

	 	boolean assetsLoaded;
	 
	 	public final int loadSpritesheets( ) {
	 	
	 		// assetsLoaded makes the two crown sheets load once per manager.
	 		if ( !assetsLoaded ) { AssetLoader.loadSheet("spritesheet/", "crowns1.json", "art/", false, true); AssetLoader.loadSheet("spritesheet/", "crowns2.json", "art/", false, true); assetsLoaded = true; }
	 		return 0;}
	 
		// Uses the year-specific season name when one is configured, else the season's own title.
		public final String getSeasonKey( SeasonEvent season ) { 
			// The year is the first date field of the season's start time.
			int year = Browser.toDateFields( season.getStartTime() )[0] ;
			StringList keys = yearAppearances.get( year );
			if ( keys != null ) {
					// The season type indexes the year's keys; an out-of-range type or an empty
					// key falls through to the title.
					if ( season.getType() < keys.size() && keys.get( season.getType() ).compareTo("")!= 0 ) return keys.get( season.getType() );
				
			}
			return season.getTitle(); }
	 	public final String getCrownText( int tier, SeasonEvent season ) {
	 		return getTierLabel( true, tier, season ); }
	 	HttpRequest3 fetchRequest;
	 	int lastFetchTime;
			
			/**
			 * Tier -1 means the season's own points label. Tiers are 1-based: crown tier 2 with
			 * art prefix p returns p_2_300, and the thumbnail form returns p_2_100. Both the
			 * banner and thumbnail entries must exist for either kind to be returned. The crown
			 * sheets are loaded before any name is returned.
			 */
			public final String getTierLabel( boolean crown, int tier, SeasonEvent season ) { if ( isAvailable() ) { loadSpritesheets();
			if ( season == null ) { season = currentSeason; if ( season == null ) return ""; } 
			if ( tier == -1 ) tier = season.getPointsLabel();  if ( --tier >= 0 ) { String name = getSeasonKey( season );
					if (  seasonBanners.get( name ) != null && seasonThumbnails.get( name ) != null ) {  
					if ( crown && tier < seasonBanners.get(name).size()) return seasonBanners.get( name ).get(tier); 
					else if ( !crown && tier < seasonThumbnails.get(name).size() ) return seasonThumbnails.get( name ).get( tier );
					} } } return ""; }
			
			public final String formatLabel( int tier, SeasonEvent season ) { return getTierLabel( false, tier, season ); }
			
	 	public final int loadSeasonData( ) {
	String data = SessionState.getEncodedText("data/crowns.json");	
	// Parses the bundled crown config; each section is applied only when its array is present.
	JsonObject releaseDate = new JsonObject();		releaseDate.parse ( data ); JsonArray2 tiers = releaseDate.getArray("tiers");
	// Tiers are read before seasons because the number of art names per season follows
	// crownTiers.size().
	if ( tiers != null ) { crownTiers.clear(); for ( int i1 = 0; i1 < tiers.size(); i1++) crownTiers.add( tiers.getIntOrDefault( i1, 0 ) ); }
	// The three name maps are cleared only when a seasons array is present.
	JsonArray2 seasons1 = releaseDate.getArray("seasons");	if ( seasons1 != null ) { seasonTitles.clear();	seasonBanners.clear(); seasonThumbnails.clear(); 
	for ( int i1 = 0; i1 < seasons1.size(); i1++) { JsonObject season = seasons1.getNumber(i1);		if ( season != null )	{
	// Each season appends its name and image fields to static SeasonEvent lists, in file order.
	String seasonName = season.optString("name" , "");	SeasonEvent.titleStrings.add( seasonName );	SeasonEvent.subtitleStrings.add( season.optString("bannerImage", "") );	SeasonEvent.shortLabelStrings.add( season.optString("foregroundImage", "") );	
	SeasonEvent.fallbackStrings.add( season.optString("boxImage", "")	);	SeasonEvent.descriptionStrings.add( season.optString("particle", "")	);		SeasonEvent.placeholderStrings.add( season.optString("glowImage", "") );
	// A repeated season name reuses its lists, so its names and art are appended after those of
	// the first entry.
	if ( seasonTitles.get(seasonName) == null ) {
	ReusableView stringList = new ReusableView();	stringList.resetSelf(); seasonTitles.put( seasonName, stringList );	} if ( seasonBanners.get(seasonName) == null ) {	ReusableView stringList1 = new ReusableView();	stringList1.resetSelf();	seasonBanners.put( seasonName, stringList1 );			} 
	if ( seasonThumbnails.get(seasonName) == null ) { ReusableView stringList2 = new ReusableView();	stringList2.resetSelf();	seasonThumbnails.put( seasonName, stringList2 );	} String bannerName		= season.optString(	"imagePrefix", ""	);
	// One banner and one thumbnail per tier; with 3 tiers the suffixes run from _1 to _3.
	for ( int iTier=1; iTier<=crownTiers.size(); iTier++ ) { seasonBanners.get(seasonName).add( bannerName + "_" +  String.valueOf(iTier) + "_300" );
	seasonThumbnails.get(seasonName).add( bannerName + "_" + String.valueOf(iTier) + "_100" ); }
	JsonArray2 crownNames		= season.getArray("crownNames");	if (crownNames != null ) { for ( int iName=		0; iName < crownNames.size(); iName++ ) {
	seasonTitles.get(seasonName).add( crownNames.getStringOrDefault(iName, "")	); }}}} }
	JsonArray2 years = releaseDate.getArray("yearAppearance");	if ( years != null ) { yearAppearances.clear(); for ( int i1 = 0; i1 < years.size(); i1++) {
	JsonObject yearData = years.getNumber(i1);		if ( yearData != null ) {
	int yearCode =  yearData.readInt("year", 0);		if ( yearAppearances.get( yearCode ) == null ) { ReusableView yearList = new ReusableView();	yearList.resetSelf();	yearAppearances.put( yearCode, yearList ); }
	// Each year list follows SeasonEvent.titleStrings order, with an empty string for seasons that
	// the year does not name.
	JsonObject keys	=	yearData.getObject("seasons"); for ( int iKey=0; iKey < SeasonEvent.titleStrings.size(); iKey++ ) {
	String key		= keys.optString( SeasonEvent.titleStrings.get(iKey), ""); yearAppearances.get( yearCode ).add( key ); }}}} return 0;	}
	 	public final int getTierThreshold( int tier ) {
	 		// 1-based: with tiers 10,50,100, tier 2 gives 50, and tier 0 or 4 gives 0.
	 		if ( tier > 0 && tier <= crownTiers.size() ) return crownTiers.get( tier - 1 );
	 		else return 0;}
	 	@Override
	 	public final int onRestoreState(	JsonObject saveData ) {
	 	
	 		// A null save leaves everything as it is.
	 		if ( saveData == null ) return	0;
	 
	 		JsonArray2 seasonObjects;
	 		int version	=	saveData.getInt( "v", 0 );
	 		if ( saveData.containsKey("se") ) {
	 		seasonObjects = saveData.getArray("se");
			for ( int i = 0; i < seasonObjects.size(); i++) {	
					
					JsonObject tempJson	=	seasonObjects.getNumber(i);
		 		if( tempJson != null ) {
		 		 		// A missing id reads as "0"; a new id creates a SeasonEvent from the saved
		 		 		// object.
		 		 		final String id	=	tempJson.optString("id", "0");
		 			SeasonEvent tempEvent = seasons.find( id );
		 			if ( tempEvent != null    ) tempEvent.load( tempJson   );
		 			
		 				else { tempEvent = new SeasonEvent(); tempEvent.withData(   tempJson   ); seasons.insert(        id, tempEvent );	} } }}
			
			// Tier amounts apply only for save version 1 or later, again only positive values at
			// existing positions.
			if ( version >= 1 && saveData.containsKey("ti")	) { final JsonArray2 tiers;		tiers = saveData.getArray( "ti" );
				for (	int i = 0;	i < tiers.size();	i++ ) { final int witness	=	tiers.getIntOrDefault( i,   0 );	
					if ( witness > 0 && i	< crownTiers.size() ) crownTiers.set(		i, witness	);		} }
				// Picks the current season from the restored map.
				refreshActiveSeason();
	 	 return 0;}
	 	public final int reportPoints( String seasonID, int memoryPoints, int memoryType ) {	
	 		
	 		if ( isAvailable() ) {
	 			// Season s1 with 120 points and tier 2 gives "&si=s1&ct=2&cp=120".
	 			String data = "&si="	+ seasonID	+ "&ct="	+	String.valueOf(memoryType) + "&cp="  +	 String.valueOf(memoryPoints) ;
	 			AccountState.sendRequest("setseasmem", data, "", this, false, true);	 		}
	 			return 0;}
	 	// Sends a finished season's crown tier with its points, the same way adjustPoints reports.
	 	public final int setSeasonResult( int tier, SeasonEvent season ) {
	 		if ( season != null ) reportPoints( season.getId(), season.getPoints(), tier );
	 		return 0;}
	 	boolean fetchQueued=false;
	 	public final int refreshState() { 
	 		// Saves, then broadcasts command 10032, the same command onBitSet sends for bit 0.
	 		GameSave.saveState( true  );
	 		EntityCommands.dispatchThree(	10032, null, null, null); return 0; }
	 	
	 	public final int refreshActiveSeason() { 
	 		boolean swap	= false;
	 		// An unavailable current season is dropped first so that a replacement can be chosen
	 		// in the same call; refreshState runs only when currentSeason changed.
	 		if ( currentSeason != null && !currentSeason.isAvailable() ) { currentSeason	= null; swap	=	true;  }
	 		
	 		if ( currentSeason == null ) { SeasonIterator it = seasons.entrySet().iterator();
	 			while ( it.hasNext() ) { final SeasonEvent pair = it.next();
	 				// The loop does not stop at a match, so the last available season in iteration
	 				// order wins.
	 				if ( pair  != 	null && (  pair.isAvailable()  ) ) { currentSeason = pair; swap= true; 	}
	 				
	 				}
	 		
	 			}if ( swap ) refreshState();	
	 			return 0;
	 	}
	 	public final int requestSeasonUpdate() {
	 		// fetchQueued is cleared as soon as a request is considered, even when the throttle
	 		// below then skips it.
	 		if ( isAvailable() && fetchRequest == null ) {					fetchQueued	= false;
	 			int diff	=	Browser.currentUnixTime() - lastFetchTime;
	 
	 			// Needs more than 300 seconds since the last reply; a negative difference, from a
	 			// clock moved back, also allows a fetch.
	 			if ( diff > 300 || diff < 0 ) {
	 									fetchRequest	= AccountState.sendRequest("gseas","&rt=f","",this,false,true);	
	 				}	} 
	 		return 0;}
	 	public final int getRegionType() { 
	 		if ( isAvailable() ) {
	 			// Index points win when non-negative, else the points label is used; the newest
	 			// expired season is the fallback.
	 			if ( getActiveSeason() != null ) { if ( getActiveSeason().getIndexPoints() >= 0 ) return getActiveSeason().getIndexPoints(); return getActiveSeason().getPointsLabel(); }
	 			else if ( findLatestActiveSeason() != null )  { if ( findLatestActiveSeason().getIndexPoints() >= 0 ) return findLatestActiveSeason().getIndexPoints(); return findLatestActiveSeason().getPointsLabel(); }
	 		} return 0; }
	 	
	 	public final SeasonEvent findLatestActiveSeason() { 
	 		SeasonIterator it = seasons.entrySet().iterator();
    	 	
	 		SeasonEvent newestEvent	=	null;
	 		while(	it.hasNext() ) {
	 			SeasonEvent pair = it.next();
	 			// Keeps the expired season with the latest end time; on a tie, the one seen first
	 			// stays.
	 			if ( pair.isExpired() && ( newestEvent != null && pair.getEndTime() > newestEvent.getEndTime() || newestEvent == null  )	) { 
	 				
	 				newestEvent	= pair; 
	 				
	 				}
	 		}
	 		return newestEvent;
	 	}
	 	@Override
	 	public final int onFinishTutorial( ) { 
	 		// The fetch itself waits for a later onScale.
	 		fetchQueued	= true;
	 		return 0;}
	 	// Returns the number of tier thresholds (at most 15) that the points reach.
	 	public final int tierForScore( int points ) {
	 		// Thresholds 10,50,100 give tier 2 for 60 points. The count stops at the last
	 		// threshold, so 150 points gives tier 3.
	 		if ( points < 0 ) return -1; int tier = 0;
	 		while ( tier < 15 && tier < crownTiers.size() && points >= getTierThreshold(tier+1) ) tier++;
	 		return tier; } 
	 	public final String getSeasonName() {
	 		// Uses currentSeason directly, so a season that is no longer available can still
	 		// supply its date range.
	 		if ( isAvailable() && currentSeason != null ) return currentSeason.getDateRange(); return ""; 
	 		}
	 	
		public final String getRegionCode() {
			if ( isAvailable() ) {
				if ( getActiveSeason() != null ) { return getActiveSeason().getId(); } 
				else if ( findLatestActiveSeason() != null ) {
					return findLatestActiveSeason().getId(); } }
			return ""; }
		
			public final String getCheckSymbol() {
				return "\u221a";
			}

			@Override
			public final int onReset( ) {
				return 0;
			}

			public final int passThrough(int pExternResult) {
				return pExternResult;
			}

			@Override
			public final int onVersionLoaded( int version ) {
				return 0;
			}

		@Override
		public final int onBitSet( int bit, boolean set ) {
    			
   		if ( bit == 0 ) {
			// Any change to bit 0 broadcasts 10032 without the save that refreshState also does.
			EntityCommands.dispatchThree( 10032, null, null, null );
   		}
   	return 0;}
    
   
}
