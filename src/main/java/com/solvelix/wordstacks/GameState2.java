/*
 * Static session store for the social-login layer. Bridge callbacks push the token, level, feed,
 * friend and leaderboard data in through setters, and the game reads them back through getters.
 * Most setters take an apply flag and do nothing when it is false. Fetches take two steps:
 * startFeedLoad or startFriendsLoad raises a flag and asks the bridge, then the matching load
 * method fills the list from a JSON array string. Every collection must exist before reset or any
 * load runs, since they are cleared without a null check.
 */
package com.solvelix.wordstacks;

// static
class GameState2
{
   /**
    * Logged in means a non-empty token; authToken must be set before this is called.
    */
   public static boolean isLoggedIn()
   {
      return authToken.compareTo("") != 0;
   }
   
   static String[] levelWords;
   static int levelCount;
   static String levelName;

   // state
   static int state;

   // user id
   static String userId;
   
   // banner
   static int bannerX; 
   static int bannerY; 
   static int bannerDelay; 
   static String bannerText; 
   static String authToken;
   
   // auth flags
   static boolean pendingLogin;
   /**
    * Set only when the logged-in state flips: loginChanged holds the new state, and loginDirty
    * marks that a flip happened.
    */
   static boolean loginChanged;
   static boolean loginDirty;
   
   static String sessionKey;
   static FeedStoryList feedStories;
   
   /**
    * True from startFeedLoad until loadFeed applies a non-empty result.
    */
   static boolean feedLoaded;
   static SqList friendsList;
   static SortedStringSpool friendsMap;
   static boolean friendsLoaded;
   static SqList leaderboard;
   static SortedStringSpool leaderboardMap;
   static boolean leaderboardLoaded;
   static String serverUrl;
   static boolean requestPending;
   static SortedStringPool prefStore;
   
   // user
   static JsonObject userJson;
   static String pendingScreen;
   static String levelId;
   
   // lastResponse
   static String lastResponse;
   static int lastStatus;
   
   // setBanner
   public static int setBanner( int x, int y, int delay, String text, boolean apply )
   {
      if( !apply )
         return 0;
      bannerX = x;
      bannerY = y;
      bannerDelay = delay;
      bannerText = text;
      
      return 0;
   }
   
   // setPendingScreen
   public static void setPendingScreen( String screen, boolean apply )
   {
      if( !apply )
         return;
      pendingScreen = screen;
   }
   
   // setLastResponse
   public static String setLastResponse( String response, boolean apply )
   {
      lastResponse = response;
      return "";
   }
   
   // setLastStatus
   public static void setLastStatus( int status )
   {
      lastStatus = status;
   }
   
   // setState
   public static int setState( int in )
   {
      state = in;
      return 0;
   }
   
   // setLevel
   public static void setLevel( String id, String[] words, int wordCount, String levelName, boolean apply )
   {
      if( !apply )
         return;
      levelId = id;
      levelWords = words;
      levelCount = wordCount;
      // Plus signs become spaces, so "a+b" becomes "a b"; a non-empty id sets state 2 and an empty
      // one state 3.
      GameState2.levelName = Utils.replaceAll( levelName, "+", " " );
      if( levelId.length() != 0 )
      {
         setState( 2 );
      }
      else
      {
         setState( 3 );
      }
   }
   
   // setAuthToken
   public static int setAuthToken( String token, boolean apply )
   {
      if( !apply )
         return 0;
      // Comparing before and after means only a flip, such as going from no token to a token, sets
      // the login flags; any applied token ends a pending login.
      boolean current = GameState2.isLoggedIn();
      authToken = token;
      pendingLogin = false;
      boolean updated = GameState2.isLoggedIn();
      if( current != updated )
      {
         loginChanged = updated;
         loginDirty = true;
      }
      return 0;
   }
   
   // reset
   public static int reset( boolean apply )
   {
      // apply only reaches the forwarders, so reset(false) leaves forwarded values alone while the
      // token, lists, flags and URL below are cleared either way.
      GameForwarder.forwardPosition( 0, 0, 0, "", apply );
      GameForwarder.forwardFlag( "", apply );
      GameForwarder.forwardClear( "", apply );
      GameState2.loadLeaderboard( "", apply );
      GameForwarder.forwardVisibility( "", apply );
      GameForwarder.forwardEnable( "", apply );
      GameForwarder.forwardName( "", apply );
      GameForwarder.forwardTwoStrings( "name", "", apply );
      GameForwarder.forwardDisable( "", apply );
      GameForwarder.forwardStatus( "declined", apply );
      GameState2.setLastResponse( "", apply );
      GameForwarder.forwardZero( 0 );
      GameForwarder.forwardList( "", Utils.EMPTY_STRINGS, -1, "", apply );
      
      authToken = "";
      prefStore.clear();
      feedStories.clear();
      feedLoaded = false;
      friendsList.clear();
      friendsMap.clear();
      friendsLoaded = false;
      leaderboard.clear();
      leaderboardMap.clear();
      leaderboardLoaded = false;
      serverUrl = "";
      requestPending = false;
      
      return 0;
   }
   
   // startSession
   public static int startSession( String loggedUserId, String sessionKey, int feedCapacity, boolean ready, boolean notify )
   {
      // Set before reset, which does not touch userId, so it survives the cleared session.
      userId = loggedUserId;
      
      reset( false );

      PlatformUtils.urlEncode("");
      PlatformUtils.urlDecode("");
      FacebookLoginBridge.init( loggedUserId, sessionKey, feedCapacity, ready, notify );
      return 0;
   }
   
   // refresh
   public static int refresh()
   {
      FacebookLoginBridge.onAppResume();
      return 0;
   }
   
   // stop
   public static int stop()
   {
      FacebookLoginBridge.onAppPause();
      return 0;
   }
   
   // loadPref
   public static String loadPref( String key )
   {
      return prefStore.get( key );
   }
   
   // getAuthToken
   public static String getAuthToken()
   {
      return authToken;
   }
     
   // isBusy 
   public static boolean isBusy()
   {
      return FacebookLoginBridge.isInitialized();
   }
   
   // cancel
   public static int cancel()
   {
      FacebookLoginBridge.markReady();
      return 0;
   }
 
   // isConnected
   public static boolean isConnected()
   {
      return FacebookLoginBridge.isReady();
   }
   
   // isAuthenticated
   public static boolean isAuthenticated()
   {
      return FacebookLoginBridge.isLoggedIn();
   }
   
   // login
   public static int login( boolean notify )
   {
      // stop if logged in
      if( isLoggedIn() == true )
         return 0;
      // Stays true until setAuthToken applies a token.
      pendingLogin = true;
      FacebookLoginBridge.login( notify );
      return 0;
   }
   
   // signOut
   public static int signOut()
   {
      GameState2.reset( true );
      FacebookLoginBridge.logout();
      return 0;
   }
   
   // isPendingLogin
   public static boolean isPendingLogin()
   {
      return pendingLogin;
   }
   
   // setSessionKey
   public static int setSessionKey( String key, boolean apply )
   {
      if( !apply )
         return 0;
      sessionKey = key;      
      return 0;
   }
   
   // startFriendsLoad
   public static void startFriendsLoad( int number )
   {
      // Raised before the fetch and lowered by loadFriends.
      friendsLoaded = true;
      FacebookLoginBridge.fetchFriends( number );
   }
   
   // isFeedLoaded
   public static boolean isFeedLoaded()
   {
      return feedLoaded;
   }
   
   // loadFeed
   public static int loadFeed( String feedStoriesStr, boolean param2 )
   {
      if( !param2 )
         return 0;
      
      // The old feed is dropped first, so an empty string leaves it empty; null entries are
      // skipped.
      feedStories.clear();
      
      // sanity
      if( feedStoriesStr.length() == 0 )
      {
         return 0;
      }
      JsonArray2 array = new JsonArray2().parse(  feedStoriesStr );
      int count = array.size();
      for( int index = 0; index < count; index += 1 )
      {
         JsonObject entry = array.getNumber( index );
         if( entry != null )
         {
            feedStories.push( new FeedStory().parse( entry ) );
         }
      }
      
      feedLoaded = false;
      return 0;
   }
   
   // loadFriends
   public static int loadFriends( String friendsStr, boolean param2 )
   {
      if( !param2 )
         return 0;
      
      friendsList.clear();
      friendsMap.clear();
      
      if( friendsStr.length() != 0 )
      {
         JsonArray2 array = new JsonArray2().parse( friendsStr );
         int count = array.size();
         for( int index = 0; index < count; index += 1 )
         {
            JsonObject entry = array.getNumber( index );
            if( entry != null )
            {
               UserInfo user = new UserInfo().parse( entry );
               friendsList.push( user );
               // The list keeps order for getFriend; the map indexes the same objects by user id.
               friendsMap.put( user.getUserId(), user );
            }
         }
      }
      
      friendsLoaded = false;
      return 0;
   }
   
   // loadLeaderboard
   public static int loadLeaderboard( String leaderboardStr, boolean param2 )
   {
      if( !param2 )
         return 0;
      
      leaderboard.clear();
      leaderboardMap.clear();
      
      if( leaderboardStr.length() != 0 )
      {
         JsonArray2 array = new JsonArray2().parse( leaderboardStr );
         int count = array.size();
         for( int index = 0; index < count; index += 1 )
         {
            JsonObject entry = array.getNumber( index );
            if( entry != null )
            {
               UserInfo user = new UserInfo().parse( entry );
               leaderboard.push( user );
               leaderboardMap.put( user.getUserId(), user );
            }
         }
      }
      
      leaderboardLoaded = false;
      return 0;
   }
   
   // setServerUrl
   public static int setServerUrl( String url, boolean param2 )
   {
      if( !param2 )
         return 0;
      
      serverUrl = url;
      requestPending = false;
      return 0;
   }
   
   // storePref
   public static int storePref( String pref, String value, boolean param3 )
   {
      if( !param3 )
         return 0;
      
      prefStore.put( pref, value );
      return 0;
   }
   
   // setUser
   public static void setUser( String param1, boolean param2 )
   {
      if( !param2 )
         return;
      
      // An empty string clears userJson to null; anything else is parsed afresh.
      if( param1.compareTo( "" ) != 0 )
      {
         userJson = new JsonObject().parse( param1 );
      }
      else
      {
         userJson = null;
      }
   }
   
   // startFeedLoad
   public static void startFeedLoad()
   {
      feedLoaded = true;
      FacebookLoginBridge.fetchAppRequests();
   }
   
   // getFeedCount
   public static int getFeedCount()
   {
      return feedStories.size();
   }
   
   // getFeedStory
   public static FeedStory getFeedStory( int index )
   {
      // bounds check
      if( index < 0 || index >= feedStories.size() )
         return null;
      
      // Out-of-range indexes return null instead of throwing.
      return feedStories.get( index );
   }
   
   // removeFeedStory
   public static int removeFeedStory( String recordId )
   {
      int count = feedStories.size();
      for( int index = 0; index < count; index++ )
      {
         FeedStory feedStory = feedStories.get( index );
         
         // Only the first matching story is removed; the bridge delete is sent whether or not one
         // matched.
         if( feedStory.getRecordId().compareTo(recordId) == 0 )
         {
            feedStories.removeAt( index );
            break;
         }
      }
      FacebookLoginBridge.deleteRequest( recordId );
      return 0;
   }
   
   // isFriendsLoaded
   public static boolean isFriendsLoaded()
   {
      return friendsLoaded;
   }

   // getFriendCount
   public static int getFriendCount()
   {
      return friendsList.count;
   }

   // getFriend
   public static UserInfo getFriend( int index )
   {
      // bounds check
      if( index < 0 || index >= friendsList.count )
         return null;

      return friendsList.items[index];
   }

   // getSessionKey
   public static String getSessionKey()
   {
      return sessionKey;
   }
   
   // sendRequest
   public static int sendRequest( String targets, String payload ) {
      // State 1 is set before the bridge call; setLevel moves it to 2 or 3.
      state = 1;

      FacebookLoginBridge.sendGameRequest( targets, payload );
      // done
      return 0;
   }
   
   public static int getState()
   {
      return state;
   }

   /**
    * Share of the screen height that the soft keyboard covers: EditProfileDialog keeps its lower
    * controls above it (its lastHeight is this share of the base height). 0 until the host reports
    * a keyboard through setScaleFactor.
    */
   static float scaleFactor = 0.0f;

   public static float getScaleFactor()
   {
      return scaleFactor;
   }

   public static int setScaleFactor( float share )
   {
      scaleFactor = share;
      return 0;
   }
}
